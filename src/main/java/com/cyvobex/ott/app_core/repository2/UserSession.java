/*
 * Declares access to the current UserInfo and a setter for a UserAccountManager.UpdateListener.
 */
package com.cyvobex.ott.app_core.repository2;

import com.cyvobex.ott.app_core.controller.UserAccountManager;
import com.cyvobex.ott.app_core.model.UserInfo;

public interface UserSession {
    void setAuthListener(UserAccountManager.UpdateListener listener);
    UserInfo getUser();

    void setUser(UserInfo user);
}
