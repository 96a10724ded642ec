/*
 * Opens a message from the list. It updates the list screen's unread counter and banner, recolours
 * the tapped row, and launches HeathyMessageActivity with the item as a serializable extra under
 * "mhi", the key that activity reads.
 */
package com.altevel.ui.healthy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.HealthyMessgeDbItem;

import java.util.List;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * The same list reference the activity loaded; the ListView position is used directly as an
     * index into it.
     */
    private  final List<HealthyMessgeDbItem> messages;
    final HealthyMessageListActivity activity;
    MessageItemClickListener(HealthyMessageListActivity healthyMessageListActivity, List<HealthyMessgeDbItem> messages) {
        this.activity = healthyMessageListActivity;
        this.messages = messages;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        HealthyMessgeDbItem message = messages.get(position);
        // Only items whose seen flag is "0" count, and the guard keeps the counter from dropping
        // below zero. Going from 1 to 0 hides the banner; any other result updates the label with
        // the new number.
        if (message.seen.equals("0") ){
            if (activity.unreadCount > 0) {
                this.activity.unreadCount--;
                if (this.activity.unreadCount==0){
                    this.activity.newMessageLayout.setVisibility(View.GONE);
                }else {
                    this.activity.newMessageCountView.setText(this.activity.unreadCount + "条新消息");
                }
            }
        }
        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        final TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
        final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
        // Recolours the tapped row at once, so it looks read when the user comes back to the list.
        int color = this.activity.getResources().getColor(R.color.seen);
        tv_name.setTextColor(color);
        tv_data.setTextColor(color);
        tv_time.setTextColor(color);
        // Setting the flag in memory means a second tap on the same row does not lower the counter
        // again; the database row is marked by the detail activity.
        messages.get(position).seen = "1";
        Intent intent = new Intent(this.activity, HeathyMessageActivity.class);
        intent.putExtra("mhi", messages.get(position));
        this.activity.startActivity(intent);
    }
}
