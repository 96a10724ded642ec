/*
 * Ignores dialog cancellation: onCancel has an empty body, so cancelling leaves MainActivity
 * untouched.
 */
package com.altevel.ui.start;

import android.content.DialogInterface;

class EmptyCancelListener
  implements DialogInterface.OnCancelListener
{
  EmptyCancelListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onCancel(DialogInterface dialog)
  {
  }
  
  final MainActivity activity;
  
}
