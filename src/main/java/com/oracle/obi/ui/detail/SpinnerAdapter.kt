/*
 * Builds spinner rows from SpinnerItem objects. The closed spinner shows a data-bound row, while
 * the open list shows a plain row_spinner layout whose text1 label gets the item's name. Both
 * paths reuse a recycled view when the framework passes one. The item at each requested position
 * must be non-null, because the result of getItem is forced with !!.
 */
package com.oracle.obi.ui.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.oracle.obi.R
import com.oracle.obi.databinding.RowBasicSpinnerItemBinding
import com.oracle.obi.models.SpinnerItem

/**
 * Custom adapter to provide specific view for spinner item
 *
 * @param context context
 * @param objects spinner items
 */
class SpinnerAdapter(context: Context, objects: List<SpinnerItem?>) :
    ArrayAdapter<SpinnerItem?>(context, 0, objects) {
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return buildDropDownRow(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return buildRow(position, convertView, parent)
    }

    private fun buildRow(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding: RowBasicSpinnerItemBinding = if (convertView == null) {
            val inflater = LayoutInflater.from(context)
            RowBasicSpinnerItemBinding.inflate(inflater, parent, false)
        } else {
            // A recycled view is reused through the binding stored in its tag below, so no second
            // inflate happens.
            convertView.tag as RowBasicSpinnerItemBinding
        }
        binding.item = getItem(position)!!
        // Storing the binding in the tag is what lets the recycled-view branch above recover it.
        binding.root.tag = binding
        return binding.root
    }

    private fun buildDropDownRow(position: Int, convertView: View?, parent: ViewGroup): View {
        val spinnerItem = getItem(position)!!
        var dropDownView = convertView
        if (dropDownView == null) {
            val inflater = LayoutInflater.from(context)
            // This layout has no binding, so the label is looked up on every call.
            dropDownView = inflater.inflate(R.layout.row_spinner, parent, false)
        }
        val label = dropDownView.findViewById<View>(R.id.text1) as TextView
        label.text = spinnerItem.name
        return dropDownView
    }
}
