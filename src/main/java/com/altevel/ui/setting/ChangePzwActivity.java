/*
 * Lets the user change the password. ChangePzwClickListener triggers submit, which checks the
 * three fields, shows a progress dialog and posts the old and new passwords, each passed through
 * EncryptUtils.encrypt, with the session token. ChangePzwCallback handles the reply and
 * ChangePzwCancelListener handles a cancelled dialog. The dialog, the submitting flag and the edit
 * fields are package-private so those classes can reach them.
 */
package com.altevel.ui.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.util.EncryptUtils;
import com.zhy.http.okhttp.OkHttpUtils;

public class ChangePzwActivity extends BaseActivity{

    private String oldPwd;
    String newPwd;
    private String confirmPwd;
    private Button submitButton;
    EditText oldPwdEdit;
    EditText newPwdEdit;
    EditText confirmPwdEdit;
    private String title = "修改密码";
    ProgressDialog progressDialog;
    boolean submitting;
    UserManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pzw);
        setupWindow();
        setupActionBar();
        initViews();
    }

    public void initViews(){
        titleView.setText(title);
        progressDialog = new ProgressDialog(this);
        submitButton = (Button) findViewById(R.id.change_submit);
        oldPwdEdit = (EditText) findViewById(R.id.change_edit1);
        newPwdEdit = (EditText) findViewById(R.id.change_edit2);
        confirmPwdEdit = (EditText) findViewById(R.id.change_edit3);
         // The session is set up here so requestChangePassword can read the token later.
         UserManager.init(this);
        sessionManager = UserManager.getInstance();

        submitButton.setOnClickListener(new ChangePzwClickListener(this));
    }

    public void submit(){
        // Input is trimmed, so a field holding only spaces counts as empty.
        oldPwd = oldPwdEdit.getText().toString().trim();
        newPwd = newPwdEdit.getText().toString().trim();
        confirmPwd = confirmPwdEdit.getText().toString().trim();

        // Any empty field shows a prompt and sends nothing.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(this, "两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
            newPwdEdit.setText("");
            confirmPwdEdit.setText("");
        } else {
            // Taps outside the dialog do not dismiss it, but the back key can still cancel it, and
            // a cancel goes to ChangePzwCancelListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new ChangePzwCancelListener(this));
            progressDialog.setMessage("正在提交");
            progressDialog.show();
            requestChangePassword();
        }
    }


    /**
     * Reads the fields stored by submit, so it must only run after those checks pass.
     */
    private void requestChangePassword() {

        String token = sessionManager.getToken();
        String oldPwdEncrypt = EncryptUtils.encrypt(oldPwd);
        String newPwdEncrypt = EncryptUtils.encrypt(newPwd);
        OkHttpUtils.post()
                .url("https://admin.carewatch.example/chucloud/api/change/changeupw_app.php")
                .addParams("token", token)
                .addParams("pwd",oldPwdEncrypt)
                .addParams("newpwd", newPwdEncrypt)
                .build()
                .execute(new ChangePzwCallback(this));

    }

}
