/*
 * A key of title and subtitle with value equality on both parts. Keys with the same title but
 * different subtitles are separate map entries, and only the title has a getter.
 */
package app.cache.db;

public class TitledKey {
    private String title;
    private String subtitle;

    public TitledKey(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TitledKey titledKey = (TitledKey) o;

        if (title != null ? !title.equals(titledKey.title) : titledKey.title != null) return false;
        return subtitle != null ? subtitle.equals(titledKey.subtitle) : titledKey.subtitle == null;

    }

    @Override
    public int hashCode() {
        // Follows equals: a null part hashes to 0, and the title's hash is multiplied by 31 before
        // the subtitle's is added.
        int result = title != null ? title.hashCode() : 0;
        result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
        return result;
    }
}
