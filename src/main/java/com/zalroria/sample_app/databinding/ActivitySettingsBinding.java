/*
 * Binds the activity_settings layout, whose CoordinatorLayout root holds an app bar, a collapsing
 * toolbar, a fragment container, a scroll view and a compact title. inflate creates the layout and
 * hands its root to bind, which can also be called on a tree inflated elsewhere. bind checks the
 * required children in order and throws naming the first missing id. The root itself is exposed
 * twice, as getRoot() and as layoutMain.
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

public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final FragmentContainerView fragmentSettings;

  /**
   * This is the same object as the root returned by getRoot(). bind assigns it by casting the
   * root, not by a lookup.
   */
  @NonNull
  public final CoordinatorLayout layoutMain;

  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final TextView textTitleCompact;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivitySettingsBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false in this call, so the root comes back rather than the parent. Any
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // A true flag with a null parent throws NullPointerException here, before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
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

      // layoutMain gets no lookup and no null check because the root is non-null by contract. This
      // cast throws ClassCastException if the root is not a CoordinatorLayout, before main and the
      // later views are searched.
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

      // The second cast of the same root cannot fail, since the one for layoutMain already
      // succeeded.
      return new ActivitySettingsBinding((CoordinatorLayout) rootView, appbar, collapsingLayout,
          fragmentSettings, layoutMain, main, textTitleCompact, toolbar);
    }
    // id holds the last id tried, so a missing title gives
    // "com.zalroria.sample_app:id/textTitleCompact".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
