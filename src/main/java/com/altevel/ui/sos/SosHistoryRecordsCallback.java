/*
 * Handles one person's SOS records in SOSHistoryActivity's sequential loading chain. Every reply
 * adds a group for the person at its index, with an empty message list when there is no data. Then
 * the callback either requests the next person or, once every person has a group, binds the pinned
 * expandable list. It holds the index and person it was created with, so replies land in the right
 * slot.
 */
package com.altevel.ui.sos;

import com.altevel.R;
import com.altevel.adapter.SosHistoryAdapter;
import com.altevel.bean.OldItem;
import com.altevel.bean.SosHistoryData;
import com.altevel.bean.SosHistoryList;
import com.altevel.bean.SosMessage;
import com.altevel.net.JsonCallback;
import com.altevel.util.CommonUtil;
import com.altevel.view.PinnedHeaderExpandableListView;

import java.util.ArrayList;

import okhttp3.Call;

class SosHistoryRecordsCallback extends JsonCallback<SosHistoryData> {
    final SOSHistoryActivity activity;
    private final OldItem oldItem;
    /**
     * Serves as both the index into oldItems and the insertion index into historyList.
     */
    private final int position;

    SosHistoryRecordsCallback(final SOSHistoryActivity activity, final int position, final OldItem oldItem) {
        this.activity = activity;
        this.position = position;
        this.oldItem = oldItem;
    }


    // Records are fetched one person after another; the list is shown once all have arrived.
    @Override
    public void onSuccess(SosHistoryData response) {
        // The loading indicator is hidden on the first reply, before the list is built.
        activity.hideLoading();
        if (response != null && response.data != null && response.data.size() > 0) {
            System.out.println("response" + response);
            activity.messages = response.data;
            // Requests run one at a time from 0, so position always equals the current size and
            // the insert appends. For example, the third person (position 2) is added when the
            // list holds 2 groups.
            activity.historyList.add(position, new SosHistoryList(oldItem, activity.messages));
            // With 3 people, the reply for position 2 brings the size to 3, which equals
            // oldItems.size(), so the list is built instead of requesting position 3.
            if (activity.historyList.size() == activity.oldItems.size()) {
                activity.listView = (PinnedHeaderExpandableListView) activity.findViewById(R.id.expandablelist);
                activity.adapter = new SosHistoryAdapter(activity.historyList, activity, activity.listView);
                activity.listView.setAdapter(activity.adapter);
                // The activity supplies the pinned header views and handles group and child
                // clicks.
                activity.listView.setHeaderAdapter(activity);
                activity.listView.setOnChildClickListener(activity);
                activity.listView.setOnGroupClickListener(activity);
            } else if (position < activity.oldItems.size()) {
                // The next person is requested only after this one's group is stored, which keeps
                // the order of the groups fixed.
                activity.loadRecords(position + 1);
            }
        } else {
            // A person with no records still gets a group, with an empty message list, so the
            // completion count can still reach the number of people.
            activity.historyList.add(position, new SosHistoryList(oldItem, response != null && response.data != null ? response.data : new ArrayList<SosMessage>()));
            if (activity.historyList.size() == activity.oldItems.size()) {
                activity.listView = (PinnedHeaderExpandableListView) activity.findViewById(R.id.expandablelist);
                activity.adapter = new SosHistoryAdapter(activity.historyList, activity, activity.listView);
                activity.listView.setAdapter(activity.adapter);
                activity.listView.setHeaderAdapter(activity);
                activity.listView.setOnChildClickListener(activity);
                activity.listView.setOnGroupClickListener(activity);
            } else if (position < activity.oldItems.size()) {
                activity.loadRecords(position + 1);
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // The chain stops on a failure: no later person is requested and the list is not built.
        activity.hideLoading();
        String message = e.getMessage();
        if (message != null && message.contains("No address associated with hostname")) {
            CommonUtil.showToast(activity, "请检查网络");
        } else {
            CommonUtil.showToast(activity, "加载失败");
        }
    }
}
