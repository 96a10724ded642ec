/*
 * On KitKat and later, makes the status bar translucent and tints it with SystemBarTintManager:
 * R.color.main when isMain is true, otherwise R.color.trancant. Earlier versions are left
 * unchanged.
 */
package com.altevel.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

import com.altevel.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 状态栏工具类
 * */
public class StatusBarUtil {

	private static SystemBarTintManager  tintManager;
	
	@SuppressLint("NewApi") 
	public static void setStatusBar(Activity activity, boolean isMain){
		// 设置沉浸式
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			tintManager = new SystemBarTintManager(activity);
			tintManager.setStatusBarTintEnabled(true);
			if(!isMain){
				tintManager.setStatusBarTintResource(R.color.trancant);
			}else{
				tintManager.setStatusBarTintResource(R.color.main);
			}
			// fitsSystemWindows keeps the content below the translucent bar.
			activity.getWindow().getDecorView().setFitsSystemWindows(true);
		}
	}
}
