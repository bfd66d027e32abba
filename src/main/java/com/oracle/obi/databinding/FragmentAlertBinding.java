/*
 * Exposes the views of fragment_alert: a RecyclerView inside a SwipeRefreshLayout, a Button for
 * clearing alerts, and the binding of the included view_no_items layout. The included layout is
 * exposed as a binding, not a plain view. Holding that nested binding lets callers reach the
 * included views through catalogNoItems. The short inflate and bind overloads add the default
 * component and delegate to the deprecated forms that call ViewDataBinding.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oracle.obi.R;

/**
 * Binding for fragment_alert: the alert list in its refresh layout, the clear button and the included view_no_items.
 */
public abstract class FragmentAlertBinding extends ViewDataBinding {
  @NonNull
  public final Button actionClearAlerts;

  @NonNull
  public final RecyclerView catalogList;

  @NonNull
  public final ViewNoItemsBinding catalogNoItems;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * catalogNoItems arrives as a complete binding of its own, not a View. The implementation passes
   * the one created for the include, then drives its rebinds and lifecycle from the outer binding.
   */
  protected FragmentAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionClearAlerts, RecyclerView catalogList, ViewNoItemsBinding catalogNoItems,
      SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionClearAlerts = actionClearAlerts;
    this.catalogList = catalogList;
    this.catalogNoItems = catalogNoItems;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertBinding>inflateInternal(inflater, R.layout.fragment_alert, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAlertBinding>inflateInternal(inflater, R.layout.fragment_alert, null, false, component);
  }

  /**
   * Wraps an existing fragment_alert tree. The nested catalogNoItems binding is resolved together
   * with the other views.
   */
  public static FragmentAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAlertBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAlertBinding)bind(component, view, R.layout.fragment_alert);
  }
}
