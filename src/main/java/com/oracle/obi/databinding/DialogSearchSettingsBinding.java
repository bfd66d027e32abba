/*
 * Abstract binding for the dialog_search_settings layout, with no view fields and no variables,
 * only the constructor and the factory methods. The inflate overloads inflate
 * R.layout.dialog_search_settings through ViewDataBinding, and bind attaches to an existing view
 * tree. Each overload without a component argument passes DataBindingUtil.getDefaultComponent() to
 * its deprecated twin.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for dialog_search_settings. No code reads its views, so it exposes none.
 */
public abstract class DialogSearchSettingsBinding extends ViewDataBinding {
  protected DialogSearchSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DialogSearchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout params and the returned root is not added
    // to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSearchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogSearchSettingsBinding>inflateInternal(inflater, R.layout.dialog_search_settings, root, attachToRoot, component);
  }

  @NonNull
  public static DialogSearchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogSearchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent, so nothing is attached and the caller adds the root view itself.
    return ViewDataBinding.<DialogSearchSettingsBinding>inflateInternal(inflater, R.layout.dialog_search_settings, null, false, component);
  }

  public static DialogSearchSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogSearchSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated dialog_search_settings view tree and casts the result.
    return (DialogSearchSettingsBinding)bind(component, view, R.layout.dialog_search_settings);
  }
}
