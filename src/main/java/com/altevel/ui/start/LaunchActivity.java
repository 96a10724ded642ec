/*
 * Splash screen that initialises the account store and, on supported devices, the Glnk client. It
 * then posts a one-second delayed navigation that chooses between the main screen and login. The
 * delayed runnable reads accountStore, so the store must be assigned before scheduleNavigation
 * runs.
 */
package com.altevel.ui.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.altevel.MYApplication;
import com.altevel.R;
import com.altevel.base.UserManager;

import glnk.client.GlnkClient;
import glnk.rt.MyRuntime;

public class LaunchActivity extends Activity {
    UserManager accountStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        MYApplication.getInstance().addActivity(this);
        UserManager.init(this);
        this.accountStore = UserManager.getInstance();
        initGlnkClient();
        scheduleNavigation();
    }

    public void scheduleNavigation() {
        // The Handler is created on the main thread, so LaunchNavigator runs on the UI thread
        // after 1000 ms.
        new Handler().postDelayed(new LaunchNavigator(this), 1000);
    }

    public void initGlnkClient() {
        if (MyRuntime.supported()) {
            GlnkClient glnkClient = GlnkClient.getInstance();
            glnkClient.init(getApplication(), "GLNK_AUTH_NAME", "GLNK_AUTH_DATE", "GLNK_AUTH_KEY", 1, 1);
            glnkClient.setStatusAutoUpdate(true);
            glnkClient.start();
            return;
        }
        // Unsupported devices only get a toast; navigation still goes ahead after the delay.
        Toast.makeText(this, "暂不支持的手机", Toast.LENGTH_SHORT).show();
    }

    public void navigateToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        finish();
        startActivity(intent);
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }
}
