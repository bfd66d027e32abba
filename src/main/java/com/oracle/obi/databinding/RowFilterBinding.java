/*
 * Declares the binding type for row_filter. Five public views are fixed at construction, and a
 * bindable FilterItem sits in mItem. Callers change the item through the abstract setItem, which
 * the subclass implements by storing it and scheduling a rebind; getItem returns the stored value.
 * Instances come from the static inflate and bind overloads, all of which end in inflateInternal
 * or bind with R.layout.row_filter.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.handlers.prompts.FilterItem;

/**
 * Binding for row_filter, one prompt of the filter drawer: its caption, bound from the item, its values and its content.
 */
public abstract class RowFilterBinding extends ViewDataBinding {
  /**
   * The only interactive view of the row; this type attaches no listener to it.
   */
  @NonNull
  public final ImageButton buttonOpen;

  @NonNull
  public final TextView filterName;

  /**
   * Not bound by this type; callers fill it in.
   */
  @NonNull
  public final TextView filterValues;

  /**
   * Left empty here; callers put the prompt's input view into it.
   */
  @NonNull
  public final FrameLayout frameContent;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * Change it through setItem, which schedules the rebind.
   */
  @Bindable
  protected FilterItem mItem;

  /**
   * Views arrive already cast from the subclass's mapped array, in this parameter order.
   */
  protected RowFilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonOpen, TextView filterName, TextView filterValues, FrameLayout frameContent,
      LinearLayout layoutContent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonOpen = buttonOpen;
    this.filterName = filterName;
    this.filterValues = filterValues;
    this.frameContent = frameContent;
    this.layoutContent = layoutContent;
  }

  /**
   * Implementations must store the item and request a rebind, or filterName falls out of step.
   */
  public abstract void setItem(@Nullable FilterItem item);

  @Nullable
  public FilterItem getItem() {
    // Returns the stored reference, which may be null before any setItem.
    return mItem;
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the row.
    return ViewDataBinding.<RowFilterBinding>inflateInternal(inflater, R.layout.row_filter, root, attachToRoot, component);
  }

  @NonNull
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the row's XML layout parameters are not applied until it is attached.
    return ViewDataBinding.<RowFilterBinding>inflateInternal(inflater, R.layout.row_filter, null, false, component);
  }

  public static RowFilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFilterBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated row_filter; the cast assumes that layout's
    // binding.
    return (RowFilterBinding)bind(component, view, R.layout.row_filter);
  }
}
