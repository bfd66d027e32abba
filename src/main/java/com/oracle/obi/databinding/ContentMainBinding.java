/*
 * Declares typed handles for the content_main layout, a frame container and a view pager. It also
 * offers the static ways to inflate that layout or wrap an existing view of it. The handles are
 * final and are assigned once from the constructor. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), and the component variants are deprecated.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.oracle.obi.R;

public abstract class ContentMainBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragment;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Stores the two handles as passed. The subclass decides which views they point to.
   */
  protected ContentMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragment, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragment = fragment;
    this.viewPager = viewPager;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false gives a detached view with no parent layout
    // parameters.
    return ViewDataBinding.<ContentMainBinding>inflateInternal(inflater, R.layout.content_main, null, false, component);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and supplies only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the view is added to root. With false, root only supplies layout
    // parameters.
    return ViewDataBinding.<ContentMainBinding>inflateInternal(inflater, R.layout.content_main, root, attachToRoot, component);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from content_main.
    return (ContentMainBinding)bind(component, view, R.layout.content_main);
  }
}
