/*
 * Holds one category row with the same fields as the Category table: id, name, parent id, depth
 * and metadata, all set once in the constructor. Equality and hashing depend only on the id.
 */
package app.cache.db;

public class Category2 {

    private String mId;
    private String mName;
    private String mParentId;
    private int mDepth;
    private String mMetaData;

    public Category2(String id, String name, String parentId, int depth, String metaData) {
        mId = id;
        mName = name;
        mParentId = parentId;
        mDepth = depth;
        mMetaData = metaData;
    }

    public int getDepth() {
        return mDepth;
    }

    public String getId() {
        return mId;
    }

    public String getMetaData() {
        return mMetaData;
    }

    public String getName() {
        return mName;
    }

    public String getParentId() {
        return mParentId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two categories are equal when their ids match, even if their names, parents or depths
        // differ; a null mId makes this throw.
        if (obj instanceof Category2) {
            Category2 category = (Category2) obj;
            return mId.equals(category.getId());
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes only the id, matching equals, so a hash set keeps one entry per category id.
        return mId.hashCode();
    }

    @Override
    public String toString() {

        return "Category{" +
                "mId='" + mId + '\'' +
                ", mName='" + mName + '\'' +
                ", mParentId='" + mParentId + '\'' +
                ", mDepth=" + mDepth +
                ", mMetaData='" + mMetaData + '\'' +
                '}';
    }
}
