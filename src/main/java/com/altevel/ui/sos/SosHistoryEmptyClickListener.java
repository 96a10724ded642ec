/*
 * Shows the no-data toast when tapped. SOSHistoryActivity.bindHeaderView attaches it only to
 * pinned headers whose group has no children.
 */
package com.altevel.ui.sos;

import android.view.View;

import com.altevel.util.CommonUtil;

class SosHistoryEmptyClickListener implements View.OnClickListener {
    final SOSHistoryActivity activity;

    SosHistoryEmptyClickListener(SOSHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CommonUtil.showToast(activity, "暂无数据");
    }
}
