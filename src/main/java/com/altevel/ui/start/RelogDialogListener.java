/*
 * Dialog button handler that closes MainActivity and launches LoginActivity, calling finish before
 * startActivity; neither the dialog nor the button pressed is inspected.
 */
package com.altevel.ui.start;

import android.content.DialogInterface;
import android.content.Intent;

class RelogDialogListener
  implements DialogInterface.OnClickListener
{
  RelogDialogListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent(activity, LoginActivity.class);
    activity.finish();
    activity.startActivity(intent);
  }
  
  final MainActivity activity;
  
}
