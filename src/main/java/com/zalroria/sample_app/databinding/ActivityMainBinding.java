/*
 * Binds the views of the activity_main layout to typed fields, so callers reach each widget
 * without repeated lookups. Both inflate methods end in bind, which can also take a root inflated
 * elsewhere. bind searches the tree for every id, checks that each required view exists and then
 * builds one holder with final fields. The nested language row is bound by
 * ActivityMainItemLangBinding, so its buttons are reached through itemLang. A missing required
 * view stops binding with an exception that names that view's resource id.
 */
package com.zalroria.sample_app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.zalroria.sample_app.R;

/**
 * Every field is final and set once in the private constructor, so a binding keeps the views found
 * at bind time. A new view tree needs a new instance.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * This is the only field that may be null, because bind looks the button up without a check.
   * Callers must test it before use.
   */
  @Nullable
  public final MaterialButton buttonHideSecondpage;

  @NonNull
  public final MaterialButton buttonRefreshSecondpage;

  @NonNull
  public final MaterialButton buttonSend;

  @NonNull
  public final MaterialButton buttonSettings;

  @NonNull
  public final Button buttonSwichLang;

  @NonNull
  public final MaterialButton buttonTts;

  @NonNull
  public final FloatingActionButton buttonVoice2;

  @NonNull
  public final CardView cardSetup;

  @NonNull
  public final MaterialButton iconNewchat;

  @NonNull
  public final ImageView imageSetupQr;

  /**
   * This holds a nested binding rather than a raw view. Its root is the view found under
   * item_lang, and its two buttons were checked when this binding was built.
   */
  @NonNull
  public final ActivityMainItemLangBinding itemLang;

  @NonNull
  public final CardView layoutLanguage;

  @NonNull
  public final FrameLayout layoutMain;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView secondWebview;

  @NonNull
  public final TextInputEditText textRealtimeSpeak;

  @NonNull
  public final WebView webview;

  private ActivityMainBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar,
      @Nullable MaterialButton buttonHideSecondpage,
      @NonNull MaterialButton buttonRefreshSecondpage, @NonNull MaterialButton buttonSend,
      @NonNull MaterialButton buttonSettings, @NonNull Button buttonSwichLang,
      @NonNull MaterialButton buttonTts, @NonNull FloatingActionButton buttonVoice2,
      @NonNull CardView cardSetup, @NonNull MaterialButton iconNewchat,
      @NonNull ImageView imageSetupQr, @NonNull ActivityMainItemLangBinding itemLang,
      @NonNull CardView layoutLanguage, @NonNull FrameLayout layoutMain,
      @NonNull ProgressBar progressBar, @NonNull WebView secondWebview,
      @NonNull TextInputEditText textRealtimeSpeak, @NonNull WebView webview) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.buttonHideSecondpage = buttonHideSecondpage;
    this.buttonRefreshSecondpage = buttonRefreshSecondpage;
    this.buttonSend = buttonSend;
    this.buttonSettings = buttonSettings;
    this.buttonSwichLang = buttonSwichLang;
    this.buttonTts = buttonTts;
    this.buttonVoice2 = buttonVoice2;
    this.cardSetup = cardSetup;
    this.iconNewchat = iconNewchat;
    this.imageSetupQr = imageSetupQr;
    this.itemLang = itemLang;
    this.layoutLanguage = layoutLanguage;
    this.layoutMain = layoutMain;
    this.progressBar = progressBar;
    this.secondWebview = secondWebview;
    this.textRealtimeSpeak = textRealtimeSpeak;
    this.webview = webview;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere. The caller must attach getRoot() itself.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag passed here is always false, so the inflater returns the layout root rather than
    // the parent. A given parent still supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is done here by hand instead. A true flag with a null parent fails with a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The checks run in declaration order, so when several views are missing only the first is
   * reported; appbar comes first.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception below can name the missing view.
    int id;
    // Each failed check breaks out of this labelled block to the error code after it. Reaching the
    // end of the block means every required view was found, and the method returns from inside.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // Optional view: absent in some layout variants.
      MaterialButton buttonHideSecondpage = ViewBindings.findChildViewById(rootView,
          R.id.button_hide_secondpage);

      id = R.id.button_refresh_secondpage;
      MaterialButton buttonRefreshSecondpage = ViewBindings.findChildViewById(rootView, id);
      if (buttonRefreshSecondpage == null) {
        break missingId;
      }

      id = R.id.button_send;
      MaterialButton buttonSend = ViewBindings.findChildViewById(rootView, id);
      if (buttonSend == null) {
        break missingId;
      }

      id = R.id.button_settings;
      MaterialButton buttonSettings = ViewBindings.findChildViewById(rootView, id);
      if (buttonSettings == null) {
        break missingId;
      }

      id = R.id.button_swich_lang;
      Button buttonSwichLang = ViewBindings.findChildViewById(rootView, id);
      if (buttonSwichLang == null) {
        break missingId;
      }

      id = R.id.button_tts;
      MaterialButton buttonTts = ViewBindings.findChildViewById(rootView, id);
      if (buttonTts == null) {
        break missingId;
      }

      id = R.id.button_voice_2;
      FloatingActionButton buttonVoice2 = ViewBindings.findChildViewById(rootView, id);
      if (buttonVoice2 == null) {
        break missingId;
      }

      id = R.id.card_setup;
      CardView cardSetup = ViewBindings.findChildViewById(rootView, id);
      if (cardSetup == null) {
        break missingId;
      }

      id = R.id.icon_newchat;
      MaterialButton iconNewchat = ViewBindings.findChildViewById(rootView, id);
      if (iconNewchat == null) {
        break missingId;
      }

      id = R.id.image_setup_qr;
      ImageView imageSetupQr = ViewBindings.findChildViewById(rootView, id);
      if (imageSetupQr == null) {
        break missingId;
      }

      id = R.id.item_lang;
      View itemLang = ViewBindings.findChildViewById(rootView, id);
      if (itemLang == null) {
        break missingId;
      }
      // Binding the nested row here means a missing btn_lang_en or btn_lang_vi throws from
      // ActivityMainItemLangBinding.bind, naming that id, before the rest of this layout is
      // checked.
      ActivityMainItemLangBinding binditemLang = ActivityMainItemLangBinding.bind(itemLang);

      id = R.id.layout_language;
      CardView layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.layout_main;
      FrameLayout layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.second_webview;
      WebView secondWebview = ViewBindings.findChildViewById(rootView, id);
      if (secondWebview == null) {
        break missingId;
      }

      id = R.id.text_realtime_speak;
      TextInputEditText textRealtimeSpeak = ViewBindings.findChildViewById(rootView, id);
      if (textRealtimeSpeak == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a CoordinatorLayout throws
      // ClassCastException here even after every lookup has passed.
      return new ActivityMainBinding((CoordinatorLayout) rootView, appbar, buttonHideSecondpage,
          buttonRefreshSecondpage, buttonSend, buttonSettings, buttonSwichLang, buttonTts,
          buttonVoice2, cardSetup, iconNewchat, imageSetupQr, binditemLang, layoutLanguage,
          layoutMain, progressBar, secondWebview, textRealtimeSpeak, webview);
    }
    // This yields the full resource name, for example "com.zalroria.sample_app:id/button_send" when
    // the send button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing required view ends in this NullPointerException, so a caller that wants to
    // recover must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
