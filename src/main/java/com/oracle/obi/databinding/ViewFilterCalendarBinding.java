/*
 * Abstract binding for the calendar filter layout, holding its one text view and offering static
 * inflate and bind factories. The inflate overloads that take no component look up the default
 * component and forward to the deprecated overloads that take one. Those call inflateInternal with
 * the calendar layout id, and bind hands that same id to the base class.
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

public abstract class ViewFilterCalendarBinding extends ViewDataBinding {
  @NonNull
  public final TextView textCalendar;

  /**
   * The concrete subclass passes the found text view here; the field is final and is set only
   * once.
   */
  protected ViewFilterCalendarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textCalendar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textCalendar = textCalendar;
  }

  @NonNull
  public static ViewFilterCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    return ViewDataBinding.<ViewFilterCalendarBinding>inflateInternal(inflater, R.layout.view_filter_calendar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the returned root is not attached to any parent.
    return ViewDataBinding.<ViewFilterCalendarBinding>inflateInternal(inflater, R.layout.view_filter_calendar, null, false, component);
  }

  public static ViewFilterCalendarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFilterCalendarBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through unchanged and may be null. The layout id tells the base bind
    // which binding to build for the view.
    return (ViewFilterCalendarBinding)bind(component, view, R.layout.view_filter_calendar);
  }
}
