/*
 * Concrete binding for fragment_report_detail that finds each view once and passes it to the
 * parent constructor. mapBindings walks the inflated tree and fills a 13-slot array. Slot 0 is the
 * root, and slots 1 to 12 are the views listed in sViewsWithIds; the private constructor then
 * casts each slot to its field. With no variables and no observed fields, the dirty flag only
 * records whether a binding pass is still pending.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class FragmentReportDetailBindingImpl extends FragmentReportDetailBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the bindings array. For example, R.id.web_view goes to slot
   * 4, which the constructor casts to CookieWebView.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.layout_breadcrumb, 1);
    sViewsWithIds.put(R.id.recycler_breadcrumb, 2);
    sViewsWithIds.put(R.id.breadcrumb_divider, 3);
    sViewsWithIds.put(R.id.web_view, 4);
    sViewsWithIds.put(R.id.pdf_viewer, 5);
    sViewsWithIds.put(R.id.layout_loading, 6);
    sViewsWithIds.put(R.id.image_report, 7);
    sViewsWithIds.put(R.id.text_caption, 8);
    sViewsWithIds.put(R.id.layout_error, 9);
    sViewsWithIds.put(R.id.image_error, 10);
    sViewsWithIds.put(R.id.text_error, 11);
    sViewsWithIds.put(R.id.button_retry, 12);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  public FragmentReportDetailBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentReportDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing in this layout is observed for changes.
    super(bindingComponent, root, 0
        , (android.view.View) bindings[3]
        , (android.widget.Button) bindings[12]
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
        , (es.voghdev.pdfviewpager.library.PDFViewPager) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[11]
        , (com.oracle.obi.utils.CookieWebView) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root view's tag, then setRootTag stores this binding on the root so a later bind
    // on the same view can find this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Flag 0 has no expression behind it; setting it only makes hasPendingBindings report true
        // until executeBindings runs.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // This layout declares no variable, so the id and value are ignored and true is returned.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With no expressions to evaluate, a binding pass only clears the pending state.
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
