/*
 * Exposes content_menu, the same menu that app.dialog2.MenuRes.contentMenu names.
 */
package app.core.ui;

/**
 * Menus that the content details page inflates, from the app's R.
 */
public final class MenuRes {
    public static final int contentMenu = com.picardia.ott.R.menu.content_menu;
}
