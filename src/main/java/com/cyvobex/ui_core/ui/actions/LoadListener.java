/*
 * A single no-argument callback with no result or payload.
 */
package com.cyvobex.ui_core.ui.actions;

public interface LoadListener {
    void onLoad();
}
