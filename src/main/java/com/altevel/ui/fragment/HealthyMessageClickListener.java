/*
 * Opens HealthyMessageListActivity when the bound view is clicked, with the fragment's
 * mainActivity as the intent context and the fragment doing the launch.
 */
package com.altevel.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.altevel.ui.healthy.HealthyMessageListActivity;

class HealthyMessageClickListener implements View.OnClickListener {
    final HealthyFragment fragment;

    HealthyMessageClickListener(HealthyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.mainActivity, HealthyMessageListActivity.class);
        fragment.startActivity(intent);
    }
}
