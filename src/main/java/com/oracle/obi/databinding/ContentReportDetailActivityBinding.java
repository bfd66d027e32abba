/*
 * Declares typed handles for the content_report_detail_activity layout, a frame container and a
 * linear layout. It also offers static methods to inflate that layout or wrap an existing view of
 * it. The handles are final and are assigned once by the constructor, in the order a subclass
 * passes them. Overloads without a component argument fill in
 * DataBindingUtil.getDefaultComponent(), and the variants that take one are deprecated.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public abstract class ContentReportDetailActivityBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout fragmentDetail;

  @NonNull
  public final LinearLayout layoutContentReport;

  /**
   * Stores the handles as passed. _localFieldCount tells the base class how many observable
   * children the subclass tracks.
   */
  protected ContentReportDetailActivityBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout fragmentDetail, LinearLayout layoutContentReport) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDetail = fragmentDetail;
    this.layoutContentReport = layoutContentReport;
  }

  @NonNull
  public static ContentReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view. The caller adds it to a
    // hierarchy.
    return ViewDataBinding.<ContentReportDetailActivityBinding>inflateInternal(inflater, R.layout.content_report_detail_activity, null, false, component);
  }

  @NonNull
  public static ContentReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps the caller's parent and attach flag and supplies only the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentReportDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only provides
    // layout parameters.
    return ViewDataBinding.<ContentReportDetailActivityBinding>inflateInternal(inflater, R.layout.content_report_detail_activity, root, attachToRoot, component);
  }

  @NonNull
  public static ContentReportDetailActivityBinding bind(@NonNull View view) {
    // Wraps an already inflated view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ContentReportDetailActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast depends on the view having come from content_report_detail_activity.
    return (ContentReportDetailActivityBinding)bind(component, view, R.layout.content_report_detail_activity);
  }
}
