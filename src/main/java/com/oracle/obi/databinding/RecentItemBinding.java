/*
 * Holds typed references to the views of the recent_item layout, plus one bindable CatalogItem
 * variable. Callers create it through the inflate or bind overloads, which all resolve
 * R.layout.recent_item through ViewDataBinding, and then pass an item to setRecentcatelog. The
 * concrete subclass copies that item's text into the view fields on its next binding pass.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;
import com.oracle.obi.models.CatalogItem;

public abstract class RecentItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout backgroundDescription;

  @NonNull
  public final ImageView imageCategory;

  @NonNull
  public final ImageView imageFavorite;

  @NonNull
  public final ImageView imageShare;

  @NonNull
  public final FrameLayout layoutFavorite;

  @NonNull
  public final FrameLayout layoutShare;

  @NonNull
  public final ImageView mainImage;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textLastUpdated;

  @NonNull
  public final TextView textTitle;

  /**
   * The last item given to setRecentcatelog. It is null until one is set, and getRecentcatelog
   * returns it unchanged.
   */
  @Bindable
  protected CatalogItem mRecentcatelog;

  /**
   * The views arrive already found by the subclass, in the alphabetical order of the field names,
   * and are stored once in final fields.
   */
  protected RecentItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout backgroundDescription, ImageView imageCategory, ImageView imageFavorite,
      ImageView imageShare, FrameLayout layoutFavorite, FrameLayout layoutShare,
      ImageView mainImage, TextView textDescription, TextView textLastUpdated,
      TextView textTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundDescription = backgroundDescription;
    this.imageCategory = imageCategory;
    this.imageFavorite = imageFavorite;
    this.imageShare = imageShare;
    this.layoutFavorite = layoutFavorite;
    this.layoutShare = layoutShare;
    this.mainImage = mainImage;
    this.textDescription = textDescription;
    this.textLastUpdated = textLastUpdated;
    this.textTitle = textTitle;
  }

  /**
   * Implemented by the generated subclass, which stores the item, marks it dirty and schedules a
   * rebind. null is accepted.
   */
  public abstract void setRecentcatelog(@Nullable CatalogItem recentcatelog);

  @Nullable
  public CatalogItem getRecentcatelog() {
    return mRecentcatelog;
  }

  /**
   * Passes along the default component. Even when attachToRoot is false, root still supplies the
   * layout parameters for the inflated card.
   */
  @NonNull
  public static RecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RecentItemBinding>inflateInternal(inflater, R.layout.recent_item, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the root view gets no layout parameters from a container until
   * the caller adds it to one.
   */
  @NonNull
  public static RecentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RecentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RecentItemBinding>inflateInternal(inflater, R.layout.recent_item, null, false, component);
  }

  public static RecentItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what the base bind returns for R.layout.recent_item; the layout id selects the binding
   * class.
   */
  @Deprecated
  public static RecentItemBinding bind(@NonNull View view, @Nullable Object component) {
    return (RecentItemBinding)bind(component, view, R.layout.recent_item);
  }
}
