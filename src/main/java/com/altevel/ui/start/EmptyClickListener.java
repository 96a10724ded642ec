/*
 * View click handler with an empty body, so clicking the view it is set on has no effect.
 */
package com.altevel.ui.start;

import android.view.View;

class EmptyClickListener
  implements View.OnClickListener
{
  EmptyClickListener(MainActivity activity)
  {
	  this.activity = activity;
  }
  
  @Override
  public void onClick(View view) { }
  
  final MainActivity activity;
}
