/*
 * Lists InformationItem entries, one row of R.layout.information_item each, with the title in
 * item_news_title_tv and the time value in item_news_content_tv.
 */
package com.altevel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.InformationItem;
import com.altevel.util.ViewHolder;

import java.util.ArrayList;

public class InformationAdapter extends BaseAdapter {
    /**
     * Holds the caller's list itself, and a null list yields zero rows.
     */
    ArrayList<InformationItem> items;
    private Context context;

    public InformationAdapter(Context context, ArrayList<InformationItem> informationItems) {
        this.context = context;
        this.items=informationItems;
    }

    @Override
    public int getCount() {
        return items ==null?0: items.size();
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
        ViewHolder holder=ViewHolder.get(convertView,context,R.layout.information_item);
        TextView contentView=holder.findView(R.id.item_news_content_tv,TextView.class);

        TextView newsTitleView=holder.findView(R.id.item_news_title_tv,TextView.class);
        newsTitleView.setText(items.get(position).newsTitle);
        // item_news_content_tv receives newsTime, and no other field of the item is shown.
        contentView.setText(items.get(position).newsTime);
        return holder.rootView;
    }
}
