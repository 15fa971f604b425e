/*
 * Passes a native ad wrapper to the h3 in field a, for a container view held through a weak
 * reference. Methods a and b each unwrap their argument to a c.a.b.a.b.a_2 and share setNativeAd.
 * The static WeakHashMap links each container view to a holder, and an entry drops out once its
 * view is garbage-collected.
 */
package com.google.android.gms.ads.nativead;

import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.h3;
import com.google.android.gms.internal.ads.kp;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class NativeAdViewHolder {
	
	public static WeakHashMap<View, NativeAdViewHolder> c = new WeakHashMap<View, NativeAdViewHolder>();
	private WeakReference<View> b;
	private h3 a;
	
	private final void setNativeAd(c.a.b.a.b.a_2 nativeWrapper) {
		View containerView;
		if (this.b != null) {
			containerView = b.get();
		} else {
			containerView = null;
		}
		
		// A missing reference or a collected view stops here, so nothing reaches the h3.
		if (containerView == null) {
	      kp.i("NativeAdViewHolder.setNativeAd containerView doesn't exist, returning");
	      return;
	    }

	    // Only the first holder for a view is kept; a later holder for the same view does not
	    // replace it.
	    if (!NativeAdViewHolder.c.containsKey(containerView)) {
	      NativeAdViewHolder.c.put(containerView, this);
	    }
		h3 dele = this.a;
		if (dele != null) {
			try {
				dele.w0(nativeWrapper);
			} catch (RemoteException e) {
				kp.c("Unable to call setNativeAd on delegate", e);
			}
		}
	}
	
	public final void a(c_2 wrapper) {
		setNativeAd((c.a.b.a.b.a_2)wrapper.a());
	}

	public final void b(k source) {
		setNativeAd((c.a.b.a.b.a_2)source.k());
	}

}
