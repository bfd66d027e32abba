/*
 * Declares the binding type for fragment_webview. It has seven public final fields for the web
 * view, the toolbar, the error panel and the button row, fixed at construction and read directly
 * by callers. Instances come from the static inflate and bind overloads, all of which end in
 * inflateInternal or bind with R.layout.fragment_webview. A subclass supplies each view already
 * cast from its mapped array.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for fragment_webview: the SSO web view with its toolbar, error panel and cancel button.
 */
public abstract class FragmentWebviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final WebView fragmentWebview;

  /**
   * A nested binding for the included toolbar layout, not a view; the toolbar's own views are
   * reached through it.
   */
  @NonNull
  public final ToolbarSpinnerBinding fragmentWebviewToolbar;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final LinearLayout layoutButtons;

  /**
   * The error panel, shown apart from the web view and holding imageError and textError.
   */
  @NonNull
  public final RelativeLayout layoutError;

  @NonNull
  public final TextView textError;

  /**
   * Views arrive in this parameter order; _localFieldCount sizes the base class's table of
   * observed fields.
   */
  protected FragmentWebviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonCancel, WebView fragmentWebview, ToolbarSpinnerBinding fragmentWebviewToolbar,
      ImageView imageError, LinearLayout layoutButtons, RelativeLayout layoutError,
      TextView textError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCancel = buttonCancel;
    this.fragmentWebview = fragmentWebview;
    this.fragmentWebviewToolbar = fragmentWebviewToolbar;
    this.imageError = imageError;
    this.layoutButtons = layoutButtons;
    this.layoutError = layoutError;
    this.textError = textError;
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the inflated view.
    return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the root's XML layout parameters are not applied until the view is attached.
    return ViewDataBinding.<FragmentWebviewBinding>inflateInternal(inflater, R.layout.fragment_webview, null, false, component);
  }

  public static FragmentWebviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentWebviewBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated fragment_webview; the cast assumes that
    // layout's binding comes back.
    return (FragmentWebviewBinding)bind(component, view, R.layout.fragment_webview);
  }
}
