/*
 * Concrete binding for the report detail screen. It collects the views under the root into fifteen
 * slots and passes them to the abstract parent in the order its constructor declares. It also
 * tracks pending work for itself and for the nested filter drawer binding in one bit mask. Bit 0x1
 * is set when the drawer reports an all-properties change, and bit 0x2 is set by invalidateAll.
 * executeBindings clears the mask and runs the drawer's pending bindings. No layout variables
 * exist, so updates come only from invalidation or from the drawer.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.oracle.obi.R;

public class ActivityReportDetailBindingImpl extends ActivityReportDetailBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    // Fifteen slots: 0 is the root coordinator, 1 is the right drawer container, 2 is the binding
    // of view_filter_drawer included inside slot 1, and 3 to 14 are the views with ids.
    sIncludes = new ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(1, 
            new String[] {"view_filter_drawer"},
            new int[] {2},
            new int[] {R.layout.view_filter_drawer});
    // Every id maps to a fixed slot, for example toolbar_spinner to 5 and fab_filter to 14, and
    // the casts in the private constructor read from these same indices.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.media_route_button, 3);
    sViewsWithIds.put(R.id.appBarLayout, 4);
    sViewsWithIds.put(R.id.toolbar_spinner, 5);
    sViewsWithIds.put(R.id.text_title, 6);
    sViewsWithIds.put(R.id.button_spinner, 7);
    sViewsWithIds.put(R.id.toolbar_embedded_spinner, 8);
    sViewsWithIds.put(R.id.toolbar_embedded_progress, 9);
    sViewsWithIds.put(R.id.fragment_detail, 10);
    sViewsWithIds.put(R.id.guideline, 11);
    sViewsWithIds.put(R.id.fab_pages, 12);
    sViewsWithIds.put(R.id.fab_back, 13);
    sViewsWithIds.put(R.id.fab_filter, 14);
  }

  public ActivityReportDetailBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The array length of 15 must match the IncludedLayouts size, or slot indices would fall
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }

  private ActivityReportDetailBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the declaration order of the parent constructor, not slot order. For
    // example, coordinator takes slot 0 (the root itself) and rightDrawer takes slot 1, both found
    // without ids.
    super(bindingComponent, root, 1
        , (com.google.android.material.appbar.AppBarLayout) bindings[4]
        , (android.widget.ImageButton) bindings[7]
        , (com.oracle.obi.databinding.ViewFilterDrawerBinding) bindings[2]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.github.clans.fab.FloatingActionButton) bindings[13]
        , (com.github.clans.fab.FloatingActionButton) bindings[14]
        , (com.github.clans.fab.FloatingActionMenu) bindings[12]
        , (android.widget.FrameLayout) bindings[10]
        , (androidx.constraintlayout.widget.Guideline) bindings[11]
        , (androidx.mediarouter.app.MediaRouteButton) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ProgressBar) bindings[9]
        , (android.widget.Spinner) bindings[8]
        , (androidx.appcompat.widget.Toolbar) bindings[5]
        );
    // Registers the drawer binding as child field 0, so its change notifications reach
    // onFieldChange.
    setContainedBinding(this.contentDrawer);
    // The coordinator and rightDrawer were matched without ids, so their tags are cleared after
    // they are stored.
    this.coordinator.setTag(null);
    this.rightDrawer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assignment replaces any pending 0x1 bit, because the drawer is invalidated directly on the
      // next line.
      mDirtyFlags = 0x2L;
    }
    contentDrawer.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // With no bits of its own pending, the result depends on the drawer, so a change waiting in
    // the drawer alone still returns true.
    if (contentDrawer.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the lifecycle owner down, so the drawer binding follows the same lifecycle as this
    // one.
    contentDrawer.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only field 0, the drawer binding, is observed. Every other id returns false and triggers no
    // rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeContentDrawer((com.oracle.obi.databinding.ViewFilterDrawerBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeContentDrawer(
      com.oracle.obi.databinding.ViewFilterDrawerBinding ContentDrawer, int fieldId) {
    switch (fieldId) {
      // 0: change of all properties
      case 0: {
        synchronized(this) {
          // Field id 0 means all properties changed. OR keeps an existing 0x2 bit, and returning
          // true schedules a rebind.
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables are declared, so any id returns true and nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The mask is cleared before the drawer runs, so a change raised during that run sets a new
      // bit instead of being wiped out.
      mDirtyFlags = 0;
    }
    executeBindingsOn(contentDrawer);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): contentDrawer
      flag 1 (0x2L): null
  flag mapping end*/
}
