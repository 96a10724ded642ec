/*
 * Gives subclasses helpers for the shared title bar, one reusable progress dialog and a modal
 * dialog that sends the user back to login. Subclasses call setupActionBar and setupBackButton
 * only after setting a layout that holds the title, user1 and goback views, since the lookups run
 * against the current content view. showLoading and hideLoading share one lazily created dialog.
 */
package com.altevel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.ui.start.LoginActivity;
import com.altevel.util.StatusBarUtil;

/**
 * Base of the secondary screens: status bar, the title bar of the included head layout
 * (goback, title, user1), the loading dialog and the "token no longer valid" (-2) handling.
 */
public class BaseActivity extends Activity {
    protected TextView titleView;
    protected ImageView rightView;
    private ProgressDialog loadingDialog;

    protected void setupWindow() {
        StatusBarUtil.setStatusBar(this, false);
    }

    protected void setupActionBar() {
        titleView = (TextView) findViewById(R.id.title);
        rightView = (ImageView) findViewById(R.id.user1);
    }

    protected void setupBackButton() {
        findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showLoading() {
        // Created once and reused, so repeated showLoading calls reuse one dialog instead of
        // building several.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setMessage("正在加载");
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading was never called.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /** Status -2: the account has logged in on another device; back to the login screen. */
    public void onTokenInvalid() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("该账号已在其他设备上登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(BaseActivity.this, LoginActivity.class));
                finish();
            }
        });
        AlertDialog dialog = builder.create();
        // Not cancelable, so the only way out is the button that opens LoginActivity and finishes
        // this screen.
        dialog.setCancelable(false);
        dialog.show();
    }
}
