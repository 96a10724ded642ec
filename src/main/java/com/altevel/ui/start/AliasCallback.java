/*
 * Receives the push-service result for the alias and tag registration started by the login screen;
 * the result is ignored.
 */
package com.altevel.ui.start;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class AliasCallback implements TagAliasCallback {
    final LoginActivity activity;

    AliasCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public void gotResult(int responseCode, String alias, Set<String> tags) {
    }
}
