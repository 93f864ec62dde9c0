/*
 * Seven no-argument void callbacks; none of them passes data to the implementer.
 */
package com.cyvobex.ui_core.ui.actions;

public interface ControlListener {
        void onBuffer();
        void onError();
        void onEnded();
        void onSeek();
        void onLoginCompleted();
        void openLogin();
        void openHome();
}
