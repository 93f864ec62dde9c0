/*
 * Holds typed references to the views of the scroll layout. inflate builds the view tree from
 * LayoutRes.scroll_layout and passes it to bind. bind looks up seven child views by id and throws
 * if any is absent, so a returned binding always has non-null fields. The widget fields are public
 * and final for direct use by callers, while the ScrollView root is reached through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.dialog2.IdRes;
import app.dialog2.LayoutRes;

import com.cyvobex.ui_core.ui.validation.views.ConfirmationEditText;
import com.cyvobex.ui_core.ui.validation.views.TextValidatorView;

public final class ScrollLayoutBinding {

  private final ScrollView rootView;

  public final Button actionButton;

  public final TextValidatorView primaryWidget;

  public final TextValidatorView secondaryWidget;

  public final ConfirmationEditText tertiaryWidget;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView bodyText;

  private ScrollLayoutBinding(
      ScrollView rootView,
      Button actionButton,
      TextValidatorView primaryWidget,
      TextValidatorView secondaryWidget,
      ConfirmationEditText tertiaryWidget,
      TextView titleText,
      TextView subtitleText,
      TextView bodyText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.primaryWidget = primaryWidget;
    this.secondaryWidget = secondaryWidget;
    this.tertiaryWidget = tertiaryWidget;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
  }

  public ScrollView getRoot() {
    return rootView;
  }

  public static ScrollLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards, so root is
    // the layout's own root rather than parent. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(LayoutRes.scroll_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollLayoutBinding bind(View rootView) {
    int id;
    // Each lookup stores its id in id before its null check, so a break leaves id naming the view
    // that was not found. Checks run in field order, so only the first missing view is reported.
    missingId: {
      id = IdRes.action_button;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = IdRes.primary_widget;
      TextValidatorView primaryWidget = rootView.findViewById(id);
      if (primaryWidget == null) {
        break missingId;
      }

      id = IdRes.secondary_widget;
      TextValidatorView secondaryWidget = rootView.findViewById(id);
      if (secondaryWidget == null) {
        break missingId;
      }

      id = IdRes.tertiary_widget;
      ConfirmationEditText tertiaryWidget = rootView.findViewById(id);
      if (tertiaryWidget == null) {
        break missingId;
      }

      id = IdRes.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = IdRes.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = IdRes.body_text;
      TextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ScrollView; binding a view tree with any other root
      // throws ClassCastException.
      return new ScrollLayoutBinding((ScrollView) rootView, actionButton, primaryWidget,
          secondaryWidget, tertiaryWidget, titleText, subtitleText, bodyText);
    }
    // getResourceName turns the id into its full package:type/entry name for the message. If the
    // id is not a known resource, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
