// A plain stand-in of the push client (cn.jpush.android.api, not served here): no push service runs.
package cn.jpush.android.api;

import java.util.Set;

/** Told the result of binding an alias and tags: code 0 on success. */
public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
