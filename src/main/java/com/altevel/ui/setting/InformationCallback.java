/*
 * Handles the information-list reply as a raw string and parses it with Gson twice. The first
 * parse, as CommonResponse, reads only the status. The second parse, as InformationResponse,
 * happens only when the status is "0". The entries are appended to the activity's informationList,
 * and that same list is given to an InformationAdapter, which keeps adapter rows and
 * InformationItemClickListener positions aligned. Status "-1" and every empty case show a no-data
 * toast; other statuses show nothing.
 */
package com.altevel.ui.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.adapter.InformationAdapter;
import com.altevel.bean.CommonResponse;
import com.altevel.bean.InformationItem;
import com.altevel.bean.InformationResponse;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;
import java.util.Set;

import okhttp3.Call;

class InformationCallback extends StringCallback {
    final InformationActivity activity;

    InformationCallback(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.hideLoading();
        Gson gson = new Gson();
        CommonResponse commonResponse = gson.fromJson(response, CommonResponse.class);
        // A null parse result skips every branch, leaving only the loading indicator hidden.
        if (commonResponse != null) {
            if (TextUtils.equals("-2", commonResponse.status)) {
                activity.onTokenInvalid();
            } else if (TextUtils.equals("-1", commonResponse.status)) {
                Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
            } else if (TextUtils.equals("0", commonResponse.status)) {
                InformationResponse informationResponse = gson.fromJson(response, InformationResponse.class);
                if (informationResponse != null && informationResponse.data != null && informationResponse.data.table != null) {
                    // Only the values of the table's trs map are kept, in that map's iteration
                    // order; the keys are dropped.
                    Set<Map.Entry<String, InformationItem>> entrySet = informationResponse.data.table.getTrs().entrySet();
                    for (Map.Entry<String, InformationItem> entry : entrySet) {
                        // Entries are appended to the existing list rather than replacing it, so
                        // items from an earlier reply would stay in front of these.
                        activity.informationList.add(entry.getValue());
                    }
                    // An empty trs map leaves the list empty, so a no-data toast is shown and no
                    // adapter is set.
                    if (activity.informationList.size() == 0) {
                        Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    activity.listView.setAdapter(new InformationAdapter(activity, activity.informationList));
                } else {
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.hideLoading();
        String message = e.getMessage();
        // A failed hostname lookup gets the check-network toast; other exceptions get the
        // load-failed toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
        }
    }
}
