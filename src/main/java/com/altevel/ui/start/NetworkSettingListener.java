/*
 * Dialog button handler for MainActivity: it launches the wireless settings screen and then calls
 * initEmptyView at once, without waiting for the user to return.
 */
package com.altevel.ui.start;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the system's network settings and finds the empty view.
 */
class NetworkSettingListener
  implements DialogInterface.OnClickListener
{
  NetworkSettingListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    activity.initEmptyView();
  }
  
  final MainActivity activity;
  
}
