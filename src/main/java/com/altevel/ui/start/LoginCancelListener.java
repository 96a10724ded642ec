/*
 * Cancel handler attached to the password-login progress dialog; cancelling does nothing beyond
 * closing the dialog.
 */
package com.altevel.ui.start;

import android.content.DialogInterface;

class LoginCancelListener implements DialogInterface.OnCancelListener {
    final LoginActivity activity;

    LoginCancelListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
