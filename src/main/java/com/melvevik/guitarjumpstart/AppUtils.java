/*
 * Picks an app-store link by which store client is installed, and either returns it as text or
 * opens it with a view intent. Each public method runs the same chain. isPackageInstalled probes
 * the Amazon, SlideMe and Google Play packages in turn, and only when none is found does
 * isBlackBerry choose between the two fallback strings. getRateUsText differs in that its string
 * is a prefix, so the returned link ends with this app's package name. No state is kept between
 * calls, so the probes run again every time.
 */
package com.melvevik.guitarjumpstart;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.melvevik.guitarjumpstart.free.R;

import java.util.List;

// provides links to app store

public class AppUtils {
    /**
     * Always returns true.
     */
    public static boolean isPlatformAllowed()
    {
        return true;
    }

    /**
     * Returns the string resource as it is, without the package name. The first match wins, so a
     * device with both the Amazon and the Google Play clients gets the Amazon text.
     */
    public static String getMoreAppsText(Context ctx)
	{
		// Stores are checked in a fixed order: Amazon, SlideMe, Google Play (either package), then
		// a fallback chosen by OS.
		String appstore="";
		if (isPackageInstalled(ctx,"com.amazon.venezia"))
		{
			appstore=ctx.getResources().getString(R.string.webmoreapps_amazon);
		}
		else if (isPackageInstalled(ctx,"com.slideme.sam.manager"))
		{
			appstore=ctx.getResources().getString(R.string.webmoreapps_slideme);
		}
		else if (isPackageInstalled(ctx,"com.android.vending") || isPackageInstalled(ctx,"com.google.market"))
		{
			appstore=ctx.getResources().getString(R.string.webmoreapps_google);
		}
		else 
		{
			if (isBlackBerry()==true) {
				appstore = ctx.getResources().getString(R.string.webmoreapps_fallback_bb);
			} 
			else 
			{
				appstore = ctx.getResources().getString(R.string.webmoreapps_fallback);
			}
		}
		
		return appstore;
	}
	/**
	 * Uses the same order as getMoreAppsText but with the rate-us resources. For example, with
	 * only com.google.market installed, the third test passes, because either Play package
	 * satisfies it, and the Google prefix is chosen.
	 */
	public static String getRateUsText(Context ctx)
	{
		String appstore="";
		if (isPackageInstalled(ctx,"com.amazon.venezia"))
		{
			appstore=ctx.getResources().getString(R.string.webrateus_amazon);
		}
		else if (isPackageInstalled(ctx,"com.slideme.sam.manager"))
		{
			appstore=ctx.getResources().getString(R.string.webrateus_slideme);
		}
		else if (isPackageInstalled(ctx,"com.android.vending") || isPackageInstalled(ctx,"com.google.market"))
		{
			appstore=ctx.getResources().getString(R.string.webrateus_google);
		}
		else 
		{
			if (isBlackBerry()==true) {
				appstore = ctx.getResources().getString(R.string.webrateus_fallback_bb);
			} 
			else 
			{
				appstore = ctx.getResources().getString(R.string.webrateus_fallback);
			}
		}
		
		// Appends this app's package name to the chosen prefix.
		return appstore+ctx.getApplicationInfo().packageName;
	}
	
	/**
	 * The browsable category limits the answer to activities that accept browsable links.
	 */
	public static void openUrl(Context ctx,String url)
	{
		Uri webpage = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// Only starts the intent if some activity can handle it; otherwise nothing happens.
		if (intent.resolveActivity(ctx.getPackageManager())!=null)
        {
        	ctx.startActivity(intent);
        }
	}
	
	/**
	 * Opens the same link that getMoreAppsText would return for this device; only the two fallback
	 * links go through openUrl.
	 */
	public static void openMoreApps(Context ctx)
	{
		Intent intent;
		if (isPackageInstalled(ctx,"com.amazon.venezia"))
		{
			// Store branches call startActivity without the resolveActivity check that openUrl
			// makes.
			intent=new Intent(Intent.ACTION_VIEW,Uri.parse(ctx.getResources().getString(R.string.webmoreapps_amazon)));
			ctx.startActivity(intent);
		}
		else if (isPackageInstalled(ctx,"com.slideme.sam.manager"))
		{
			intent=new Intent(Intent.ACTION_VIEW,Uri.parse(ctx.getResources().getString(R.string.webmoreapps_slideme)));
			ctx.startActivity(intent);
		}
		else if (isPackageInstalled(ctx,"com.android.vending") || isPackageInstalled(ctx,"com.google.market"))
		{
			intent=new Intent(Intent.ACTION_VIEW,Uri.parse(ctx.getResources().getString(R.string.webmoreapps_google)));
			ctx.startActivity(intent);
		}
		else 
		{
			if (isBlackBerry()==true) {
				openUrl(ctx,ctx.getResources().getString(R.string.webmoreapps_fallback_bb));
			} 
			else 
			{
				openUrl(ctx,ctx.getResources().getString(R.string.webmoreapps_fallback));
			}
		}		
		
	}  
	
  /**
   * Compares the name exactly with each installed package name. A null name or a null list gives
   * false.
   */
  private static boolean isPackageInstalled(Context ctx, String packageName) {
        PackageManager pm = ctx.getPackageManager();
        List<PackageInfo> infolist = null;

        // Lists every installed package on each call, and each store check above repeats this.
        infolist = pm.getInstalledPackages(0);

        if ((infolist != null) && (packageName != null)) {
            for (PackageInfo p: infolist) {
                if (packageName.equals(p.packageName)) {
                    return true;
                }
            }
        }
        return false;
  }	
  protected static boolean isBlackBerry()
  {
	  // Defaults to false, so any OS name without qnx takes the generic fallback.
	  boolean result=false;
	  // The match on "qnx" is case-sensitive.
	  String osName=System.getProperty("os.name");
	  if (osName.contains("qnx"))
	  {
		  result=true;
	  }
	  return result;
  }
}
