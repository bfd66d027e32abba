/*
 * Declares the typed handle to fragment_login_url, whose only field is the binding of the included
 * content_login_url layout. The static inflate and bind methods all pass
 * R.layout.fragment_login_url to the data binding runtime, which returns the concrete subclass for
 * the inflated variant. Overloads without a component use DataBindingUtil.getDefaultComponent().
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
 * Binding for fragment_login_url (both folders): the included content_login_url.
 */
public abstract class FragmentLoginUrlBinding extends ViewDataBinding {
  /**
   * This is an included binding, so the views of content_login_url are reached through its fields.
   */
  @NonNull
  public final ContentLoginUrlBinding content;

  /**
   * The subclass constructor passes the include's binding here once, and the field never changes
   * afterwards.
   */
  protected FragmentLoginUrlBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentLoginUrlBinding content) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
  }

  @NonNull
  public static FragmentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With a parent and attachToRoot false, the parent only supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLoginUrlBinding>inflateInternal(inflater, R.layout.fragment_login_url, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLoginUrlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLoginUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the top element's layout_ attributes are dropped, and the caller attaches
    // the returned root.
    return ViewDataBinding.<FragmentLoginUrlBinding>inflateInternal(inflater, R.layout.fragment_login_url, null, false, component);
  }

  public static FragmentLoginUrlBinding bind(@NonNull View view) {
    // For a view already inflated from fragment_login_url, such as a fragment's root view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLoginUrlBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentLoginUrlBinding)bind(component, view, R.layout.fragment_login_url);
  }
}
