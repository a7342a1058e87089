/*
 * Binds the activity_qr_show layout, a CoordinatorLayout root with five required child views, to
 * typed fields. inflate creates the layout and hands it to bind, and bind can also take a root
 * inflated elsewhere. bind looks up the views in a fixed order. It returns a holder only when all
 * of them exist; otherwise it throws with the name of the first one missing.
 */
package com.zalroria.sample_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zalroria.sample_app.R;

public final class ActivityQrShowBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnCopy;

  @NonNull
  public final CardView cardSetup;

  @NonNull
  public final ImageView imageSetupQr;

  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final TextView textRaw;

  /**
   * The constructor is private, so every instance comes from bind and holds only views that were
   * found.
   */
  private ActivityQrShowBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnCopy,
      @NonNull CardView cardSetup, @NonNull ImageView imageSetupQr,
      @NonNull FrameLayout layoutMain, @NonNull TextView textRaw) {
    this.rootView = rootView;
    this.btnCopy = btnCopy;
    this.cardSetup = cardSetup;
    this.imageSetupQr = imageSetupQr;
    this.layoutMain = layoutMain;
    this.textRaw = textRaw;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false, so the call returns the layout root. The parent, if any,
    // supplies layout parameters only.
    View root = inflater.inflate(R.layout.activity_qr_show, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrShowBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // The lookup order is btn_copy, card_setup, image_setup_qr, layout_main, text_raw. A failure
    // names the first missing id in that order.
    missingId: {
      id = R.id.btn_copy;
      Button btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.card_setup;
      CardView cardSetup = ViewBindings.findChildViewById(rootView, id);
      if (cardSetup == null) {
        break missingId;
      }

      id = R.id.image_setup_qr;
      ImageView imageSetupQr = ViewBindings.findChildViewById(rootView, id);
      if (imageSetupQr == null) {
        break missingId;
      }

      id = R.id.layout_main;
      FrameLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.text_raw;
      TextView textRaw = ViewBindings.findChildViewById(rootView, id);
      if (textRaw == null) {
        break missingId;
      }

      // The unchecked cast runs last, so a root of another type throws ClassCastException only
      // after all five views were found.
      return new ActivityQrShowBinding((CoordinatorLayout) rootView, btnCopy, cardSetup,
          imageSetupQr, layoutMain, textRaw);
    }
    // For example, this gives "com.zalroria.sample_app:id/text_raw" when only the raw text view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
