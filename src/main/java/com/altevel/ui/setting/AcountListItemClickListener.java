/*
 * Opens the detail screen for whichever person row is tapped in the account list, passing that
 * person's entry from the activity's account list as the "oldItem" extra.
 */
package com.altevel.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AcountListItemClickListener implements AdapterView.OnItemClickListener {
    final AcountListActivity activity;

    AcountListItemClickListener(AcountListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, AcountDetailActivity.class);
        // The row position indexes activity.accounts, which OldItemListCallback replaces with the
        // list it also gives to the adapter, so rows and entries stay aligned.
        intent.putExtra("oldItem", activity.accounts.get(position));
        activity.startActivity(intent);
    }
}
