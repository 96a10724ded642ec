/*
 * Dialog button handler that dismisses the dialog, then calls hideLoading and initEmptyView on
 * MainActivity, in that order, whichever button was pressed.
 */
package com.altevel.ui.start;

import android.content.DialogInterface;

class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  ExitDialogListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    activity.hideLoading();
    activity.initEmptyView();
  }
  
  final MainActivity activity;
  
}
