/*
 * Feeds a list widget one row per DevicesItem, each row built from R.layout.device_item through
 * ViewHolder and showing the item's devicename in item_news_title_tv.
 */
package com.altevel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.DevicesItem;
import com.altevel.util.ViewHolder;

import java.util.List;

public class DevicesAdapter extends BaseAdapter {
    private List<DevicesItem> devices;

    public DevicesAdapter(List<DevicesItem> devicesItem) {
        this.devices = devicesItem;
    }

    /**
     * Leaves devices null, so getCount reports 0 and the adapter shows no rows.
     */
    public DevicesAdapter() {
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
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
        ViewHolder holder=ViewHolder.get(convertView,parent.getContext(),R.layout.device_item);
        TextView newsTitleView=holder.findView(R.id.item_news_title_tv,TextView.class);
        // position indexes devices directly, and getCount keeps it below the list size.
        newsTitleView.setText(devices.get(position).devicename);
        return holder.rootView;
    }
}
