/*
 * Starts navigation to a fixed point chosen from a list of map app names. The two named apps each
 * get their own URI scheme carrying the point's latitude and longitude. Any other entry gets a
 * generic geo URI sent to that app's package.
 */
package com.altevel.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;

/**
 * 应用条目点击监听器
 *
 */
class NaviAppItemClickListener implements AdapterView.OnItemClickListener {
    final LocationFragment fragment;
    private final ArrayList names;
    private final LatLng point;

    NaviAppItemClickListener(LocationFragment locationFragment, ArrayList arrayList, LatLng latLng) {
        this.fragment = locationFragment;
        this.names = arrayList;
        this.point = latLng;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        // position indexes both names and the fragment's mapApps, so the two lists must stay in
        // the same order and length.
        String appName = (String) this.names.get(position);
        if (appName.equals("高德地图")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("androidamap://navi?sourceApplication=com.altevel&poiname=&lat=" + this.point.latitude + "&lon=" + this.point.longitude + "&dev=0&style=2"));
            this.fragment.startActivity(intent);
        } else if (appName.equals("百度地图")) {
            Intent intent = new Intent();
            intent.setData(Uri.parse("baidumap://map/navi?location=" + this.point.latitude + "," + this.point.longitude));
            this.fragment.startActivity(intent);
        } else {
            // For example, latitude 39.9 and longitude 116.4 give geo:39.9,116.4.
            Uri uri = Uri.parse("geo:" + this.point.latitude + "," + this.point.longitude);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // setPackage limits the view intent to the single app found at the same position in
            // mapApps.
            intent.setPackage(this.fragment.mapApps.get(position).getUri());
            this.fragment.startActivity(intent);
        }
    }
}
