/*
 * Declares eight callbacks: six take no arguments, M0 takes a b_2 and q0 takes an int error.
 */
package com.google.android.gms.ads.a0;

public interface d_2 {
	
	 void B0();

	 void C0();

	 void F();

	 void I();

	 void L0();

	 void M0(b_2 metaData);

	 void q0(int error);

	 void y0();
}
