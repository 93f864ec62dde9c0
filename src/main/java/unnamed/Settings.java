package unnamed;

import java.util.Set;

/**
 * Helpers for SQL selections with a list of values.
 */
public class Settings {

    /**
     * "?,?,?" for 3.
     */
    public static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            builder.append(i == 0 ? "?" : ",?");
        }
        return builder.toString();
    }

    public static String[] toArray(Set<String> values) {
        return values.toArray(new String[0]);
    }
}
