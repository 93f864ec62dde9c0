/*
 * contentMenu here and in app.core.ui.MenuRes name the same content_menu resource.
 */
package app.dialog2;

/**
 * Menus, from the app's R.
 */
public final class MenuRes {
    public static final int main = com.picardia.ott.R.menu.main;
    public static final int contentMenu = com.picardia.ott.R.menu.content_menu;
    public static final int bottom_nav_menu = com.picardia.ott.R.menu.bottom_nav_menu;
}
