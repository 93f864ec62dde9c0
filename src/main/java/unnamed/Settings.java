/*
 * Copies a set into a new String array in the set's iteration order.
 */
package unnamed;

import java.util.Set;

/**
 * Helpers for SQL selections with a list of values.
 */
public class Settings {

    public static String[] toArray(Set<String> values) {
        return values.toArray(new String[0]);
    }
}
