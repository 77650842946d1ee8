/*
 * Static helpers used across the app: they read screen density and the device id, launch another
 * installed package, hide the soft keyboard, copy a stream, check whether a package is installed
 * and read this app's version name. The methods share no state except the public static tracker
 * field, and none depends on another being called first. Several swallow exceptions and fall back
 * to null, false or doing nothing, so callers must expect those defaults instead of an error.
 */
package com.torsator.videoonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.gms.analytics.Tracker;

import java.io.InputStream;
import java.io.OutputStream;

public class AppUtils {

	public static Tracker tracker;
	
	/**
	 * Density is the dp-to-pixel scale of the activity's default display; for example, 2.0 means 1
	 * dp draws as 2 px.
	 */
	public static float getScreenDensity(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.density;
	}
	
	public static String getDeviceId(Context context) {
		TelephonyManager phoneMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return phoneMgr.getDeviceId();
	}
	
	/**
	 * The two try blocks are independent, so a failure to start the package's launcher activity is
	 * only printed and the runnable is still posted.
	 */
	public static void launchApp(Activity activity, String pkgName, long delay) {
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent = activity.getPackageManager().getLaunchIntentForPackage(pkgName);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// A no-argument Handler binds to the calling thread's Looper, so this must run on a
			// thread that has one, such as the UI thread; otherwise the constructor throws and the
			// catch only prints it.
			Handler handler = new Handler();
			handler.post(new AppLaunchRunnable(delay, activity));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void hideKeyboard(Context context, EditText editText) {
		try {
			InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		} catch(Exception e) {}
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; an I/O error ends the copy silently,
	 * leaving in os whatever was already written. Neither stream is closed here.
	 */
	public static void copyStream(InputStream is, OutputStream os) {
		try {
			int read = 0;
			byte[] bytes = new byte[1024];
			while ((read = is.read(bytes, 0, 1024)) != -1) {
				os.write(bytes, 0, read);
			}
		} catch(Exception e) {}
	}
	
	/**
	 * Only NameNotFoundException maps to false; a package that is found is also printed to stdout.
	 */
	public static boolean isPackageInstalled(Activity activity, String packagename) {
	    PackageManager pm = activity.getPackageManager();
	    boolean installed = false;
	    try {
	        PackageInfo packageInfo = pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
	        System.out.println("Found package " + packageInfo.toString());
	        installed = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        installed = false;
	    }
	    return installed;
	}
	
	/**
	 * Returns null if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version = null;
        try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        version = pi.versionName;
        } catch (Exception e) {}
        return version;
	}
}
