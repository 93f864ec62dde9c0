/*
 * Holds a section's id, name, order number and query string, with equality and hashing based on
 * the id alone.
 */
package com.cyvobex.ott.app_core.model.content;

public class Section implements Cloneable {

    private String id;
    private String name;
    private String queries;
    private int order;

    /**
     * The parameters come in the order id, name, order, queries, which is not the order the fields
     * are declared in, and clone calls this constructor in that order.
     */
    public Section(String id, String name, int order, String queries) {
        this.id = id;
        this.name = name;
        this.order = order;
        this.queries = queries;
    }

    @Override
    public Section clone() {
        // Every field is a String or an int, so the copy shares nothing mutable with the original.
        return new Section(getId(), getName(), getOrder(), getQueries());
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getQueries() {
        return queries;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof Section) {
            Section o = (Section) obj;
            if(o.getId() != null && o.getId().equals(getId()))
                return true;
        }
        return false;
    }

    public int getOrder() {
        return order;
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
