/*
 * Declares the typed view handles for the activity_report_detail layout and the static ways to
 * obtain them. The handles are final and are assigned once, in the order the subclass passes them
 * to the constructor. The inflate overloads inflate the layout, optionally into a parent. The bind
 * overloads wrap a view that was already inflated from this layout. Overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent(), and the variants that take a component
 * are deprecated.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.appbar.AppBarLayout;
import com.oracle.obi.R;

public abstract class ActivityReportDetailBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton buttonSpinner;

  /**
   * Holds a nested binding for the included filter drawer, not a view, so the drawer's own views
   * are reached through this object.
   */
  @NonNull
  public final ViewFilterDrawerBinding contentDrawer;

  @NonNull
  public final ConstraintLayout coordinator;

  @NonNull
  public final FloatingActionButton fabBack;

  @NonNull
  public final FloatingActionButton fabFilter;

  @NonNull
  public final FloatingActionMenu fabPages;

  @NonNull
  public final FrameLayout fragmentDetail;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final LinearLayout rightDrawer;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final ProgressBar toolbarEmbeddedProgress;

  @NonNull
  public final Spinner toolbarEmbeddedSpinner;

  @NonNull
  public final Toolbar toolbarSpinner;

  /**
   * _localFieldCount tells the base class how many observable children to track. Each parameter is
   * stored as given, so the caller's argument order must match this list exactly, because several
   * parameters share a type.
   */
  protected ActivityReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBarLayout, ImageButton buttonSpinner, ViewFilterDrawerBinding contentDrawer,
      ConstraintLayout coordinator, FloatingActionButton fabBack, FloatingActionButton fabFilter,
      FloatingActionMenu fabPages, FrameLayout fragmentDetail, Guideline guideline,
      MediaRouteButton mediaRouteButton, LinearLayout rightDrawer, TextView textTitle,
      ProgressBar toolbarEmbeddedProgress, Spinner toolbarEmbeddedSpinner, Toolbar toolbarSpinner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarLayout = appBarLayout;
    this.buttonSpinner = buttonSpinner;
    this.contentDrawer = contentDrawer;
    this.coordinator = coordinator;
    this.fabBack = fabBack;
    this.fabFilter = fabFilter;
    this.fabPages = fabPages;
    this.fragmentDetail = fragmentDetail;
    this.guideline = guideline;
    this.mediaRouteButton = mediaRouteButton;
    this.rightDrawer = rightDrawer;
    this.textTitle = textTitle;
    this.toolbarEmbeddedProgress = toolbarEmbeddedProgress;
    this.toolbarEmbeddedSpinner = toolbarEmbeddedSpinner;
    this.toolbarSpinner = toolbarSpinner;
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, which makes the result the same as inflate(inflater, null, false)
    // with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false leaves the view detached and ignores any parent layout
    // parameters. The caller must add the root to a hierarchy.
    return ViewDataBinding.<ActivityReportDetailBinding>inflateInternal(inflater, R.layout.activity_report_detail, null, false, component);
  }

  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and supplies only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root. When it is false, root only
    // supplies layout parameters.
    return ViewDataBinding.<ActivityReportDetailBinding>inflateInternal(inflater, R.layout.activity_report_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityReportDetailBinding bind(@NonNull View view) {
    // Wraps an existing view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityReportDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from activity_report_detail, which makes
    // the base bind return this binding type.
    return (ActivityReportDetailBinding)bind(component, view, R.layout.activity_report_detail);
  }
}
