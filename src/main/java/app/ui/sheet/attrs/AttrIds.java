/*
 * Takes the id from the Material components library, so it names a view that the library's bottom
 * sheet supplies, not one of the app's layouts.
 */
package app.ui.sheet.attrs;

/** Ids of the Material bottom sheet's own views. */
public final class AttrIds {
    public static final int design_bottom_sheet = com.google.android.material.R.id.design_bottom_sheet;
}
