/*
 * Binds the activity_user_settings layout to typed fields. It looks up the same ids, with the same
 * types and in the same order, as ActivitySettingsBinding, but inflates a different layout
 * resource. Callers use inflate to create and bind in one step, or call bind on an existing root.
 * bind returns a holder only when the app bar, collapsing layout, fragment container, scroll view,
 * title and toolbar are all present. Otherwise it throws naming the first missing id. The root is
 * cast to CoordinatorLayout and stored both as rootView and as layoutMain.
 */
package com.zalroria.sample_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.zalroria.sample_app.R;

public final class ActivityUserSettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final FragmentContainerView fragmentSettings;

  /**
   * This refers to the same CoordinatorLayout as getRoot(). bind takes it from the root cast
   * rather than from a child search.
   */
  @NonNull
  public final CoordinatorLayout layoutMain;

  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final TextView textTitleCompact;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityUserSettingsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbar, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull FragmentContainerView fragmentSettings, @NonNull CoordinatorLayout layoutMain,
      @NonNull NestedScrollView main, @NonNull TextView textTitleCompact,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.collapsingLayout = collapsingLayout;
    this.fragmentSettings = fragmentSettings;
    this.layoutMain = layoutMain;
    this.main = main;
    this.textTitleCompact = textTitleCompact;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Apart from the return type, this layout resource is the only difference from the settings
    // binding's inflate. The false flag keeps the returned view the root itself.
    View root = inflater.inflate(R.layout.activity_user_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Ids are checked in the order appbar, collapsing_layout, fragment_settings, main,
    // textTitleCompact, toolbar, and the first absent one is reported.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.collapsing_layout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.fragment_settings;
      FragmentContainerView fragmentSettings = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSettings == null) {
        break missingId;
      }

      // The cast runs here, between fragment_settings and main. A root of another type therefore
      // throws ClassCastException before the last three lookups run.
      CoordinatorLayout layoutMain = (CoordinatorLayout) rootView;

      id = R.id.main;
      NestedScrollView main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.textTitleCompact;
      TextView textTitleCompact = ViewBindings.findChildViewById(rootView, id);
      if (textTitleCompact == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityUserSettingsBinding((CoordinatorLayout) rootView, appbar, collapsingLayout,
          fragmentSettings, layoutMain, main, textTitleCompact, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Any missing required view ends as a NullPointerException carrying its full resource name,
    // never as a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
