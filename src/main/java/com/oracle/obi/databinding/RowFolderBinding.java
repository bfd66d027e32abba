/*
 * Declares the binding type for row_folder. It exposes the folder image and the name view, and a
 * bindable CatalogItem sits in mCatalog. Callers change the catalog through the abstract
 * setCatalog, which the subclass implements by storing it and scheduling a rebind; getCatalog
 * returns the stored value. Instances come from the static inflate and bind overloads, all of
 * which end in inflateInternal or bind with R.layout.row_folder.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.models.CatalogItem;

/**
 * Binding for row_folder: a folder card whose name is bound from the catalog variable.
 */
public abstract class RowFolderBinding extends ViewDataBinding {
  /**
   * Not bound here; callers set its image if needed.
   */
  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final TextView textName;

  /**
   * Change it through setCatalog, which schedules the rebind.
   */
  @Bindable
  protected CatalogItem mCatalog;

  /**
   * Views arrive already cast from the subclass's mapped array, in this parameter order.
   */
  protected RowFolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgFolder, TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgFolder = imgFolder;
    this.textName = textName;
  }

  /**
   * Implementations must store the value and request a rebind, or textName falls out of step.
   */
  public abstract void setCatalog(@Nullable CatalogItem catalog);

  @Nullable
  public CatalogItem getCatalog() {
    // May be null until setCatalog is first called.
    return mCatalog;
  }

  @NonNull
  public static RowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component and delegates to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters for the card.
    return ViewDataBinding.<RowFolderBinding>inflateInternal(inflater, R.layout.row_folder, root, attachToRoot, component);
  }

  @NonNull
  public static RowFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent, so the card's XML layout parameters are not applied until it is attached.
    return ViewDataBinding.<RowFolderBinding>inflateInternal(inflater, R.layout.row_folder, null, false, component);
  }

  public static RowFolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowFolderBinding bind(@NonNull View view, @Nullable Object component) {
    // Fails unless the view is the root of an inflated row_folder; the cast assumes that layout's
    // binding.
    return (RowFolderBinding)bind(component, view, R.layout.row_folder);
  }
}
