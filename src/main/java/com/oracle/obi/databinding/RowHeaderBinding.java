/*
 * Declares the binding type for row_header. It has one public TextView and a bindable String in
 * mHeader. Callers change the header through the abstract setHeader, which the subclass implements
 * by storing it and scheduling a rebind; getHeader returns the stored value. Instances come from
 * the static inflate and bind overloads, all of which end in inflateInternal or bind with
 * R.layout.row_header.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for row_header: a section title bound from the header variable.
 */
public abstract class RowHeaderBinding extends ViewDataBinding {
  @NonNull
  public final TextView textHeader;

  /**
   * Change it through setHeader, which schedules the rebind.
   */
  @Bindable
  protected String mHeader;

  /**
   * The subclass passes the text view already cast from its mapped array.
   */
  protected RowHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textHeader = textHeader;
  }

  /**
   * Implementations must store the value and request a rebind, or textHeader falls out of step;
   * null is allowed.
   */
  public abstract void setHeader(@Nullable String header);

  @Nullable
  public String getHeader() {
    // Null until setHeader is first called.
    return mHeader;
  }

  @NonNull
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the row.
    return ViewDataBinding.<RowHeaderBinding>inflateInternal(inflater, R.layout.row_header, root, attachToRoot, component);
  }

  @NonNull
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the row's XML layout parameters are not applied until it is attached.
    return ViewDataBinding.<RowHeaderBinding>inflateInternal(inflater, R.layout.row_header, null, false, component);
  }

  public static RowHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated row_header; the cast assumes that layout's
    // binding.
    return (RowHeaderBinding)bind(component, view, R.layout.row_header);
  }
}
