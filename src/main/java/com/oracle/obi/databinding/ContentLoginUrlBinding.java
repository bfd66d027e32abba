/*
 * Declares the typed view handles for the content_login_url layout and the static ways to obtain a
 * binding for it. The eleven handles are final and are assigned once, from the constructor, in the
 * order a subclass passes them. inflate creates the layout, with or without a parent. bind wraps
 * an existing view that was inflated from it. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent(), and the variants that take a component are deprecated.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ContentLoginUrlBinding extends ViewDataBinding {
  @NonNull
  public final ImageView appLogoImageView;

  @NonNull
  public final Button buttonConnect;

  @NonNull
  public final Button buttonSmartlock;

  /**
   * Typed as LinearLayout, not Button, so only LinearLayout and View methods are available through
   * this handle.
   */
  @NonNull
  public final LinearLayout buttonTryDemo;

  @NonNull
  public final AutoCompleteTextView hostEditText;

  @NonNull
  public final ImageButton ivHostCancel;

  @NonNull
  public final Switch loginSsoEnable;

  @NonNull
  public final ImageButton loginUrlSettings;

  @NonNull
  public final TextView textLoading;

  @NonNull
  public final TextView textServerHint;

  @NonNull
  public final TextView textVersion;

  /**
   * Stores each handle exactly as passed. Several parameters share a type, so the subclass's
   * argument order must follow this list or handles end up on the wrong views.
   */
  protected ContentLoginUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView appLogoImageView, Button buttonConnect, Button buttonSmartlock,
      LinearLayout buttonTryDemo, AutoCompleteTextView hostEditText, ImageButton ivHostCancel,
      Switch loginSsoEnable, ImageButton loginUrlSettings, TextView textLoading,
      TextView textServerHint, TextView textVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appLogoImageView = appLogoImageView;
    this.buttonConnect = buttonConnect;
    this.buttonSmartlock = buttonSmartlock;
    this.buttonTryDemo = buttonTryDemo;
    this.hostEditText = hostEditText;
    this.ivHostCancel = ivHostCancel;
    this.loginSsoEnable = loginSsoEnable;
    this.loginUrlSettings = loginUrlSettings;
    this.textLoading = textLoading;
    this.textServerHint = textServerHint;
    this.textVersion = textVersion;
  }

  @NonNull
  public static ContentLoginUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view with no parent layout
    // parameters applied.
    return ViewDataBinding.<ContentLoginUrlBinding>inflateInternal(inflater, R.layout.content_login_url, null, false, component);
  }

  @NonNull
  public static ContentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and adds only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ContentLoginUrlBinding>inflateInternal(inflater, R.layout.content_login_url, root, attachToRoot, component);
  }

  @NonNull
  public static ContentLoginUrlBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentLoginUrlBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on the view having come from content_login_url, which makes the base bind
    // return this type.
    return (ContentLoginUrlBinding)bind(component, view, R.layout.content_login_url);
  }
}
