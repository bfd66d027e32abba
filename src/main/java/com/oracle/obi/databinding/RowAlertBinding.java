/*
 * Holds typed references to the views of the row_alert layout, plus one bindable CatalogAlert
 * variable. Instances come from the inflate and bind overloads, which all resolve
 * R.layout.row_alert through ViewDataBinding. setAlert is left to the generated subclass, which
 * decides how the alert reaches the views.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.dotprogressbarlibrary.DotProgressBar;
import com.oracle.obi.R;
import com.oracle.obi.ui.alert.CatalogAlert;

public abstract class RowAlertBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertOccurance;

  @NonNull
  public final ImageButton alertRun;

  @NonNull
  public final ImageButton botCancel;

  @NonNull
  public final ImageButton buttonDone;

  @NonNull
  public final LinearLayout contentInfoLayout;

  @NonNull
  public final DotProgressBar dotProgressBar;

  @NonNull
  public final ImageView imgFolder;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textTime;

  /**
   * The last alert passed to setAlert. It is null until one is set, and getAlert returns it
   * unchanged.
   */
  @Bindable
  protected CatalogAlert mAlert;

  /**
   * The views arrive already found by the subclass, in the alphabetical order of the field names,
   * and are stored once in final fields.
   */
  protected RowAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertOccurance, ImageButton alertRun, ImageButton botCancel, ImageButton buttonDone,
      LinearLayout contentInfoLayout, DotProgressBar dotProgressBar, ImageView imgFolder,
      TextView textName, TextView textTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertOccurance = alertOccurance;
    this.alertRun = alertRun;
    this.botCancel = botCancel;
    this.buttonDone = buttonDone;
    this.contentInfoLayout = contentInfoLayout;
    this.dotProgressBar = dotProgressBar;
    this.imgFolder = imgFolder;
    this.textName = textName;
    this.textTime = textTime;
  }

  /**
   * Implemented by the concrete subclass; the annotation allows null.
   */
  public abstract void setAlert(@Nullable CatalogAlert alert);

  @Nullable
  public CatalogAlert getAlert() {
    return mAlert;
  }

  /**
   * Passes along the default component. root supplies layout parameters whether or not the row is
   * attached to it.
   */
  @NonNull
  public static RowAlertBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowAlertBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RowAlertBinding>inflateInternal(inflater, R.layout.row_alert, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds getRoot() to a container.
   */
  @NonNull
  public static RowAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RowAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<RowAlertBinding>inflateInternal(inflater, R.layout.row_alert, null, false, component);
  }

  public static RowAlertBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what the base bind returns for R.layout.row_alert; the layout id, not the view, picks
   * the binding class.
   */
  @Deprecated
  public static RowAlertBinding bind(@NonNull View view, @Nullable Object component) {
    return (RowAlertBinding)bind(component, view, R.layout.row_alert);
  }
}
