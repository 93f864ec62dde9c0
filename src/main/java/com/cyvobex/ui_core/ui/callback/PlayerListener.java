/*
 * Six no-argument void callbacks that carry no data to the implementer.
 */
package com.cyvobex.ui_core.ui.callback;

public interface PlayerListener{
    void onPause2();
    void onPlay();
    void onStop();
    void onEmailLoginShown();
    void onSignUpOpened();
    void updateToolbar();
}
