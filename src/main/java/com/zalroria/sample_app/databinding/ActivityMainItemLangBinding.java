/*
 * Binds the two language buttons of the activity_main_item_lang layout, whose root is a
 * LinearLayout. Callers reach it through inflate, which creates the row and then calls bind. They
 * can also call bind directly on an existing view, as ActivityMainBinding does for its item_lang
 * child.
 */
package com.zalroria.sample_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalroria.sample_app.R;

public final class ActivityMainItemLangBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnLangEn;

  @NonNull
  public final Button btnLangVi;

  private ActivityMainItemLangBinding(@NonNull LinearLayout rootView, @NonNull Button btnLangEn,
      @NonNull Button btnLangVi) {
    this.rootView = rootView;
    this.btnLangEn = btnLangEn;
    this.btnLangVi = btnLangVi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainItemLangBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainItemLangBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent only supplies layout parameters. The root is attached, if at all, by the
    // addView call below.
    View root = inflater.inflate(R.layout.activity_main_item_lang, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainItemLangBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // btn_lang_en is checked before btn_lang_vi, so if both are missing the error names
    // btn_lang_en.
    missingId: {
      id = R.id.btn_lang_en;
      Button btnLangEn = ViewBindings.findChildViewById(rootView, id);
      if (btnLangEn == null) {
        break missingId;
      }

      id = R.id.btn_lang_vi;
      Button btnLangVi = ViewBindings.findChildViewById(rootView, id);
      if (btnLangVi == null) {
        break missingId;
      }

      // This cast is unchecked. A root other than a LinearLayout throws ClassCastException after
      // both buttons were found.
      return new ActivityMainItemLangBinding((LinearLayout) rootView, btnLangEn, btnLangVi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
