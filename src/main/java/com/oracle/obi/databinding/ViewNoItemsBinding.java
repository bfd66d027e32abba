/*
 * Gives typed access to the empty-list layout: an image, a message text and a constraint-layout
 * container. All three are final fields, set once by the protected constructor from views the
 * concrete binding locates. Callers get an instance through the inflate overloads, which all reach
 * inflateInternal with R.layout.view_no_items, or through bind for a view already inflated from
 * that layout. Overloads that take no component use DataBindingUtil's default one.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ViewNoItemsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView emptyListImageView;

  @NonNull
  public final TextView emptyListMessage;

  @NonNull
  public final ConstraintLayout viewNoItemsLayout;

  protected ViewNoItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView emptyListImageView, TextView emptyListMessage,
      ConstraintLayout viewNoItemsLayout) {
    // The superclass receives the root and the local field count before the view fields are
    // assigned. The fields are never reassigned after construction.
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyListImageView = emptyListImageView;
    this.emptyListMessage = emptyListMessage;
    this.viewNoItemsLayout = viewNoItemsLayout;
  }

  @NonNull
  public static ViewNoItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default binding component and forwards all other arguments unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root. A non-null root still
    // supplies layout params when the view is not attached.
    return ViewDataBinding.<ViewNoItemsBinding>inflateInternal(inflater, R.layout.view_no_items, root, attachToRoot, component);
  }

  @NonNull
  public static ViewNoItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewNoItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the view is inflated detached, so the caller must add it to a view
    // hierarchy.
    return ViewDataBinding.<ViewNoItemsBinding>inflateInternal(inflater, R.layout.view_no_items, null, false, component);
  }

  public static ViewNoItemsBinding bind(@NonNull View view) {
    // Uses the component installed as DataBindingUtil's default, which is null unless one was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewNoItemsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from view_no_items, since the layout id determines
    // which binding is created.
    return (ViewNoItemsBinding)bind(component, view, R.layout.view_no_items);
  }
}
