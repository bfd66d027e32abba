/*
 * Abstract binding for dialog_slider_change that exposes the value EditText and the apply and
 * cancel TextViews as final fields, with no bindable variables. A concrete subclass looks up the
 * views and passes them to the protected constructor. The static inflate and bind methods create
 * or attach a binding for R.layout.dialog_slider_change, and those without a component argument
 * pass DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for dialog_slider_change: the value field and the cancel and apply buttons.
 */
public abstract class DialogSliderChangeBinding extends ViewDataBinding {
  /**
   * A TextView, not a Button, and this binding sets no listener on it, so the caller has to attach
   * click handling.
   */
  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final TextView buttonCancel;

  /**
   * Holds the raw text the user types; the binding neither parses nor checks it.
   */
  @NonNull
  public final EditText sliderValue;

  protected DialogSliderChangeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApply, TextView buttonCancel, EditText sliderValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.buttonCancel = buttonCancel;
    this.sliderValue = sliderValue;
  }

  @NonNull
  public static DialogSliderChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSliderChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSliderChangeBinding>inflateInternal(inflater, R.layout.dialog_slider_change, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSliderChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSliderChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and no attachment, so the caller places the returned root.
    return ViewDataBinding.<DialogSliderChangeBinding>inflateInternal(inflater, R.layout.dialog_slider_change, null, false, component);
  }

  public static DialogSliderChangeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSliderChangeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogSliderChangeBinding)bind(component, view, R.layout.dialog_slider_change);
  }
}
