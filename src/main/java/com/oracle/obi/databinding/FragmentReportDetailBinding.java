/*
 * Holds typed references to the views of the fragment_report_detail layout, and builds them either
 * by inflating that layout or by attaching to a view that is already inflated. Every inflate and
 * bind overload leads to ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_report_detail. The object returned is therefore whatever the data binding
 * mapper creates for that layout id, such as FragmentReportDetailBindingImpl. The layout declares
 * no variables, so after creation callers only read the final view fields.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.oracle.obi.R;
import com.oracle.obi.utils.CookieWebView;

import es.voghdev.pdfviewpager.library.PDFViewPager;

public abstract class FragmentReportDetailBinding extends ViewDataBinding {
  @NonNull
  public final View breadcrumbDivider;

  @NonNull
  public final Button buttonRetry;

  @NonNull
  public final ImageView imageError;

  @NonNull
  public final ImageView imageReport;

  @NonNull
  public final ConstraintLayout layoutBreadcrumb;

  @NonNull
  public final ConstraintLayout layoutError;

  @NonNull
  public final ConstraintLayout layoutLoading;

  @NonNull
  public final PDFViewPager pdfViewer;

  @NonNull
  public final RecyclerView recyclerBreadcrumb;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textError;

  @NonNull
  public final CookieWebView webView;

  /**
   * Called by the generated subclass once it has found each view. The views arrive in the
   * alphabetical order of the field names and are stored once, since every field is final.
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected FragmentReportDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View breadcrumbDivider, Button buttonRetry, ImageView imageError, ImageView imageReport,
      ConstraintLayout layoutBreadcrumb, ConstraintLayout layoutError,
      ConstraintLayout layoutLoading, PDFViewPager pdfViewer, RecyclerView recyclerBreadcrumb,
      TextView textCaption, TextView textError, CookieWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.breadcrumbDivider = breadcrumbDivider;
    this.buttonRetry = buttonRetry;
    this.imageError = imageError;
    this.imageReport = imageReport;
    this.layoutBreadcrumb = layoutBreadcrumb;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.pdfViewer = pdfViewer;
    this.recyclerBreadcrumb = recyclerBreadcrumb;
    this.textCaption = textCaption;
    this.textError = textError;
    this.webView = webView;
  }

  /**
   * Passes along the default component set through DataBindingUtil, if any, so callers need not
   * supply one. attachToRoot decides whether the inflated tree is added to root; when it is false,
   * root only supplies layout parameters.
   */
  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentReportDetailBinding>inflateInternal(inflater, R.layout.fragment_report_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentReportDetailBinding>inflateInternal(inflater, R.layout.fragment_report_detail, null, false, component);
  }

  public static FragmentReportDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts whatever the base bind returns for R.layout.fragment_report_detail. The layout id, not
   * the view, selects the binding class.
   */
  @Deprecated
  public static FragmentReportDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentReportDetailBinding)bind(component, view, R.layout.fragment_report_detail);
  }
}
