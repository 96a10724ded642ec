/*
 * Shows the devices of one person, whose uid arrives as the "id" extra set by
 * DeviceListClickListener. It posts the uid and session token and leaves filling the ListView to
 * DeviceListCallback, which receives the view directly.
 */
package com.altevel.ui.setting;

import android.os.Bundle;
import android.widget.ListView;

import com.altevel.R;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.util.Logger;
import com.zhy.http.okhttp.OkHttpUtils;

public class DeviceListActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ListView listView = (ListView)findViewById(R.id.device_lv);
        // Null when the activity is launched without the extra; the value is logged and then used
        // as the uid parameter.
        String id = getIntent().getStringExtra("id");
        Logger.log("id" + id);
        setupWindow();
        setupActionBar();
        initViews();
        loadDevices(id, listView);
    }

    private void initViews() {
        titleView.setText("设备列表");
        setupBackButton();
    }
    /**
     * The list view is handed to the callback instead of being kept in a field, so the callback
     * needs no access to this activity's members to fill it.
     */
    public void loadDevices(String id,final ListView listView) {
        UserManager.init(this);
        String token = UserManager.getInstance().getToken();
        OkHttpUtils.post()
            .url("https://admin.carewatch.example/user_controller/get_devices")
            .addParams("uid",id)
            .addParams("token", token)
            .build()
            .execute(new DeviceListCallback(this, listView));
    }

}
