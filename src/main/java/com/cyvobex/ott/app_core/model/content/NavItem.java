/*
 * Describes one navigation entry that can hold child entries of the same type, which forms a tree.
 * Entries sort by position. Equality and hashing both use title, position and id, so icon, url and
 * children have no effect on them.
 */
package com.cyvobex.ott.app_core.model.content;

import java.util.List;
import java.util.Objects;

public class NavItem implements Comparable<NavItem> {
    private String title;
    private int id;
    private String icon;
    private String url;
    private int position;
    private List<NavItem> children;

    public NavItem(String title, int id, String icon, String url, int position, List<NavItem> children) {
        this.title = title;
        this.id = id;
        this.icon = icon;
        this.url = url;
        this.position = position;
        this.children = children;
    }

    @Override
    public int compareTo(NavItem other) {
        // Integer.compare sorts by ascending position without the overflow risk of subtraction.
        // Two unequal entries with the same position still compare as 0.
        return Integer.compare(this.getPosition(), other.getPosition());
    }

    public List<NavItem> getChildren() {
        return children;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NavItem) {
            NavItem o = (NavItem) obj;
            // If the other entry's title is null the result is false, so entries with null titles
            // never match.
            if (o.title != null && o.title.equals(title) && o.position == position && o.id == id)
                return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(title, position, id);
    }

    public int getPosition() {
        return position;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

}
