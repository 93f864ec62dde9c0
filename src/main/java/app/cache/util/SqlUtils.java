/*
 * Builds both halves of an IN selection from one list: placeholders(values.size()) gives the SQL
 * text, toArgs the matching selectionArgs in list order.
 */
package app.cache.util;

import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Helpers for SQL "IN (?,?,…)" selections whose values are bound as arguments.
 */
public class SqlUtils {

    public static String[] toArgs(List<String> values) {
        return values.toArray(new String[0]);
    }

    /**
     * One "?" per value, comma-joined: 3 gives "?,?,?".
     */
    public static String placeholders(int count) {
        // A count of 0 gives an empty string; a negative count makes nCopies throw.
        return TextUtils.join(",", Collections.nCopies(count, "?"));
    }
}
