// Stand-in for com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener (thoughtbot expandablerecyclerview, not on Maven Central).
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /**
     * Opens or closes the group at flatPos; returns true when the group is open afterwards.
     */
    boolean onGroupClick(int flatPos);
}
