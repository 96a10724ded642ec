/*
 * Any click selects the third child of MainActivity's tabGroup; that child must be a RadioButton
 * or the cast throws.
 */
package com.altevel.ui.start;

import android.view.View;
import android.widget.RadioButton;

class TabCheckListener
  implements View.OnClickListener
{
  TabCheckListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onClick(View view)
  {
    ((RadioButton)activity.tabGroup.getChildAt(2)).setChecked(true);
  }
  
  final MainActivity activity;
  
}
