/*
 * Abstract binding for the slider filter layout, holding thirteen views in public final fields
 * that the protected constructor sets once. These are a range bar with min and max labels, the
 * text inputs txtInitialValue and txtFinalValuew with their TextInputLayouts, a custom-filter
 * container, the rangeTextTo label, and clear and apply controls in an ok/cancel row. The inflate
 * and bind factories fill in the default component when none is given, and all of them target the
 * slider layout id.
 */
package com.oracle.obi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.appyvet.rangebar.RangeBar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.oracle.obi.R;

public abstract class ViewFilterSliderBinding extends ViewDataBinding {
  @NonNull
  public final TextView buttonApply;

  /**
   * buttonClear is an ImageButton here, while buttonApply is a TextView.
   */
  @NonNull
  public final ImageButton buttonClear;

  @NonNull
  public final LinearLayout customFilter;

  @NonNull
  public final TextInputLayout finalValueLayout;

  @NonNull
  public final TextView maxValueTxt;

  @NonNull
  public final RelativeLayout minMaxLayout;

  @NonNull
  public final TextView minValueTxt;

  @NonNull
  public final LinearLayout okCancelLayout;

  /**
   * RangeBar comes from a range-slider library, not from the platform widgets.
   */
  @NonNull
  public final RangeBar rangeBar;

  @NonNull
  public final TextView rangeTextTo;

  @NonNull
  public final TextInputLayout sliderValueLayout;

  @NonNull
  public final TextInputEditText txtFinalValuew;

  @NonNull
  public final TextInputEditText txtInitialValue;

  /**
   * The thirteen views arrive in alphabetical field order. Several share the TextView,
   * TextInputLayout or TextInputEditText type, so a misordered call from the subclass would
   * compile but bind the wrong view.
   */
  protected ViewFilterSliderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView buttonApply, ImageButton buttonClear, LinearLayout customFilter,
      TextInputLayout finalValueLayout, TextView maxValueTxt, RelativeLayout minMaxLayout,
      TextView minValueTxt, LinearLayout okCancelLayout, RangeBar rangeBar, TextView rangeTextTo,
      TextInputLayout sliderValueLayout, TextInputEditText txtFinalValuew,
      TextInputEditText txtInitialValue) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonApply = buttonApply;
    this.buttonClear = buttonClear;
    this.customFilter = customFilter;
    this.finalValueLayout = finalValueLayout;
    this.maxValueTxt = maxValueTxt;
    this.minMaxLayout = minMaxLayout;
    this.minValueTxt = minValueTxt;
    this.okCancelLayout = okCancelLayout;
    this.rangeBar = rangeBar;
    this.rangeTextTo = rangeTextTo;
    this.sliderValueLayout = sliderValueLayout;
    this.txtFinalValuew = txtFinalValuew;
    this.txtInitialValue = txtInitialValue;
  }

  @NonNull
  public static ViewFilterSliderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the overload that takes a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterSliderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @NonNull Object component) {
    // Whether the inflated root is added under root depends on attachToRoot.
    return ViewDataBinding.<ViewFilterSliderBinding>inflateInternal(inflater, R.layout.view_filter_slider, root, attachToRoot, component);
  }

  @NonNull
  public static ViewFilterSliderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewFilterSliderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false mean the returned root is unattached.
    return ViewDataBinding.<ViewFilterSliderBinding>inflateInternal(inflater, R.layout.view_filter_slider, null, false, component);
  }

  public static ViewFilterSliderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewFilterSliderBinding bind(@NonNull View view, @Nullable Object component) {
    // The component is passed through and may be null, and the slider layout id selects this
    // binding type.
    return (ViewFilterSliderBinding)bind(component, view, R.layout.view_filter_slider);
  }
}
