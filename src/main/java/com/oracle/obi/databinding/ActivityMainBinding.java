/*
 * Gives typed access to the activity_main layout through AndroidX data binding. Final fields hold
 * the layout's views, and the static inflate and bind methods create a binding for
 * R.layout.activity_main or attach one to it. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its deprecated twin, which does the work through
 * ViewDataBinding.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.oracle.obi.R;

/**
 * Binding for activity_main: the toolbar, the bottom navigation and the included content_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * Holds the binding of the included content layout rather than a View, so its views are reached
   * through that binding's own fields.
   */
  @NonNull
  public final ContentMainBinding content;

  @NonNull
  public final CoordinatorLayout coordinator;

  @NonNull
  public final FrameLayout layoutNavigation;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final Toolbar toolbar;

  /**
   * A subclass calls this with views it has already looked up; the five views are stored as given.
   */
  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ContentMainBinding content, CoordinatorLayout coordinator, FrameLayout layoutNavigation,
      BottomNavigationView navigation, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.coordinator = coordinator;
    this.layoutNavigation = layoutNavigation;
    this.navigation = navigation;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_main with root as parent, attaching it only when attachToRoot is
    // true, and returns its binding.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above with no parent, so nothing is attached and the root gets no layout params from
    // a parent.
    return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view tree already inflated from activity_main; the result is cast to this type.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
