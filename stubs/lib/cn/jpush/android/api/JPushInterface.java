// A plain stand-in of the push client (cn.jpush.android.api, not served here): no push service runs,
// so the calls do nothing except alias binding, which reports its result to its callback.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Set;

/** The broadcast actions and extras a push delivers, and the calls the app makes on the client. */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED_PROXY = "cn.jpush.android.intent.NOTIFICATION_RECEIVED_PROXY";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION_CHANGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** The code reported for an alias that can't be bound (an empty one). */
    private static final int ERROR_INVALID_ALIAS = 1;

    /**
     * Empty here; JPush restarts a push service halted by stopPush.
     */
    public static void resumePush(Context context) {
    }

    public static void stopPush(Context context) {
    }

    /**
     * Empty here; JPush counts app sessions with this and onPause.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /**
     * Empty here; JPush removes the notifications it has shown.
     */
    public static void clearAllNotifications(Context context) {
    }

    /** Not registered with any push service here. */
    public static String getRegistrationID(Context context) {
        return "";
    }

    /** Reports on the main looper: 0 for a non-empty alias, ERROR_INVALID_ALIAS for an empty one. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback == null) {
            return;
        }
        // An empty alias gives an error here, while JPush takes it as clearing the bound alias.
        final int code = TextUtils.isEmpty(alias) ? ERROR_INVALID_ALIAS : 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, alias, tags);
            }
        });
    }
}
