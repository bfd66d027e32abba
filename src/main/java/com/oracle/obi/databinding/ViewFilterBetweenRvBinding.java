/*
 * Holds the views of a from/to filter with a results list, from R.layout.view_filter_between_rv.
 * It covers the two search fields, a RecyclerView, apply and clear buttons with their layouts, a
 * DotProgressBar, and a nested EmptySearchItemsBinding for the empty state. Static factories
 * inflate the layout or bind to an existing view of it, each ending in
 * ViewDataBinding.inflateInternal or bind with that layout id. Overloads without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oracle.dotprogressbarlibrary.DotProgressBar;
import com.oracle.obi.R;

public abstract class ViewFilterBetweenRvBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final TextView buttonClear;

  /**
   * A nested binding rather than a plain view. Its own views are reached through this object's
   * fields.
   */
  @NonNull
  public final EmptySearchItemsBinding catalogNoItems;

  @NonNull
  public final DotProgressBar dotProgressBar;

  @NonNull
  public final RecyclerView filterRv;

  @NonNull
  public final LinearLayout layoutSearchButtons;

  @NonNull
  public final LinearLayout okCancelLayout;

  @NonNull
  public final EditText textSearchFrom;

  @NonNull
  public final EditText textSearchTo;

  /**
   * Nine views arrive in alphabetical field order and are stored once in final fields. A subclass
   * must match this order, because several neighbouring parameters share a type, such as the two
   * TextViews, the two LinearLayouts and the two EditTexts.
   */
  protected ViewFilterBetweenRvBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApply, TextView buttonClear, EmptySearchItemsBinding catalogNoItems,
      DotProgressBar dotProgressBar, RecyclerView filterRv, LinearLayout layoutSearchButtons,
      LinearLayout okCancelLayout, EditText textSearchFrom, EditText textSearchTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.buttonClear = buttonClear;
    this.catalogNoItems = catalogNoItems;
    this.dotProgressBar = dotProgressBar;
    this.filterRv = filterRv;
    this.layoutSearchButtons = layoutSearchButtons;
    this.okCancelLayout = okCancelLayout;
    this.textSearchFrom = textSearchFrom;
    this.textSearchTo = textSearchTo;
  }

  @NonNull
  public static ViewFilterBetweenRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Only the component differs from the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ViewFilterBetweenRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenRvBinding>inflateInternal(inflater, R.layout.view_filter_between_rv, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterBetweenRvBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the overload with a null parent and attachToRoot false, so the caller must attach
    // getRoot().
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ViewFilterBetweenRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenRvBinding>inflateInternal(inflater, R.layout.view_filter_between_rv, null, false, component);
  }

  public static ViewFilterBetweenRvBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewFilterBetweenRvBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that bind returns a ViewFilterBetweenRvBinding for
    // R.layout.view_filter_between_rv.
    return (ViewFilterBetweenRvBinding)bind(component, view, R.layout.view_filter_between_rv);
  }
}
