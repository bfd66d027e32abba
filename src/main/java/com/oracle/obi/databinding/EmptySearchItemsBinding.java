/*
 * Gives typed access to the single LinearLayout of the empty_search_items layout, along with the
 * ways to obtain it. The inflate overloads build a new view tree from R.layout.empty_search_items,
 * and the bind overloads wrap a view that already exists. Each overload without a component fills
 * in DataBindingUtil.getDefaultComponent() and hands off to its deprecated twin. Only those
 * deprecated forms call into ViewDataBinding.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for empty_search_items, the "no values" panel of the prompt lists. Its root is viewNoItemsLayout.
 */
public abstract class EmptySearchItemsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout viewNoItemsLayout;

  /**
   * A subclass passes the root view it has already found in the tree. The field is final, so it
   * stays fixed for the life of the binding.
   */
  protected EmptySearchItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout viewNoItemsLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewNoItemsLayout = viewNoItemsLayout;
  }

  @NonNull
  public static EmptySearchItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptySearchItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EmptySearchItemsBinding>inflateInternal(inflater, R.layout.empty_search_items, root, attachToRoot, component);
  }

  @NonNull
  public static EmptySearchItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EmptySearchItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the new tree is returned unattached, and no
    // parent is there to supply layout params.
    return ViewDataBinding.<EmptySearchItemsBinding>inflateInternal(inflater, R.layout.empty_search_items, null, false, component);
  }

  public static EmptySearchItemsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EmptySearchItemsBinding bind(@NonNull View view, @Nullable Object component) {
    return (EmptySearchItemsBinding)bind(component, view, R.layout.empty_search_items);
  }
}
