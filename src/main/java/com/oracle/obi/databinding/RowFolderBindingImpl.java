/*
 * Shows a CatalogItem's user display name in textName inside a folder card. setCatalog stores the
 * value, sets bit 0x1 and schedules a rebind. executeBindings takes the bits under a lock on this
 * and writes the name when 0x1 or 0x2 is set. Views are mapped into three slots: 0 holds the root
 * CardView, 1 holds textName, found by its binding tag, and 2 holds imgFolder, found only by id.
 * The catalog is not observed, so changes inside it surface only after another setCatalog or
 * invalidateAll.
 */
package com.oracle.obi.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

/**
 * Binding for row_folder: a folder card whose name is bound from the catalog variable.
 */
public class RowFolderBindingImpl extends RowFolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The 2 must match the index the constructor casts to ImageView.
        sViewsWithIds.put(R.id.img_folder, 2);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots, indexes 0 to 2, as read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowFolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        // Its tag served only to find it during mapping.
        this.textName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone requests a full pass; any pending catalog bit is replaced, since that
                // pass rewrites textName anyway.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the catalog's variable id, matching notifyPropertyChanged in setCatalog; other ids
        // return false and leave the binding unchanged.
        if (2 == variableId) {
            setCatalog((com.oracle.obi.models.CatalogItem) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCatalog(@Nullable com.oracle.obi.models.CatalogItem Catalog) {
        // Stored before the flag is raised, so the scheduled bind reads the new value.
        this.mCatalog = Catalog;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.oracle.obi.models.CatalogItem catalog = mCatalog;
        java.lang.String catalogUserDisplayName = null;

        // Mask 0x3 is catalog (0x1) or full rebind (0x2). After the constructor the bits are 0x2,
        // so textName is written even while the catalog is null.
        if ((dirtyFlags & 0x3L) != 0) {

                // A null catalog leaves the name null, and textName is given null.
                if (catalog != null) {
                    // read catalog.userDisplayName
                    catalogUserDisplayName = catalog.getUserDisplayName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Same mask as the read above, so the view is written only in a pass that recomputed
            // the name.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, catalogUserDisplayName);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): catalog
        flag 1 (0x2L): null
    flag mapping end*/
}
