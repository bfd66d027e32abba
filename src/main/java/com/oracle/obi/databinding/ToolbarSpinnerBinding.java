/*
 * Holds the toolbar, its embedded spinner and its embedded progress bar from
 * R.layout.toolbar_spinner. Static factories either inflate that layout or bind to a view already
 * inflated from it. Each factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id. Factories without a component argument pass DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ToolbarSpinnerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar toolbarEmbeddedProgress;

  @NonNull
  public final Spinner toolbarEmbeddedSpinner;

  @NonNull
  public final Toolbar toolbarSpinner;

  /**
   * The parameters arrive in the order progress, spinner, toolbar. A subclass must pass the views
   * in that order, or the casts into these final fields fail.
   */
  protected ToolbarSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar toolbarEmbeddedProgress, Spinner toolbarEmbeddedSpinner,
      Toolbar toolbarSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarEmbeddedProgress = toolbarEmbeddedProgress;
    this.toolbarEmbeddedSpinner = toolbarEmbeddedSpinner;
    this.toolbarSpinner = toolbarSpinner;
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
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
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ToolbarSpinnerBinding>inflateInternal(inflater, R.layout.toolbar_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form gives a detached layout, because the overload it reaches passes a
    // null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static ToolbarSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ToolbarSpinnerBinding>inflateInternal(inflater, R.layout.toolbar_spinner, null, false, component);
  }

  public static ToolbarSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ToolbarSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes that the binding returned for R.layout.toolbar_spinner is a
    // ToolbarSpinnerBinding.
    return (ToolbarSpinnerBinding)bind(component, view, R.layout.toolbar_spinner);
  }
}
