/*
 * Handles the user-detail reply that LoginActivity requests with a token. The raw JSON string is
 * parsed twice with Gson, once to check the status and once to read the tel inside data. Any
 * failed check resets the login buttons, shows a toast and stops there. On success the tel goes
 * into accountStore before fetchAccountUsers runs with the token kept from construction.
 */
package com.altevel.ui.start;

import android.text.TextUtils;
import android.widget.Toast;

import com.altevel.bean.UserDetailItemResopnse;
import com.altevel.bean.UserDetailResopnse;
import com.altevel.net.JsonCallback;
import com.google.gson.Gson;

/**
 * Parses the user-detail reply and stores its tel, then calls fetchAccountUsers with the same
 * token.
 */
class LoginDetailCallback extends JsonCallback<String>
  {
    /**
     * Token from the login step, held only to pass on to fetchAccountUsers.
     */
    private final String token;
	final LoginActivity activity;

    LoginDetailCallback(LoginActivity activity, String token)
    {
      this.activity = activity;
      this.token = token;
    }

    @Override
    public void onSuccess(String stringResponse)
    {
      Gson gson = new Gson();
      UserDetailResopnse userDetailResopnse = gson.fromJson(stringResponse, UserDetailResopnse.class);
      // A null reply or an empty status resets the login buttons and shows a toast.
      if ((userDetailResopnse == null) || (TextUtils.isEmpty(userDetailResopnse.status)))
      {
        activity.resetLoginButtons();
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        return;
      }
      // Status "-2" fails the same way as a null reply or an empty status.
      if (userDetailResopnse.status.equals("-2"))
      {
        activity.resetLoginButtons();
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        return;
      }
      // The same JSON string is parsed again into the item type to reach data.tel; a missing data
      // object or an empty tel also fails.
      UserDetailItemResopnse userDetailItemResopnse = gson.fromJson(stringResponse, UserDetailItemResopnse.class);
      if ((userDetailItemResopnse == null) || (userDetailItemResopnse.data == null) || (TextUtils.isEmpty(userDetailItemResopnse.data.tel)))
      {
        activity.resetLoginButtons();
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        return;
      }
      // Tel is saved first because LoginListCallback compares each list entry's tel with
      // accountStore.getTel() to choose the kinsfolk id.
      activity.accountStore.saveTel(userDetailItemResopnse.data.tel);
      activity.fetchAccountUsers(token);
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception)
    {
      activity.resetLoginButtons();
      String message = exception.getMessage();
      // A message containing the hostname-lookup text gets its own toast; a null message or any
      // other text gets the general failure toast.
      if ((message != null) && (message.contains("No address associated with hostname")))
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
      else
        Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
    }
  }
