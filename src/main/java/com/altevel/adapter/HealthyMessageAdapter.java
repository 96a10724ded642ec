/*
 * Turns a list of HealthyMessgeDbItem records into rows of R.layout.healthy_message_item that show
 * uname, type and devicename. The avatar comes from the OldItem list: a row whose uname matches an
 * OldItem's uname gets that entry's image, loaded by Picasso and cropped with CircleTransform. The
 * text colour marks whether the message was seen.
 */
package com.altevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.bean.OldItem;
import com.altevel.util.ViewHolder;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class HealthyMessageAdapter extends BaseAdapter {
    private List<HealthyMessgeDbItem> items;
    private Context context;
    /**
     * Lookup table for avatars, matched to rows by uname; when it is null or empty, every row
     * shows the default image.
     */
    private ArrayList<OldItem> oldItems;

    public HealthyMessageAdapter(Context context, List<HealthyMessgeDbItem> hmItems, ArrayList<OldItem> oldItems) {
        this.context = context;
        this.items = hmItems;
        this.oldItems = oldItems;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        HealthyMessgeDbItem item = items.get(position);
        ViewHolder holder = ViewHolder.get(convertView, this.context, R.layout.healthy_message_item);

        TextView nameView = holder.findView(R.id.tv_name, TextView.class);
        TextView dataView = holder.findView(R.id.tv_data, TextView.class);
        TextView timeView = holder.findView(R.id.tv_time, TextView.class);
        ImageView headerView = holder.findView(R.id.iv_header, ImageView.class);
        // Each OldItem whose uname matches starts a load into the same header view. If no name
        // matches, the row keeps the default image set here, not the one of a recycled row.
        if (oldItems != null && oldItems.size() > 0) {
            Picasso.with(parent.getContext()).load((String) null).placeholder(R.drawable.setting_default).into(headerView);
            for (int j = 0; j < oldItems.size(); j++) {
                // Matching uses exact, case-sensitive string equality, and the loop does not stop
                // at the first hit, so the last matching OldItem is the last image requested.
                if (oldItems.get(j).getUname().equals(item.uname)) {
                    Picasso.with(parent.getContext()).load("http://admin.backend.example/" + oldItems.get(j).getImgurl()).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(headerView);
                }
            }
        } else {
            // Loading a null path makes Picasso cancel any pending request on headerView and show
            // setting_default, so a reused row does not keep an earlier avatar.
            Picasso.with(parent.getContext()).load((String) null).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(headerView);
        }
        nameView.setText(item.uname);
        dataView.setText(item.type);
        timeView.setText(item.devicename);
        //根据是否已读，设置不同的字体颜色。
        int resColor = 0;
        if (item.seen.equals("0")) {
            resColor = context.getResources().getColor(R.color.unseen);
        } else if (item.seen.equals("1")) {
            resColor = context.getResources().getColor(R.color.seen);
        }
        nameView.setTextColor(resColor);
        dataView.setTextColor(resColor);
        timeView.setTextColor(resColor);
        return holder.rootView;
    }
}
