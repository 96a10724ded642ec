/*
 * Shows one nursed person passed in the intent as "oldItem": the name and avatar in the header, a
 * medical history list filled by MedicalHistoryCallback, and a row that opens DeviceListActivity
 * for that person's uid. oldItem must be read before initViews and the request, because both use
 * it.
 */
package com.altevel.ui.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.OldItem;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

public class AcountDetailActivity extends BaseActivity {

    private ImageView headerView;
    /**
     * Package-private so MedicalHistoryCallback can set its adapter.
     */
    ListView historyList;
    private TextView nameView;
    /**
     * Read by DeviceListClickListener for the uid passed to the device list.
     */
    OldItem oldItem;
    private LinearLayout deviceListLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_detail);
        oldItem =(OldItem)getIntent().getSerializableExtra("oldItem");
        setupWindow();
        setupActionBar();
        initViews();
        loadData();
    }


    private void loadData() {
        fetchMedicalHistory();
        setupBackButton();
    }
    public void fetchMedicalHistory() {
        // init runs before getInstance, as on the other screens here, before the token is read.
        UserManager.init(this);
        String token = UserManager.getInstance().getToken();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/chucloud/api/callcenter/getusercase.php")
            .addParams("token", token)
            .addParams("uid", oldItem.getUid())
            .build()
            .execute(new MedicalHistoryCallback(this));
    }
    private void initViews() {
        titleView.setText("账户信息");
        nameView = (TextView) findViewById(R.id.username_tv);
        nameView.setText(oldItem.getUname());
        headerView = (ImageView)findViewById(R.id.username_iv);
        // imgurl is a path relative to the server root; Picasso shows the default drawable while
        // loading and if the load fails.
        String url  = "http://admin.carewatch.example/"+ oldItem.getImgurl();
        Picasso.with(this).load(url).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(headerView);
        historyList = (ListView)findViewById(R.id.medical_history);
        historyList.setDividerHeight(0);
        deviceListLayout = (LinearLayout) findViewById(R.id.device_list);
        // The whole row is the click target that opens the device list for this person.
        deviceListLayout.setOnClickListener(new DeviceListClickListener(this));
    }

}
