/*
 * Caches the name and avatar views of one SOS history group row.
 */
package com.altevel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SosGroupHolder {
    public TextView nameView;
    public ImageView imageView;
}
