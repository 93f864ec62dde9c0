/*
 * Forwards lifecycle events to a BaseApp.AppLifecycleListener, passing the lifecycle owner along:
 * ON_START calls onMoveToForeground and ON_STOP calls onMoveToBackground. When a MethodCallsLogger
 * is supplied, each call runs only if approveCall accepts it, so one method is not invoked twice
 * in the same event dispatch.
 */
package com.cyvobex.ott.app_core;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BaseApp_AppLifecycleListener_LifecycleAdapter implements GeneratedAdapter {
    final BaseApp.AppLifecycleListener mReceiver;

    BaseApp_AppLifecycleListener_LifecycleAdapter(BaseApp.AppLifecycleListener receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An onAny pass invokes nothing, and events other than ON_START and ON_STOP fall through
        // without a call.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onMoveToForeground", 2)) {
                mReceiver.onMoveToForeground(owner);
            }
            return;
        }

        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onMoveToBackground", 2)) {
                mReceiver.onMoveToBackground(owner);
            }
            return;
        }
    }
}
