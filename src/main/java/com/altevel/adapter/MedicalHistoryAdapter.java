/*
 * Shows a single MedicalHistoryDataItem as a one-row list, putting its medicalName in
 * item_news_title_tv of R.layout.singlemedical_history_item.
 */
package com.altevel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.MedicalHistoryDataItem;
import com.altevel.util.ViewHolder;

public class MedicalHistoryAdapter extends BaseAdapter {
    private MedicalHistoryDataItem history;

    public MedicalHistoryAdapter(MedicalHistoryDataItem medicalHistory) {
        this.history=medicalHistory;
    }

    public MedicalHistoryAdapter() {

    }

    @Override
    public int getCount() {
        // The row count is fixed at 1 whatever the record holds, so getView is asked only for
        // position 0 and does not use position.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=ViewHolder.get(convertView,parent.getContext(),R.layout.singlemedical_history_item);
        TextView newsTitleView=holder.findView(R.id.item_news_title_tv,TextView.class);
        newsTitleView.setText(history.medicalName);
        return holder.rootView;
    }
}
