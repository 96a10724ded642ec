/*
 * Backs an expandable list of SOS history. Each SosHistoryList becomes a group that shows a
 * person's name and avatar, and its sosmessage entries become children that show a kind and a
 * formatted time. The constructor passes the beans to loadData, which flattens them into two
 * parallel lists of string maps, groupData and childData; every getter and view method reads only
 * those maps. Row views are reused through the SosGroupHolder and SosChildHolder kept in each
 * view's tag. The class also acts as the group and child click listener and consumes neither
 * click.
 */
package com.altevel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.altevel.R;
import com.altevel.bean.SosHistoryList;
import com.altevel.util.CommonUtil;
import com.altevel.view.CircleTransform;
import com.altevel.view.PinnedHeaderExpandableListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SOS求救记录展示适配器
 */
public class SosHistoryAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {
    private Context context;
    /**
     * childData.get(i) holds the child maps of groupData.get(i), so the two lists must grow
     * together for the index lookups to line up.
     */
    private List<List<Map<String, String>>> childData = new ArrayList<List<Map<String, String>>>();
    /**
     * Each map has the keys username and userheader.
     */
    private List<Map<String, String>> groupData = new ArrayList<Map<String, String>>();
    private LayoutInflater inflater;
    private PinnedHeaderExpandableListView listView;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildMap(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupMap(groupPosition);
    }

    public SosHistoryAdapter(List<SosHistoryList> items, Context context, PinnedHeaderExpandableListView listView) {
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
        loadData(items);
    }

    /**
     * 加载数据，从items
     *
     * @param items
     */
    public void loadData(List<SosHistoryList> items) {
        // Appends to the lists without clearing them, so a second call adds its groups after the
        // existing ones, and an empty list adds nothing. The time stays a string here and is
        // parsed only when a child view is drawn.
        for (int i = 0; i < items.size(); i++) {
            Map<String, String> map_group = new HashMap<String, String>();
            // The map is added before it is filled, and because it is the same object, the puts
            // below still reach the list.
            groupData.add(map_group);
            map_group.put("username", items.get(i).olditems.getUname());
            map_group.put("userheader", items.get(i).olditems.getImgurl());
            List<Map<String, String>> list_child = new ArrayList<Map<String, String>>();
            for (int j = 0; j < items.get(i).sosmessage.size(); j++) {
                Map<String, String> map_child = new HashMap<String, String>();
                list_child.add(map_child);
                map_child.put("kind", items.get(i).sosmessage.get(j).kind);
                map_child.put("time", items.get(i).sosmessage.get(j).start_time);
            }
            // Added once per group, even when the group has no messages, which keeps childData
            // aligned with groupData.
            childData.add(list_child);
        }
    }

    @Override
    public int getGroupCount() {
        return groupData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childData.get(groupPosition).size();
    }

    public Map<String, String> getGroupMap(int groupPosition) {
        return groupData.get(groupPosition);
    }

    public Map<String, String> getChildMap(int groupPosition, int childPosition) {
        return childData.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions: group i has id i, and child j has id j in every group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        SosGroupHolder groupHolder = null;
        if (convertView == null) {
            groupHolder = new SosGroupHolder();
            // Inflated without a parent, and only when no view is offered for reuse; the new
            // holder is then stored as the view's tag.
            convertView = inflater.inflate(R.layout.sos_history_list_item, null);
            groupHolder.nameView = (TextView) convertView.findViewById(R.id.username_tv);
            groupHolder.imageView = (ImageView) convertView.findViewById(R.id.header_iv);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (SosGroupHolder) convertView.getTag();
        }
        groupHolder.nameView.setText(getGroupMap(groupPosition).get("username"));
        // Requested on every bind so a reused row shows this group's avatar; setting_default
        // covers both loading and failure.
        Picasso.with(context).load("http://admin.backend.example/" + getGroupMap(groupPosition).get("userheader")).error(R.drawable.setting_default).transform(new CircleTransform()).placeholder(R.drawable.setting_default).into(groupHolder.imageView);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        SosChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new SosChildHolder();
            convertView = inflater.inflate(R.layout.sos_history_item, null);
            childHolder.kindView = (TextView) convertView.findViewById(R.id.sos_kind);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.sos_time);
            convertView.setTag(childHolder);
        } else {
            childHolder = (SosChildHolder) convertView.getTag();
        }
        childHolder.kindView.setText(getChildMap(groupPosition, childPosition).get("kind"));
        // The stored start_time string must be a decimal long, because Long.parseLong throws
        // NumberFormatException for anything else, including null. The parsed number goes to
        // CommonUtil.formatTime for display.
        long time = Long.parseLong(getChildMap(groupPosition, childPosition).get("time"));
        childHolder.timeView.setText(CommonUtil.formatTime(time));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
                                int groupPosition, long id) {
        //如果返回true，就不能展开和缩放组
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
                                int groupPosition, int childPosition, long id) {
        // Returning false leaves the child click unconsumed, so the list's default handling still
        // runs.
        return false;
    }
}
