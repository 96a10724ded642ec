/*
 * Login screen offering password login and guest login. Each posts a form to the login endpoint
 * with a callback that stores the token and chains to the user-detail request. Clicking either
 * button disables both until a callback or the empty-field check calls resetLoginButtons, so only
 * one login request runs at a time. Opening the screen clears the stored token and stops push
 * delivery, and remembered credentials are refilled into the form. The callbacks read
 * accountStore, rememberCheckBox and progressDialog directly, so these fields must stay
 * non-private.
 */
package com.altevel.ui.start;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.altevel.MYApplication;
import com.altevel.R;
import com.altevel.base.UserManager;
import com.altevel.util.EncryptUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * One instance is shared by every bindPushAlias call, and it discards the result.
     */
    TagAliasCallback aliasCallback = new AliasCallback(this);
    UserManager accountStore;
    private TextView loginButton;
    CheckBox rememberCheckBox;
    private OkHttpUtils httpClient;
    private RelativeLayout checkLayout;
    String token;
    ProgressDialog progressDialog;
    private TextView touristLoginButton;
    private EditText passwordInput;
    private EditText usernameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        JPushInterface.clearAllNotifications(getApplicationContext());
        // Push stays stopped while logged out; the main screen resumes it.
        JPushInterface.stopPush(getApplicationContext());
        MYApplication.getInstance().addActivity(this);
        initViews();
        this.httpClient = OkHttpUtils.getInstance();
    }

    public void initViews() {
        this.progressDialog = new ProgressDialog(this);
        this.loginButton = (TextView) findViewById(R.id.login);
        this.touristLoginButton = (TextView) findViewById(R.id.tourist_login);
        this.checkLayout = (RelativeLayout) findViewById(R.id.check_rl);
        this.rememberCheckBox = (CheckBox) findViewById(R.id.pwd_check);
        // The whole row toggles the checkbox, not just the box itself.
        this.checkLayout.setOnClickListener(new RememberToggleListener(this));
        this.touristLoginButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.touristLoginButton.getPaint().setAntiAlias(true);
        this.touristLoginButton.setOnClickListener(this);
        // Both buttons are assigned above, since this call dereferences them.
        resetLoginButtons();
        this.usernameInput = (EditText) findViewById(R.id.usernumber);
        this.passwordInput = (EditText) findViewById(R.id.password);
        this.loginButton.setOnClickListener(this);
        UserManager.init(this);
        this.accountStore = UserManager.getInstance();
        String username = this.accountStore.getUsername();
        String password = this.accountStore.getPassword();
        // Clearing the token means that leaving the app from this screen sends the next launch
        // back to login.
        this.accountStore.setToken("");
        if (!TextUtils.isEmpty(username)) {
            this.usernameInput.setText(username);
        } else {
            this.usernameInput.setText("");
        }
        // A saved password implies remember was on, so the checkbox is restored as checked.
        if (!TextUtils.isEmpty(password)) {
            this.passwordInput.setText(password);
            this.rememberCheckBox.setChecked(true);
            return;
        }
        this.passwordInput.setText("");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login:
                // Disabling both buttons blocks duplicate or mixed login requests until they are
                // re-enabled.
                this.loginButton.setEnabled(false);
                this.touristLoginButton.setEnabled(false);
                loginWithPassword();
                return;
            case R.id.tourist_login:
                this.loginButton.setEnabled(false);
                this.touristLoginButton.setEnabled(false);
                loginAsGuest();
                return;
            default:
                return;
        }
    }

    private void loginAsGuest() {
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setMessage("正在登陆");
        this.progressDialog.show();
        String url = "https://admin.service.example/user_controller/login";
        // Guest login sends guest=1 and no credentials, and no cancel listener is set on the
        // dialog here.
        OkHttpUtils.post().url(url).addParams("guest", "1").tag(this).addParams("platform", "android").build().execute(new GuestLoginCallback(this));
    }

    private void loginWithPassword() {
        String username = this.usernameInput.getText().toString().trim();
        String password = this.passwordInput.getText().toString().trim();
        // Input is trimmed first, so fields holding only whitespace count as empty.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            Toast.makeText(this, "用户名或密码为空", Toast.LENGTH_SHORT).show();
            resetLoginButtons();
            return;
        }
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.setOnCancelListener(new LoginCancelListener(this));
        this.progressDialog.setMessage("正在登陆");
        this.progressDialog.show();
        this.httpClient.setConnectTimeout(3000, TimeUnit.MILLISECONDS);
        String url = "https://admin.service.example/user_controller/login";
        // The password is sent encrypted as upw, but the plain trimmed text goes to the callback,
        // which stores it only when remember is checked.
        OkHttpUtils.post().url(url).addParams("guest", "0").tag(this).addParams("platform", "android").addParams("user", username).addParams("upw", EncryptUtils.encrypt(password)).tag(this).build().execute(new PasswordLoginCallback(this,password,username));
    }

    /**
     * Registers the push alias with a single tag built from accountId, with each hyphen replaced
     * by an underscore; for example "a-b-c" becomes "a_b_c". The registration ID returned
     * afterwards is discarded. A null accountId throws at contains.
     */
    final void bindPushAlias(String alias, String accountId) {
        String tag = accountId;
        if (tag.contains("-")) {
            tag = tag.replaceAll("-", "_");
        }
        Set<String> tags = new HashSet();
        tags.add(tag);
        JPushInterface.setAliasAndTags(this, alias, tags, this.aliasCallback);
        JPushInterface.getRegistrationID(this);
    }

    public void fetchAccountUsers(String token) {
        String url = "https://admin.service.example/account_controller/get_account_users";
        OkHttpUtils.post().url(url).addParams("token", token).tag(this).build().execute(new LoginListCallback(this));
    }

    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    public void fetchUserDetail(String token) {
        String url = "https://admin.service.example/user_controller/get_user_detail";
        // Unlike the other requests, this one is not tagged. The token is also handed to
        // LoginDetailCallback.
        OkHttpUtils.post().url(url).addParams("token", token).build().execute(new LoginDetailCallback(this, token));
    }

    public void resetLoginButtons() {
        this.loginButton.setEnabled(true);
        this.touristLoginButton.setEnabled(true);
    }

    public void onBackPressed() {
        // Back exits the whole application instead of returning to the splash, which has already
        // finished.
        MYApplication.getInstance().exit();
    }
}
