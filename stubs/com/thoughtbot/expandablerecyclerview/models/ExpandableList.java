// Stand-in for com.thoughtbot.expandablerecyclerview.models.ExpandableList (thoughtbot expandablerecyclerview, not on Maven Central): the groups, which of them are open, and flat row positions.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int rowCount(int groupIndex) {
        return expandedGroupIndexes[groupIndex] ? groups.get(groupIndex).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += rowCount(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int adjusted = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int rows = rowCount(i);
            if (adjusted == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, i, -1, flatPos);
            } else if (adjusted < rows) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, i, adjusted - 1, flatPos);
            }
            adjusted -= rows;
        }
        throw new IllegalArgumentException("Unknown position: " + flatPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int flat = 0;
        for (int i = 0; i < groupIndex; i++) {
            flat += rowCount(i);
        }
        return flat;
    }
}
