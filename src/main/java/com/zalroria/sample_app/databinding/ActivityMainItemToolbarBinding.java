/*
 * Binds the activity_main_item_toolbar layout, a LinearLayout root that holds one settings button.
 * The inflate methods create the layout and pass its root to bind, which also works on a tree
 * inflated elsewhere. bind either returns a holder with the button or throws naming the missing
 * id.
 */
package com.zalroria.sample_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.zalroria.sample_app.R;

public final class ActivityMainItemToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonSettings;

  private ActivityMainItemToolbarBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonSettings) {
    this.rootView = rootView;
    this.buttonSettings = buttonSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainItemToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainItemToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main_item_toolbar, parent, false);
    // With a true flag the root is added at the end of parent. A null parent then throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainItemToolbarBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // There is only one required view, so the id kept for the error message can only be
    // button_settings.
    missingId: {
      id = R.id.button_settings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout fails with
      // ClassCastException.
      return new ActivityMainItemToolbarBinding((LinearLayout) rootView, buttonSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
