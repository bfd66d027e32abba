/*
 * Holds a from/to text-entry filter from R.layout.view_filter_between_edit_box. It has two
 * EditText fields, the LinearLayout around them, and a TextView used as the apply button. Static
 * factories either inflate the layout or bind to an existing view of it. Both routes end in
 * ViewDataBinding.inflateInternal or bind with that layout id. Factories with no component
 * argument use DataBindingUtil.getDefaultComponent().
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

import com.oracle.obi.R;

public abstract class ViewFilterBetweenEditBoxBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonApply;

  @NonNull
  public final LinearLayout fromToLayout;

  @NonNull
  public final EditText textSearchFrom;

  @NonNull
  public final EditText textSearchTo;

  /**
   * All four views are set once into final fields. A subclass passes them in the order
   * buttonApply, fromToLayout, textSearchFrom, textSearchTo.
   */
  protected ViewFilterBetweenEditBoxBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView buttonApply, LinearLayout fromToLayout,
      EditText textSearchFrom, EditText textSearchTo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.fromToLayout = fromToLayout;
    this.textSearchFrom = textSearchFrom;
    this.textSearchTo = textSearchTo;
  }

  @NonNull
  public static ViewFilterBetweenEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Differs from the four-argument overload only in the component it supplies.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ViewFilterBetweenEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenEditBoxBinding>inflateInternal(inflater, R.layout.view_filter_between_edit_box, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterBetweenEditBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Goes through the overload with a null parent and attachToRoot false, so the returned root is
    // not attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ViewFilterBetweenEditBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewFilterBetweenEditBoxBinding>inflateInternal(inflater, R.layout.view_filter_between_edit_box, null, false, component);
  }

  public static ViewFilterBetweenEditBoxBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ViewFilterBetweenEditBoxBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes that bind yields a ViewFilterBetweenEditBoxBinding for
    // R.layout.view_filter_between_edit_box.
    return (ViewFilterBetweenEditBoxBinding)bind(component, view, R.layout.view_filter_between_edit_box);
  }
}
