/*
 * Abstract binding for the filter drawer layout, holding its four image buttons, title text, list
 * and outer linear layout in public final fields that the protected constructor sets once. The
 * inflate overloads without a component fetch the default component and forward to the ones that
 * take it. Those inflate the drawer layout through inflateInternal, either under a given parent or
 * with no parent and unattached. The bind overloads wrap an existing drawer view using the same
 * layout id.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oracle.obi.R;

public abstract class ViewFilterDrawerBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonApply;

  @NonNull
  public final ImageButton buttonClearPrompt;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageButton buttonPromptList;

  @NonNull
  public final LinearLayout filterLayout;

  @NonNull
  public final RecyclerView filterRv;

  @NonNull
  public final TextView textTitle;

  /**
   * Four of these parameters share the ImageButton type, so if the subclass passes them in the
   * wrong order the code still compiles but binds the wrong buttons to the fields.
   */
  protected ViewFilterDrawerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonApply, ImageButton buttonClearPrompt, ImageButton buttonClose,
      ImageButton buttonPromptList, LinearLayout filterLayout, RecyclerView filterRv,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.buttonClearPrompt = buttonClearPrompt;
    this.buttonClose = buttonClose;
    this.buttonPromptList = buttonPromptList;
    this.filterLayout = filterLayout;
    this.filterRv = filterRv;
    this.textTitle = textTitle;
  }

  @NonNull
  public static ViewFilterDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // This overload and the unparented one below must use the same layout id as bind, so that
    // inflating and binding yield the same binding type.
    return ViewDataBinding.<ViewFilterDrawerBinding>inflateInternal(inflater, R.layout.view_filter_drawer, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterDrawerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterDrawerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached anywhere and the caller must add
    // it.
    return ViewDataBinding.<ViewFilterDrawerBinding>inflateInternal(inflater, R.layout.view_filter_drawer, null, false, component);
  }

  public static ViewFilterDrawerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFilterDrawerBinding bind(@NonNull View view, @Nullable Object component) {
    // The component may be null; the cast holds because the layout id selects this binding type.
    return (ViewFilterDrawerBinding)bind(component, view, R.layout.view_filter_drawer);
  }
}
