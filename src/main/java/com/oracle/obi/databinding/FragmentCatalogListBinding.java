/*
 * Declares the typed handle to fragment_catalog_list. It has five final fields, filled once by a
 * subclass constructor, and static factories that either inflate the layout or attach to a view
 * already inflated. Every factory ends in the data binding runtime with
 * R.layout.fragment_catalog_list, which picks the concrete binding for that layout. The overloads
 * without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.oracle.obi.R;

/**
 * Binding for fragment_catalog_list: breadcrumb, the catalog list in its refresh layout and the included view_no_items.
 */
public abstract class FragmentCatalogListBinding extends ViewDataBinding {
  @NonNull
  public final View breadcrumbDivider;

  @NonNull
  public final RecyclerView catalogList;

  /**
   * This is the binding of the included view_no_items layout, not a view; its views are reached
   * through its own fields.
   */
  @NonNull
  public final ViewNoItemsBinding catalogNoItems;

  @NonNull
  public final RecyclerView recyclerBreadcrumb;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * _localFieldCount is the number of observed slots the subclass tracks;
   * FragmentCatalogListBindingImpl passes 1, for catalogNoItems.
   */
  protected FragmentCatalogListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View breadcrumbDivider, RecyclerView catalogList, ViewNoItemsBinding catalogNoItems,
      RecyclerView recyclerBreadcrumb, SwipeRefreshLayout swipeRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breadcrumbDivider = breadcrumbDivider;
    this.catalogList = catalogList;
    this.catalogNoItems = catalogNoItems;
    this.recyclerBreadcrumb = recyclerBreadcrumb;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the root only supplies layout params for the
    // layout's top element.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCatalogListBinding>inflateInternal(inflater, R.layout.fragment_catalog_list, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCatalogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflater drops the layout_ attributes of the top element, and the caller
    // must add the returned root to a container itself.
    return ViewDataBinding.<FragmentCatalogListBinding>inflateInternal(inflater, R.layout.fragment_catalog_list, null, false, component);
  }

  public static FragmentCatalogListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCatalogListBinding bind(@NonNull View view, @Nullable Object component) {
    // Gets the binding for a view that is the root of fragment_catalog_list and casts it to this
    // type.
    return (FragmentCatalogListBinding)bind(component, view, R.layout.fragment_catalog_list);
  }
}
