/*
 * Sends feedback text to the server. SuggestClickListener calls submit, which rejects an empty
 * entry, shows a progress dialog and posts the trimmed text with the session token.
 * SuggestCallback handles the reply and SuggestCancelListener handles a cancelled dialog;
 * progressDialog, submitting and contentEdit are package-private so those classes can reach them.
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
import com.zhy.http.okhttp.OkHttpUtils;

public class SuggestActivity extends BaseActivity{

    private String content;
    private Button submitButton;
    EditText contentEdit;
    private String title = "意见反馈";
    ProgressDialog progressDialog;
    boolean submitting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        setupWindow();
        setupActionBar();
        initViews();
    }

    public void initViews(){
        titleView.setText(title);
        progressDialog = new ProgressDialog(this);
        submitButton = (Button) findViewById(R.id.suggest_submit);
        submitButton.setOnClickListener(new SuggestClickListener(this));
        contentEdit = (EditText) findViewById(R.id.suggest_content);
    }

    public void submit(){
        // Input is trimmed, so text of only spaces counts as empty and shows the prompt.
        content = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入您的意见和建议", Toast.LENGTH_SHORT).show();
        }else{
            // Taps outside the dialog do not dismiss it, but the back key can still cancel it, and
            // a cancel goes to SuggestCancelListener.
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new SuggestCancelListener(this));
            progressDialog.setMessage("正在提交");
            progressDialog.show();
            postSuggestion();
        }
    }

    /**
     * Reads the content stored by submit, so it must only run after the empty check passes.
     */
    private void postSuggestion() {
        UserManager.init(this);
        String token = UserManager.getInstance().getToken();
        OkHttpUtils.post()
                .url("https://admin.carewatch.example/chucloud/api/information/addcomments.php")
                .addParams("token", token)
                .addParams("content", content)
                .build()
                .execute(new SuggestCallback(this));
    }
}
