/*
 * Binds one alert row: it holds the card and the child views that mapBindings finds, and writes an
 * alert's title, delivery date text and recurrence count into three text views. setAlert and
 * invalidateAll set bits in mDirtyFlags and ask for a rebind. executeBindings later takes and
 * clears those bits under the object lock. If either bit was set, it reads the alert and pushes
 * the values to the views. Setters and the rebind pass share the flag word, so each access to it
 * is synchronized on this.
 */
package com.oracle.obi.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.oracle.obi.R;

public class RowAlertBindingImpl extends RowAlertBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots in the bindings array. Slots 4 to 9 are found by id only, while
        // slot 0 (the root card) and slots 1 to 3 (the bound texts) are found by binding tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.img_folder, 4);
        sViewsWithIds.put(R.id.content_info_layout, 5);
        sViewsWithIds.put(R.id.dot_progress_bar, 6);
        sViewsWithIds.put(R.id.alert_run, 7);
        sViewsWithIds.put(R.id.button_done, 8);
        sViewsWithIds.put(R.id.bot_cancel, 9);
    }
    // views
    @NonNull
    private final androidx.cardview.widget.CardView mboundView0;

    public RowAlertBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private RowAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the abstract constructor's order, not slot order: the occurrence text
        // is slot 3, the name slot 1 and the time slot 2.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[9]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.LinearLayout) bindings[5]
            , (com.oracle.dotprogressbarlibrary.DotProgressBar) bindings[6]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.alertOccurance.setTag(null);
        this.mboundView0 = (androidx.cardview.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.textName.setTag(null);
        this.textTime.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops a pending 0x1 bit; that is harmless
                // because the 0x3 test in executeBindings treats both bits alike.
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
        // Only id 1, the alert, is accepted; other ids return false, and a value that is not a
        // CatalogAlert throws ClassCastException on the cast.
        if (1 == variableId) {
            setAlert((com.oracle.obi.ui.alert.CatalogAlert) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAlert(@Nullable com.oracle.obi.ui.alert.CatalogAlert Alert) {
        this.mAlert = Alert;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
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
            // Reading and clearing in one locked step means a setAlert made during this pass
            // survives as a new bit for the next rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String javaLangStringValueOfAlertRecurrence = null;
        java.lang.String alertDeliveryDisplayDateInString = null;
        java.lang.String alertTitle = null;
        int alertRecurrence = 0;
        com.oracle.obi.ui.alert.CatalogAlert alert = mAlert;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null alert, title and date stay null but recurrence stays 0, so the
                // occurrence view shows "0"; an alert with recurrence 3 shows "3".
                if (alert != null) {
                    // read alert.deliveryDisplayDateInString
                    alertDeliveryDisplayDateInString = alert.getDeliveryDisplayDateInString();
                    // read alert.title
                    alertTitle = alert.getTitle();
                    // read alert.recurrence
                    alertRecurrence = alert.getRecurrence();
                }


                // read String.valueOf(alert.recurrence)
                javaLangStringValueOfAlertRecurrence = java.lang.String.valueOf(alertRecurrence);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.alertOccurance, javaLangStringValueOfAlertRecurrence);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, alertTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTime, alertDeliveryDisplayDateInString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): alert
        flag 1 (0x2L): null
    flag mapping end*/
}
