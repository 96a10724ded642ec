/*
 * Lists the nursed people for the signed-in account. The list view and its click listener are set
 * up first, then the request is posted and OldItemListCallback handles the reply. The list, data
 * and adapter fields are package-private, so the callback and listener classes of this package can
 * reach them.
 */
package com.altevel.ui.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.adapter.OldItemAdapter;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.OldItem;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;

public class AcountListActivity extends BaseActivity{

    ListView accountList;
    ArrayList<OldItem> accounts;
    OldItemAdapter accountAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_list);
        setupWindow();
        setupActionBar();
        initViews();
        loadData();
    }

    private void loadData() {
        fetchNursedMen();
        setupBackButton();
    }

    private void initViews() {
        titleView.setText("被看护人列表");
        accountList = (ListView) findViewById(R.id.acount_lv);
        accountList.setDividerHeight(1);
        // The listener is attached before any data arrives; the list has no rows until the
        // callback sets an adapter.
        accountList.setOnItemClickListener(new AcountListItemClickListener(this));
    }

    /**
     * Sends the session token and phone number, the same request the health message screens use.
     */
    public void fetchNursedMen() {
        UserManager.init(this);
        String token = UserManager.getInstance().getToken();
        String tel = UserManager.getInstance().getTel();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/user_controller/get_nursed_men")
            .addParams("token", token)
            .addParams("tel", tel)
            .build()
            .execute(new OldItemListCallback(this));
    }
}
