/*
 * Collects static Android helpers for screen size, layout, toasts, connectivity, digit checks and
 * time text. Only showToast keeps state: one static Toast, created from the first caller's context
 * and reused for every later message.
 */
package com.altevel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.altevel.base.BaseActivity;
import com.altevel.ui.start.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtil {
	private static Toast toast;

	// 判断是否是数字
	public static boolean isNumeric(String str) {
		// An empty string returns true because the loop never runs; Character.isDigit also accepts
		// non-ASCII digits.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	public static int getScreenWidth(MainActivity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}
	public static int getScreenWidth(BaseActivity context) {
		DisplayMetrics outMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	// 对透明状态栏留出对应的位置
	public static void addStatusBarPadding(LinearLayout root, MainActivity context) {
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = 0;
		if (resourceId > 0) {
			height = context.getResources().getDimensionPixelSize(resourceId);
		}

		View statusBar = new View(context);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		params.height = height;
		statusBar.setLayoutParams(params);
		// The spacer goes in at index 0 only when root has zero or one child; a root with more
		// children is left unchanged.
		if (root.getChildCount() <= 1) {
			root.addView(statusBar, 0);
		}

	}

	/**
	 * 在任意类中显示时长较短的Toast
	 */
	public static void showToast(Context context, String msg) {
		if (toast == null)
			toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		toast.setText(msg);
		toast.show();
	}
	
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null ? info.isAvailable() : false;
	}
	
	public static String formatTime(long timestamp) {
		 String pattern="yyyy:MM:dd HH:mm:ss  ";
		 // timestamp is in seconds, so it is multiplied by 1000; for example 60 formats as one
		 // minute past the epoch in the device's default time zone.
		 String timeStr = (new SimpleDateFormat(pattern)).format(new Date(timestamp*1000));
		 return timeStr;
	}
}
