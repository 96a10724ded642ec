/*
 * Handles the nursed-people reply for the list screen. It shows or hides the unread banner from
 * the activity's unreadCount, then builds the HealthyMessageAdapter from the stored messages and
 * the server's person list. Every path sets an adapter, with null for the person list when the
 * reply is null or the request fails, so the local messages are always listed.
 */
package com.altevel.ui.healthy;

import android.view.View;
import android.widget.Toast;

import com.altevel.adapter.HealthyMessageAdapter;
import com.altevel.bean.OldItem;
import com.altevel.bean.OldManResponse;
import com.altevel.net.JsonCallback;

import java.util.ArrayList;

import okhttp3.Call;

class MessageListCallback extends JsonCallback<OldManResponse> {
    final HealthyMessageListActivity activity;

    MessageListCallback(HealthyMessageListActivity healthyMessageListActivity) {
        this.activity = healthyMessageListActivity;
    }




    @Override
    public void onSuccess(OldManResponse oldManResponse) {
        this.activity.hideLoading();
        // unreadCount was set in setupViews before the request was sent; a value below 1 hides the
        // banner.
        if (activity.unreadCount <1 ){
            activity.newMessageLayout.setVisibility(View.GONE);
        }else{
            activity.newMessageLayout.setVisibility(View.VISIBLE);
            // setupViews hides the count label, so it has to be made visible here as well as its
            // layout.
            activity.newMessageCountView.setVisibility(View.VISIBLE);
            activity.newMessageCountView.setText(activity.unreadCount + "条新消息" );
        }
        if (oldManResponse!=null){
            ArrayList<OldItem> data = oldManResponse.data;
            activity.messageAdapter = new HealthyMessageAdapter(this.activity,activity.messages, data);
            this.activity.listView.setAdapter(activity.messageAdapter);
        }else{
            // The assignment inside the argument keeps activity.messageAdapter pointing at the
            // adapter the list actually uses.
            this.activity.listView.setAdapter(activity.messageAdapter = new HealthyMessageAdapter(this.activity, activity.messages, null));
            Toast.makeText(this.activity, "加载失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(Call call, Exception exception) {
        this.activity.hideLoading();
        this.activity.listView.setAdapter(activity.messageAdapter = new HealthyMessageAdapter(this.activity, activity.messages, null));
        String message = exception.getMessage();
        // A hostname lookup failure shows the network prompt; any other failure, including a null
        // message, shows the generic failure text.
        if (message != null && message.contains("No address associated with hostname"))
            Toast.makeText(this.activity, "请检查网络", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(this.activity, "加载失败", Toast.LENGTH_SHORT).show();
    }
}
