/*
 * Caches the kind and time text views of one SOS child row.
 */
package com.altevel.adapter;

import android.widget.TextView;

class SosChildHolder {
    public TextView kindView;
    public TextView timeView;

}
