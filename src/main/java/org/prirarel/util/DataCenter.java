/*
 * Wraps one named, private SharedPreferences file with a single shared editor, reading values as
 * strings and writing each value by its runtime type.
 */
package org.prirarel.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Keep;

public class DataCenter {
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    @Keep
    public DataCenter(Context context, String dataName) {
        prefs = context.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key) {
        // A missing key yields an empty string rather than null.
        return prefs.getString(key, "");
    }

    public void put(String key, Object v) {
        putAndCommit(key, v, true);
    }

    /**
     * Writes go to the shared editor; when commit is false they stay pending until a later commit,
     * which then writes them together with anything else pending.
     */
    public void putAndCommit(String key, Object v, boolean commit) {
        if (v instanceof String) {
            editor.putString(key, (String) v);

        } else if (v instanceof Integer) {
            editor.putInt(key, (Integer) v);
        } else if (v instanceof Boolean) {
            editor.putBoolean(key, (Boolean) v);

        } else if (v instanceof Float) {
            editor.putFloat(key, (Float) v);

        } else if (v instanceof Long) {
            editor.putLong(key, (Long) v);

        } else {
            // Types with no matching setter, such as Double, are stored as their toString text; a
            // null value throws here.
            editor.putString(key, v.toString());
        }

        if (commit) {
            editor.commit();
        }
    }
}
