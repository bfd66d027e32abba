/*
 * Holds the three views of a prompt list row: a check box, a radio button and a caption. Static
 * factories either inflate R.layout.row_prompt_list or attach to a view already inflated from it.
 * Each factory ends in ViewDataBinding.inflateInternal or bind with that layout id, and the result
 * is cast to this type. Factories without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class RowPromptListBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textCaption;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The view references are final, so they are
   * set once here and never reassigned.
   */
  protected RowPromptListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, RadioButton radioButton, TextView textCaption) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.radioButton = radioButton;
    this.textCaption = textCaption;
  }

  @NonNull
  public static RowPromptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Differs from the four-argument overload only in using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowPromptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowPromptListBinding>inflateInternal(inflater, R.layout.row_prompt_list, root, attachToRoot, component);
  }

  @NonNull
  public static RowPromptListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RowPromptListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the row comes back detached; the caller must add
    // getRoot() to a parent itself.
    return ViewDataBinding.<RowPromptListBinding>inflateInternal(inflater, R.layout.row_prompt_list, null, false, component);
  }

  public static RowPromptListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static RowPromptListBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding returned for R.layout.row_prompt_list is a
    // RowPromptListBinding.
    return (RowPromptListBinding)bind(component, view, R.layout.row_prompt_list);
  }
}
