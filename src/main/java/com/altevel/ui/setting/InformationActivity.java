/*
 * Shows a list of news items fetched from the server with the session token. InformationCallback
 * handles the reply and InformationItemClickListener handles taps. loadData runs before initViews,
 * so the request goes out before the list view is looked up.
 */
package com.altevel.ui.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.InformationItem;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class InformationActivity extends BaseActivity {

    ArrayList<InformationItem> informationList;
    ListView listView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_copyinformation);
        setupWindow();
        setupActionBar();
        loadData();
        initViews();
    }

    private void loadData() {

        fetchNews();
    }

    private void initViews() {
        setupBackButton();
        titleView.setText("资讯");
        listView = (ListView) findViewById(R.id.information_lv);
        listView.setOnItemClickListener(new InformationItemClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void fetchNews() {

        UserManager.init(this);
        // Replaced with a new empty list on every fetch.
        informationList = new ArrayList<InformationItem>();
        String token = UserManager.getInstance().getToken();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/chucloud/api/information/newslist.php")
            .addParams("token", token)
            .build()
            .execute(new InformationCallback(this));


    }
}
