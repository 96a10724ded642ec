/*
 * Handles the reply to the guest login request. Every failure path dismisses the progress dialog,
 * re-enables the login buttons that the click handler disabled, and shows a toast. On status "0"
 * the body is reparsed to read the token, the account is stored as a guest with that token, and
 * control passes to the user-detail request with the buttons still disabled.
 */
package com.altevel.ui.start;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.bean.LoginItem;
import com.altevel.bean.LoginResponse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

import okhttp3.Call;

class GuestLoginCallback extends JsonCallback<String> {
    final LoginActivity activity;

    GuestLoginCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onResponse(String response) {
        this.activity.progressDialog.dismiss();
        Gson gson = new Gson();
        // A cheap precheck: a body without the text "status" is rejected before Gson runs.
        if (TextUtils.isEmpty(response) || !response.contains("status")) {
            this.activity.resetLoginButtons();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
            return;
        }
        LoginResponse loginResponse = gson.fromJson(response, LoginResponse.class);
        if (loginResponse == null) {
            this.activity.resetLoginButtons();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(loginResponse.getStatus())) {
            this.activity.resetLoginButtons();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        } else if (loginResponse.getStatus().equals("0")) {
            // The same body is parsed a second time to read the token from its data field; an
            // empty token counts as failure.
            LoginItem loginItem = gson.fromJson(response, LoginItem.class);
            if (loginItem == null || TextUtils.isEmpty(loginItem.getData())) {
                this.activity.resetLoginButtons();
                Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
                return;
            }
            // The guest flag stored here makes the launch screen route back to login on the next
            // start, even though a token is saved.
            this.activity.accountStore.setGuest(true);
            this.activity.accountStore.setToken(loginItem.getData());
            this.activity.fetchUserDetail(loginItem.getData());
        } else if (loginResponse.getStatus().equals("-1")) {
            this.activity.resetLoginButtons();
            Toast.makeText(this.activity, "用户名或密码错误", Toast.LENGTH_SHORT).show();
        } else {
            this.activity.resetLoginButtons();
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        this.activity.progressDialog.dismiss();
        this.activity.resetLoginButtons();
        String emsg = e.getMessage();
        if (emsg != null && emsg.contains("No address associated with hostname")) {
            Toast.makeText(this.activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.activity, "登录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
