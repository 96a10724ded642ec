/*
 * Lists OldItem accounts in rows of R.layout.acount_list_item, each with the account's uname and
 * an avatar that Picasso fetches from a fixed server base joined with the item's imgurl and crops
 * round with CircleTransform.
 */
package com.altevel.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.OldItem;
import com.altevel.util.ViewHolder;
import com.altevel.view.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OldItemAdapter extends BaseAdapter {
    private List<OldItem> items;

    public OldItemAdapter(List<OldItem> oldItems) {
        this.items = oldItems;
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
        OldItem oldItem=items.get(position);
        ViewHolder holder=ViewHolder.get(convertView,parent.getContext(),R.layout.acount_list_item);
        TextView nameView=holder.findView(R.id.username_tv,TextView.class);
        ImageView headerView=holder.findView(R.id.header_iv,ImageView.class);
        // A request is issued on every bind, so a reused row's header_iv gets this item's image;
        // setting_default shows while the image loads and stays if the fetch fails.
        Picasso.with(parent.getContext()).load("http://admin.backend.example/"+oldItem.getImgurl()).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(headerView);
        nameView.setText(oldItem.getUname());
        return holder.rootView;
    }
}
