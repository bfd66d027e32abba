/*
 * Holds the views of a between-dates filter: a "from" text view, a "to" text view and a divider,
 * all from R.layout.view_filter_between_calendar. Static factories either inflate that layout or
 * bind to a view already inflated from it. Every path ends in ViewDataBinding.inflateInternal or
 * bind with that layout id. Overloads without a component argument use
 * DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ViewFilterBetweenCalendarBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final TextView fromCalendar;

  @NonNull
  public final TextView toCalendar;

  /**
   * The three views are stored in final fields. The binding never replaces them, and a subclass
   * supplies them in the order divider, fromCalendar, toCalendar.
   */
  protected ViewFilterBetweenCalendarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, TextView fromCalendar, TextView toCalendar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.fromCalendar = fromCalendar;
    this.toCalendar = toCalendar;
  }

  @NonNull
  public static ViewFilterBetweenCalendarBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ViewFilterBetweenCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenCalendarBinding>inflateInternal(inflater, R.layout.view_filter_between_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterBetweenCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Reaches the overload that passes a null parent and attachToRoot false, so the caller
    // attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ViewFilterBetweenCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenCalendarBinding>inflateInternal(inflater, R.layout.view_filter_between_calendar, null, false, component);
  }

  public static ViewFilterBetweenCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewFilterBetweenCalendarBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes bind returns a ViewFilterBetweenCalendarBinding for this layout id.
    return (ViewFilterBetweenCalendarBinding)bind(component, view, R.layout.view_filter_between_calendar);
  }
}
