/*
 * Opens DeviceListActivity for the person on the account detail screen, passing that person's uid
 * as the "id" extra DeviceListActivity reads.
 */
package com.altevel.ui.setting;

import android.content.Intent;
import android.view.View;

class DeviceListClickListener implements View.OnClickListener {
    final AcountDetailActivity activity;

    DeviceListClickListener(AcountDetailActivity accountDetailActivity) {
        this.activity = accountDetailActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity,DeviceListActivity.class);
        intent.putExtra("id", this.activity.oldItem.getUid());
        this.activity.startActivity(intent);
    }
}
