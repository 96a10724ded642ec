/*
 * Wraps one private preferences file with typed getters and setters for the session values. init
 * must run before getInstance returns anything but null; it binds the manager to the application
 * context and rebuilds it only when that context changes. Each setter writes through a synchronous
 * commit, and each getter falls back to an empty string or false when the key was never written.
 */
package com.altevel.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The login session kept in SharedPreferences: token, guest flag, tel, kinsfolk id (the account
 * user's uid), the remembered user name and password, and the fence flags.
 */
public class UserManager {
    private static final String PREFS_NAME = "user";
    private static UserManager instance;
    private final Context context;
    private final SharedPreferences prefs;

    private UserManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Repeated init calls with the same application keep the existing instance.
        if (instance == null || instance.context != appContext) {
            instance = new UserManager(appContext);
        }
    }

    public static synchronized UserManager getInstance() {
        return instance;
    }

    private void put(String key, String value) {
        // commit writes to disk before returning, on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public String getToken() {
        // Empty string, not null, when no token was saved.
        return prefs.getString("token", "");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public boolean isGuest() {
        return prefs.getBoolean("guest", false);
    }

    public void setGuest(boolean guest) {
        put("guest", guest);
    }

    public String getTel() {
        return prefs.getString("tel", "");
    }

    public void saveTel(String tel) {
        put("tel", tel);
    }

    public String getKinsfolkId() {
        return prefs.getString("kinsfolkid", "");
    }

    public void saveKinsfolkId(String kinsfolkId) {
        put("kinsfolkid", kinsfolkId);
    }

    public String getUsername() {
        return prefs.getString("username", "");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public String getPassword() {
        return prefs.getString("password", "");
    }

    public void setPassword(String password) {
        put("password", password);
    }

    /** The password is kept only while it is remembered; an empty one means saving is off. */
    public boolean isPasswordSaveDisabled() {
        // Also true when nothing was ever saved, since the getter then falls back to an empty
        // string.
        return TextUtils.isEmpty(getPassword());
    }

    public boolean isFenceOpen() {
        // Both fence flags read false until they are set.
        return prefs.getBoolean("fence_open", false);
    }

    public void setFenceOpen(boolean open) {
        put("fence_open", open);
    }

    public boolean hasFence() {
        return prefs.getBoolean("has_fence", false);
    }

    public void setHasFence(boolean hasFence) {
        put("has_fence", hasFence);
    }
}
