/*
 * Holds a fixed key and value pair; both constructors store only these two, and the int and a_2
 * arguments are not kept.
 */
package com.google.android.gms.ads;

public class a_2 {
	 private final String a;
	 private final String b;

	 public a_2(int nativePtr, String key, String value, a_2 instance) {
	  this.a = key;
	  this.b = value;
	 }

	 public a_2(int nativePtr, String key, String value) {
	  this.a = key;
	  this.b = value;
	 }
}
