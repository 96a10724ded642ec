/*
 * Handles the account list fetched after the user detail is stored. The progress dialog is
 * dismissed on every outcome. A non-empty list stores the kinsfolk id, resumes JPush, binds the
 * push alias and opens MainActivity in place of the login screen. A null or empty list, or a
 * request failure, resets the login buttons and shows a toast.
 */
package com.altevel.ui.start;

import android.content.Intent;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.altevel.bean.AcountID;
import com.altevel.net.JsonCallback;

import java.util.ArrayList;

class LoginListCallback extends JsonCallback<ArrayList<AcountID>> {
    final LoginActivity activity;

    LoginListCallback(LoginActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList<AcountID> response) {
      activity.progressDialog.dismiss();
      if ((response != null) && (response.size() > 0))
      {
        // Saves the uid of the first entry whose tel equals the saved tel; with no match the
        // kinsfolk id is left unchanged. E.g. entries A (tel x) and B (tel y) with y saved store
        // B's uid.
        int i = 0;
        while (i < response.size())
        {
          if (response.get(i).tel.equals(activity.accountStore.getTel()))
          {
            activity.accountStore.saveKinsfolkId(response.get(i).uid);
            break;
          }
          i += 1;
        }
        // The alias uses the first entry's accountid whichever entry matched above; in the example
        // that is A.
        AcountID account = response.get(0);
        JPushInterface.resumePush(activity);
        activity.bindPushAlias(activity.accountStore.getToken(), account.accountid);
        Intent intent = new Intent();
        intent.setClass(activity, MainActivity.class);
        activity.startActivity(intent);
        // Finishing removes the login screen so Back from MainActivity does not return to it.
        activity.finish();
      }
      else
      {
        activity.resetLoginButtons();
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception)
    {
      activity.progressDialog.dismiss();
      activity.resetLoginButtons();
      // Same hostname-message check as in LoginDetailCallback.
      String message = exception.getMessage();
      if ((message != null) && (message.contains("No address associated with hostname")))
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
    }
  }
