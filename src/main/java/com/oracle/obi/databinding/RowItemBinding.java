/*
 * Base binding for the row_item catalog card. It holds final references to thirteen views and the
 * catalog variable, while a subclass supplies setCatalog and the rebind work. The static inflate
 * methods inflate R.layout.row_item and return its binding, and bind wraps a view that is already
 * inflated. The overloads without a component pass DataBindingUtil's default component to the
 * deprecated overloads that take one explicitly.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.common.utils.ui.ReportImageView;
import com.oracle.obi.models.CatalogItem;

/**
 * Binding for row_item, a catalog item card, with its catalog variable.
 */
public abstract class RowItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonFavorite;

  @NonNull
  public final ImageButton buttonShare;

  @NonNull
  public final LinearLayout contentInfoLayout;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final ImageView imagePlaceholder;

  @NonNull
  public final ReportImageView imageScreenshot;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final RelativeLayout layoutContentInfo;

  @NonNull
  public final FrameLayout layoutPlaceholder;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTime;

  /**
   * Change it through setCatalog, which schedules the rebind.
   */
  @Bindable
  protected CatalogItem mCatalog;

  /**
   * The views arrive already located by the subclass, and _localFieldCount goes straight to
   * ViewDataBinding.
   */
  protected RowItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonFavorite, ImageButton buttonShare, LinearLayout contentInfoLayout,
      View divider1, View divider2, ImageView imagePlaceholder, ReportImageView imageScreenshot,
      ImageView imgFolder, LinearLayout layoutButtons, RelativeLayout layoutContentInfo,
      FrameLayout layoutPlaceholder, TextView textName, TextView textTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonFavorite = buttonFavorite;
    this.buttonShare = buttonShare;
    this.contentInfoLayout = contentInfoLayout;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.imagePlaceholder = imagePlaceholder;
    this.imageScreenshot = imageScreenshot;
    this.imgFolder = imgFolder;
    this.layoutButtons = layoutButtons;
    this.layoutContentInfo = layoutContentInfo;
    this.layoutPlaceholder = layoutPlaceholder;
    this.textName = textName;
    this.textTime = textTime;
  }

  public abstract void setCatalog(@Nullable CatalogItem catalog);

  @Nullable
  public CatalogItem getCatalog() {
    // Returns the last stored value, which stays null until a catalog is set.
    return mCatalog;
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated card is added to root. When it is false, root only
    // supplies the layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowItemBinding>inflateInternal(inflater, R.layout.row_item, root, attachToRoot, component);
  }

  @NonNull
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the card is returned detached and has no parent
    // layout parameters.
    return ViewDataBinding.<RowItemBinding>inflateInternal(inflater, R.layout.row_item, null, false, component);
  }

  public static RowItemBinding bind(@NonNull View view) {
    // For a view already inflated from row_item, this uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RowItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast depends on R.layout.row_item producing a RowItemBinding.
    return (RowItemBinding)bind(component, view, R.layout.row_item);
  }
}
