/*
 * Gives typed access to the load-more layout, which exposes a single dot progress bar that the
 * protected constructor stores once. All inflate overloads end in inflateInternal with
 * R.layout.view_load_more. The shorter overloads fill in the default binding component or, when no
 * parent is given, inflate the view detached. bind wraps a view that was already inflated from the
 * same layout.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.dotprogressbarlibrary.DotProgressBar;
import com.oracle.obi.R;

public abstract class ViewLoadMoreBinding extends ViewDataBinding {
  @NonNull
  public final DotProgressBar dotProgressBar;

  protected ViewLoadMoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DotProgressBar dotProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotProgressBar = dotProgressBar;
  }

  @NonNull
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with DataBindingUtil's default component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates view_load_more into root, adds it only when attachToRoot is true,
    // and returns the binding built for it.
    return ViewDataBinding.<ViewLoadMoreBinding>inflateInternal(inflater, R.layout.view_load_more, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the view is created unattached and gets no layout params from
    // a parent.
    return ViewDataBinding.<ViewLoadMoreBinding>inflateInternal(inflater, R.layout.view_load_more, null, false, component);
  }

  public static ViewLoadMoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLoadMoreBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the binding made for the view, and the cast assumes the view came from
    // view_load_more.
    return (ViewLoadMoreBinding)bind(component, view, R.layout.view_load_more);
  }
}
