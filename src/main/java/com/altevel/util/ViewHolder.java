/*
 * Caches the child views of a list item so that repeated lookups skip findViewById. get inflates a
 * new layout and attaches a holder to it through the view tag, or returns the holder already
 * stored in a recycled view's tag.
 */
package com.altevel.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

/**
 * 万能的ViewHolder
 */
public class ViewHolder {
    SparseArray<View> views;//存储ListView 的孩子View
    public View rootView; //缓存convertView
    


    public static ViewHolder get(View convertView, Context context, int layoutId) {
        ViewHolder viewHolder = null;
        if (convertView != null) {
            System.out.println("sosMessage1"+(convertView==null?false:true));
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            System.out.println("sosMessage2"+(convertView==null?false:true));
            convertView = View.inflate(context, layoutId, null);
            // The new view is reachable only through viewHolder.rootView, so callers must return
            // that view as the list item.
            viewHolder = new ViewHolder(convertView);
        }
        return viewHolder;

    }

    public ViewHolder(View rootView) {
        views = new SparseArray<View>();
        this.rootView = rootView;
        rootView.setTag(this);
    }

    public <T extends View> T findView(int resId, Class<T> clazz) {
        return (T) findView(resId);
    }

    public <T extends View> T findView(int resId) {
        View v = views.get(resId);
        // An id that is not found caches null, which reads as a miss, so the next call looks it up
        // again.
        if (v == null) {
            v = rootView.findViewById(resId);
            views.put(resId, v);
        }

        return (T) views.get(resId);
    }
}
