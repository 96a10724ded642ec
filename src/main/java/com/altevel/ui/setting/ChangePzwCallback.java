/*
 * Handles the server reply to a password change started by ChangePzwActivity. The activity's
 * progress dialog is always dismissed first. The reply status then picks one branch: "0" means
 * success, "-2" means the token is invalid, and anything else shows the server message or a
 * generic failure toast. On success the three password fields are cleared, and a stored password
 * is updated to the new one.
 */
package com.altevel.ui.setting;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.bean.PwdResponse;
import com.altevel.net.JsonCallback;

import okhttp3.Call;

class ChangePzwCallback extends JsonCallback<PwdResponse> {
    final ChangePzwActivity activity;

    ChangePzwCallback(ChangePzwActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(PwdResponse response) {
        activity.progressDialog.dismiss();
        // A null response ends here with only the dialog dismissed, and no toast is shown.
        if (response != null) {
            String status = response.getStatus();
            String error = response.getMessage();
            // The isEmpty guard keeps a missing status from reaching equals; a null status falls
            // through to the message or generic failure toast.
            if (!TextUtils.isEmpty(status) && response.getStatus().equals("0")) {
                Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
                activity.oldPwdEdit.setText("");
                activity.newPwdEdit.setText("");
                // The saved password is replaced only when saving is allowed and a password is
                // already stored, so a user who never saved one does not get it saved now.
                if (!activity.sessionManager.isPasswordSaveDisabled() && !TextUtils.isEmpty(activity.sessionManager.getPassword())) {
                    activity.sessionManager.setPassword(activity.newPwd);
                }
                activity.confirmPwdEdit.setText("");
            } else if (!TextUtils.isEmpty(status) && response.getStatus().equals("-2")) {
                // Status "-2" is handed to the activity's token-invalid handling; no toast is
                // shown here.
                activity.onTokenInvalid();
            } else if (!TextUtils.isEmpty(error)) {
                Toast.makeText(activity, error, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onFailure(Call call, Exception e) {
        String message = e.getMessage();
        // This text is what a failed hostname lookup reports, so it gets the check-network toast;
        // every other exception gets the generic failure toast.
        if (message != null && message.contains("No address associated with hostname")) {
            Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
        }
        activity.progressDialog.dismiss();
    }
}
