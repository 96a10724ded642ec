/*
 * Two steps: createHeaderView builds a view, bindHeaderView fills it for a group position.
 */
package com.altevel.view;

import android.view.View;

/**
 * Supplies the floating group header of a PinnedHeaderExpandableListView and binds it to the
 * group at the top of the list.
 */
public interface PinnedHeaderAdapter {
    View createHeaderView();

    void bindHeaderView(View headerView, int groupPosition);
}
