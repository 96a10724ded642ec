package com.altevel.ui.fragment;

import android.content.DialogInterface;

/**
 * Cancel button for SettingFragment dialogs; it closes the dialog and changes nothing else.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
   final SettingFragment fragment;

   DismissDialogListener( SettingFragment paramSettingFragment) {
      this.fragment = paramSettingFragment;
   }

   @Override
   public void onClick(DialogInterface paramDialogInterface, int paramInt) {
      paramDialogInterface.dismiss();
   }
}
