/*
 * Shows a renewal reminder whose text arrives as the "msg" extra, with the action bar's right-hand
 * view made visible.
 */
package com.altevel.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.base.BaseActivity;

public class ExpirationReminderActivity extends BaseActivity{
    private String message;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_expiration);
        // Read before initViews, which copies it into the text view; a missing extra leaves the
        // view empty.
        message = getIntent().getStringExtra("msg");
        setupWindow();
        setupActionBar();
        initViews();
    }

    private void initViews() {
        titleView.setText("续费提醒");
        rightView.setVisibility(View.VISIBLE);
        TextView msg = (TextView) findViewById(R.id.msg);
        msg.setText(message);
    }
}
