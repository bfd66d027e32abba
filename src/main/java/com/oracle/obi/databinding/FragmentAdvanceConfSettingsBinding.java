/*
 * Exposes the views of fragment_advance_conf_settings: four EditTexts for server paths, an SSO
 * Switch, an ImageButton that closes, and a TextView used as the save action. Callers get an
 * instance from an inflate overload, which builds a new tree from
 * R.layout.fragment_advance_conf_settings, or from bind, which wraps a tree already inflated.
 * Overloads without a component add DataBindingUtil.getDefaultComponent() and pass through to the
 * deprecated ones. Only the deprecated ones call ViewDataBinding.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for fragment_advance_conf_settings: the four server paths, the SSO switch, close and save.
 */
public abstract class FragmentAdvanceConfSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final TextView buttonSave;

  @NonNull
  public final EditText editAnalyticsPath;

  @NonNull
  public final EditText editMadPath;

  @NonNull
  public final EditText editPublisherPath;

  @NonNull
  public final EditText editVaPath;

  @NonNull
  public final Switch switchSso;

  /**
   * The four EditTexts share one type, so only their order tells them apart: editAnalyticsPath,
   * editMadPath, editPublisherPath, editVaPath. The implementation matches this by passing slots
   * 2, 4, 3 and 5.
   */
  protected FragmentAdvanceConfSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton buttonClose, TextView buttonSave, EditText editAnalyticsPath,
      EditText editMadPath, EditText editPublisherPath, EditText editVaPath, Switch switchSso) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonClose = buttonClose;
    this.buttonSave = buttonSave;
    this.editAnalyticsPath = editAnalyticsPath;
    this.editMadPath = editMadPath;
    this.editPublisherPath = editPublisherPath;
    this.editVaPath = editVaPath;
    this.switchSso = switchSso;
  }

  @NonNull
  public static FragmentAdvanceConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the new tree is added to root at once. With false, root only
    // supplies layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdvanceConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAdvanceConfSettingsBinding>inflateInternal(inflater, R.layout.fragment_advance_conf_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAdvanceConfSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAdvanceConfSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAdvanceConfSettingsBinding>inflateInternal(inflater, R.layout.fragment_advance_conf_settings, null, false, component);
  }

  public static FragmentAdvanceConfSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAdvanceConfSettingsBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAdvanceConfSettingsBinding)bind(component, view, R.layout.fragment_advance_conf_settings);
  }
}
