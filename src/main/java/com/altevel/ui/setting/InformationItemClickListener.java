/*
 * Opens NewsPageActivity for the tapped information row, passing that item's detail and title as
 * extras.
 */
package com.altevel.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class InformationItemClickListener implements AdapterView.OnItemClickListener {
    final InformationActivity activity;

    InformationItemClickListener(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.informationList, the same list InformationCallback gives
        // to the adapter, so the row and the item match.
        String newsDetail = activity.informationList.get(position).newsDetail;
        String newsTitle = activity.informationList.get(position).newsTitle;
        Intent intent = new Intent(activity, NewsPageActivity.class);
        intent.putExtra("newsDetail", newsDetail);
        intent.putExtra("newsTitle", newsTitle);
        activity.startActivity(intent);
    }
}
