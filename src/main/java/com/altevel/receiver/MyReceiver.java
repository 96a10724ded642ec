/*
 * Reacts to standard JPush broadcasts, and only the notification-opened action does real work. Its
 * EXTRA_EXTRA JSON is matched by marker substring and opened in the health message, renewal
 * reminder or SOS progress screen. Unlike the push filter, the extras string here is parsed
 * directly as the flat extras object, not as a full message wrapped in m_content. Other actions
 * are only read or logged.
 */
package com.altevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.altevel.bean.ExpirationReminderMessageContentExtras;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.bean.MessageHealthyItem;
import com.altevel.bean.SosProgressMessageContent;
import com.altevel.ui.healthy.HeathyMessageActivity;
import com.altevel.ui.setting.ExpirationReminderActivity;
import com.altevel.ui.sos.SosProgressActivity;
import com.altevel.util.Logger;
import com.google.gson.Gson;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

	/**
	 * Counts broadcasts handled by this receiver instance; the value is only logged.
	 */
	int receiveCount = 0;
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		receiveCount++;
		Logger.log("aount" + receiveCount);
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
			System.out.println("notifactionId" + notifactionId);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			String message_id = bundle.getString(JPushInterface.EXTRA_MSG_ID);
			Gson gson = new Gson();
			// Markers are tested in order: pulsemax, then 续费提醒, then alarm_id; a payload matching
			// none opens nothing.
			if (extras.contains("pulsemax")) {// 健康提醒
				MessageHealthyItem mhi = gson.fromJson(extras, MessageHealthyItem.class);
				if (mhi != null) {
					// Builds the same item shape the push filter stores, using the notification's
					// message id and title, and hands it to the screen as the mhi extra.
					HealthyMessgeDbItem item = new HealthyMessgeDbItem(message_id, mhi.uid, mhi.uname, mhi.content, mhi.pulsemin, mhi.pulsemax,
							mhi.devicename, title, "0");

					Intent healthMessageIntent = new Intent(context, HeathyMessageActivity.class);
					healthMessageIntent.putExtra("mhi", item);
					// NEW_TASK is needed to start an activity from a receiver's non-activity
					// context; CLEAR_TOP reuses an existing instance of the screen by clearing the
					// ones above it.
					healthMessageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(healthMessageIntent);
				}
			} else if (extras.contains("续费提醒")) {// 续费提醒
				ExpirationReminderMessageContentExtras contentExtras = gson.fromJson(extras,
						ExpirationReminderMessageContentExtras.class);
				if (contentExtras != null) {
					Intent expirationReminderActivityIntent = new Intent(context, ExpirationReminderActivity.class);
					expirationReminderActivityIntent.putExtra("msg", contentExtras.msg);
					expirationReminderActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(expirationReminderActivityIntent);
				}
			} else if (extras.contains("alarm_id")) {// 紧急拨打
				SosProgressMessageContent contentExtras = gson.fromJson(extras,
						SosProgressMessageContent.class);
				if (contentExtras != null) {
					Intent sosMessageActivityIntent = new Intent(context, SosProgressActivity.class);
					sosMessageActivityIntent.putExtra("uid", contentExtras.uid);
					// The SOS screen receives both ids as separate extras rather than the parsed
					// object.
					sosMessageActivityIntent.putExtra("alarm_id", contentExtras.alarm_id);
					sosMessageActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(sosMessageActivityIntent);
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

}
