package unnamed;

import java.util.Comparator;

/**
 * A comparator that orders cache entries by creation date, oldest first
 */

public class TaskDateComparator implements Comparator<CacheEntry> {

    public TaskDateComparator(long currentTimeMillis) {
    }

    @Override
    public int compare(CacheEntry lhs, CacheEntry rhs) {
        // An entry without a creation date compares equal to every other entry.
        if (lhs.getCreatedAt() != null && rhs.getCreatedAt() != null) {
            return Long.compare(lhs.getCreatedAt().getTime(), rhs.getCreatedAt().getTime());
        }
        return 0;
    }
}
