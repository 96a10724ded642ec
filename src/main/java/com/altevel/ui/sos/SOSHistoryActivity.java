/*
 * Shows past SOS calls grouped by person in an expandable list whose current group header stays
 * pinned at the top. Loading runs as a chain. loadOldMen fetches the people,
 * SosHistoryOldManCallback stores them and calls loadRecords(0), and SosHistoryRecordsCallback
 * adds one group per person and requests the next person until every person has a group. Only then
 * are the adapter and listeners set up. The activity also serves as the header adapter and the
 * group and child click listener, and a child tap opens SosProgressActivity for that alarm.
 */
package com.altevel.ui.sos;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.adapter.SosHistoryAdapter;
import com.altevel.base.BaseActivity;
import com.altevel.base.UserManager;
import com.altevel.bean.OldItem;
import com.altevel.bean.SosHistoryList;
import com.altevel.bean.SosMessage;
import com.altevel.util.CommonUtil;
import com.altevel.view.CircleTransform;
import com.altevel.view.PinnedHeaderAdapter;
import com.altevel.view.PinnedHeaderExpandableListView;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SOSHistoryActivity extends BaseActivity implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, PinnedHeaderAdapter {
    /**
     * Set by SosHistoryOldManCallback; loadRecords indexes it by position, so it must be filled
     * before the first records request.
     */
    protected ArrayList<OldItem> oldItems;
    List<SosMessage> messages;
    PinnedHeaderExpandableListView listView;
    protected SosHistoryAdapter adapter;
    /**
     * One entry per person, inserted at that person's index in oldItems; the adapter and both
     * click handlers index it by group position.
     */
    List<SosHistoryList> historyList;
    /**
     * Saved by loadOldMen and reused by every loadRecords call, so loadOldMen has to run first.
     */
    private String token;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sos_history);
        setupWindow();
        showLoading();
        initView();
        loadOldMen();
    }


    private void initView() {
        setupActionBar();
        historyList = new ArrayList<>();
        titleView.setText("历史呼救");
    }

    public void loadOldMen() {
        // The user manager is initialised with this context before getInstance is used to read the
        // phone number and token.
        UserManager.init(this);
        String tel = UserManager.getInstance().getTel();
        token = UserManager.getInstance().getToken();
        OkHttpUtils.post().url("https://server.example/user_controller/get_nursed_men")
                .addParams("token", token)
                .addParams("tel", tel)
                .build()
                .execute(new SosHistoryOldManCallback(this));
    }

    /**
     * Requests up to 20 alarm records for the person at this index. The callback gets the same
     * index and person, so it can insert the group at the matching slot and request index + 1
     * next.
     */
    final void loadRecords(final int position) {
        final OldItem oldItem = oldItems.get(position);
        String uid = oldItem.getUid();
        OkHttpUtils.post().url("https://server.example/alarm_controller/get_records")
                .addParams("uid", uid)
                .addParams("token", token)
                .addParams("max_record", 20 + "")
                .build()
                .execute(new SosHistoryRecordsCallback(this, position, oldItem));
    }

    @Override
    public View createHeaderView() {
        // The header uses the same row layout as the list's groups, so the pinned header looks
        // like the group it covers.
        ViewGroup viewGroup = (ViewGroup) getLayoutInflater().inflate(R.layout.sos_history_list_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        viewGroup.setLayoutParams(params);
        return viewGroup;
    }

    @Override
    public void bindHeaderView(View view, int groupPosition) {
        // The username and userheader values come from the adapter's map for this group.
        Map<String, String> groupMap = adapter.getGroupMap(groupPosition);
        TextView usernameTv = (TextView) view.findViewById(R.id.username_tv);
        ImageView headerIv = (ImageView) view
                .findViewById(R.id.header_iv);
        usernameTv.setText(groupMap.get("username"));
        String userheader = groupMap.get("userheader");
        // The avatar path is appended to the server base address. The default drawable is shown
        // while it loads and if it fails, and the image is cropped to a circle.
        Picasso.with(this).load("http://server.example/" + userheader)
                .error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default)
                .into(headerIv);
        int count = adapter.getChildrenCount(groupPosition);
        // Only headers of groups with no children get a click listener, which shows the no-data
        // toast when tapped.
        if (count == 0) {
            view.setOnClickListener(new SosHistoryEmptyClickListener(this));
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        List<SosMessage> sosMessageList = historyList.get(groupPosition).sosmessage;
        // An empty group only gets a toast. Returning false still lets the list run its default
        // expand or collapse.
        if (sosMessageList.size() <= 0) {
            CommonUtil.showToast(this, "暂无数据");
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this, SosProgressActivity.class);
        SosHistoryList sosHistoryList = historyList.get(groupPosition);
        // The group picks the person's history and the child picks one message, whose alarm id and
        // the person's uid go to the progress screen.
        String alarmId = sosHistoryList.sosmessage.get(childPosition).alarm_id;
        OldItem oldItem = sosHistoryList.olditems;
        intent.putExtra("alarm_id", alarmId);
        intent.putExtra("uid", oldItem.getUid());
        startActivity(intent);
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The history is cleared when the activity is destroyed.
        historyList.clear();
    }
}
