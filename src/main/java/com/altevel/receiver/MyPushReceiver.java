/*
 * Filters JPush notification proxy broadcasts before later receivers see them, and aborts the
 * broadcast for any payload it cannot use. The message JSON is routed by marker substring. Pulse
 * data is parsed and stored through HealthyMessageDao under the current user's phone number. SOS
 * and 续费提醒 payloads are only checked for required fields, and anything else is aborted. A payload
 * that passes its checks is left untouched, so the broadcast continues.
 */
package com.altevel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.altevel.base.UserManager;
import com.altevel.bean.ExpirationReminderMessage;
import com.altevel.bean.HealthyMessgeDbItem;
import com.altevel.bean.ReceiverMessage;
import com.altevel.bean.SosProgressMessage;
import com.altevel.db.dao.HealthyMessageDao;
import com.altevel.util.CommonUtil;
import com.altevel.util.Logger;
import com.google.gson.Gson;

public class MyPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action returns without aborting, so unrelated broadcasts pass through
		// unchanged.
		if (intent.getAction() == null
				|| !intent.getAction().equals(
						"cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY")) {
			return;
		}
		// UserManager must be initialised with a context before getInstance is used; the phone
		// number read here selects where the health message is saved.
		UserManager.init(context);
		String tel = UserManager.getInstance().getTel();
		String token = UserManager.getInstance().getToken();
		Logger.log("bundle推送");
		Bundle bundle = intent.getExtras();
		String msg_id = bundle != null ? bundle.getString("msg_id") : null;
		if (bundle != null) {
			String msgJson = bundle.getString("message");
			Logger.log("bundle推送"+msgJson);
			if (TextUtils.isEmpty(msgJson)) {
				abortBroadcast();
			} else {
				Gson gson = new Gson();
				// Markers are tested in order, so a payload containing both pulsemax and alarm_id
				// is handled as a health message.
				if (msgJson.contains("pulsemax")) {
					ReceiverMessage msgModel = gson.fromJson(msgJson,
							ReceiverMessage.class);
					if (msgModel != null) {
						// Only a numeric content value is stored; a missing, empty or non-numeric
						// one aborts the broadcast instead.
						if (msgModel.m_content != null
								&& msgModel.m_content.n_extras != null
								&& !TextUtils
										.isEmpty(msgModel.m_content.n_extras.content)
								&& CommonUtil.isNumeric(msgModel.m_content.n_extras.content)) {
							// 入库
							HealthyMessageDao dao = new HealthyMessageDao(
									context, tel);
							// msg_id is null when the bundle lacks it, and the title comes from
							// m_content rather than the extras.
							dao.saveMessage(new HealthyMessgeDbItem(msg_id,msgModel.m_content.n_extras.uid,
									msgModel.m_content.n_extras.uname,
									msgModel.m_content.n_extras.content,
									msgModel.m_content.n_extras.pulsemin,
									msgModel.m_content.n_extras.pulsemax,
									msgModel.m_content.n_extras.devicename,
									msgModel.m_content.n_title, "0"));
						} else {
							abortBroadcast();
						}
					} else {
						abortBroadcast();
					}
				} else if (msgJson.contains("alarm_id")) {// 紧急拨打
					SosProgressMessage sospmsg = gson.fromJson(msgJson,
							SosProgressMessage.class);
					if (sospmsg != null) {
						if (sospmsg.m_content != null
								&& sospmsg.m_content.n_extras != null) {
							// A well-formed SOS payload is neither stored nor aborted; only a
							// missing uid or alarm_id stops it.
							if (TextUtils.isEmpty(sospmsg.m_content.n_extras.uid)
									|| TextUtils.isEmpty(sospmsg.m_content.n_extras.alarm_id)) {
								abortBroadcast();
							}
						} else {
							abortBroadcast();
						}
					} else {
						abortBroadcast();
					}
				} else if (msgJson.contains("续费提醒")) {
					ExpirationReminderMessage eMsg = gson.fromJson(msgJson,
							ExpirationReminderMessage.class);
					if (eMsg == null || eMsg.m_content == null
							|| eMsg.m_content.n_extras == null
							|| TextUtils.isEmpty(eMsg.m_content.n_extras.msg)) {
						abortBroadcast();
					}
				} else {
					abortBroadcast();
				}
			}
		} else {
			abortBroadcast();
		}
	}
}
