/*
 * Stands in for com.github.zawadz88.materialpopupmenu (not served): MaterialPopupMenu and the
 * builder DSL the app calls (section { title; item { label; callback }; customItem { layoutResId } },
 * build(), show(Context, View), dismiss()), shown in a plain PopupWindow.
 */
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView

class MaterialPopupMenu internal constructor(private val sections: List<MaterialPopupMenuBuilder.SectionHolder>) {

    private var popupWindow: PopupWindow? = null

    fun show(context: Context, anchor: View) {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        val pad = dp(context, 16)
        for (section in sections) {
            section.title?.let {
                list.addView(TextView(context).apply {
                    text = it
                    setTypeface(typeface, Typeface.BOLD)
                    setPadding(pad, pad / 2, pad, pad / 2)
                })
            }
            for (item in section.items) {
                if (item is MaterialPopupMenuBuilder.CustomItemHolder) {
                    // Inflated custom items get no click handling and no bound-view callback here,
                    // whereas the library's customItem also offers a viewBoundCallback.
                    list.addView(LayoutInflater.from(context).inflate(item.layoutResId, list, false))
                } else if (item is MaterialPopupMenuBuilder.ItemHolder) {
                    list.addView(TextView(context).apply {
                        text = item.label
                        setPadding(pad, pad / 2, pad, pad / 2)
                        setOnClickListener {
                            item.callback()
                            dismiss()
                        }
                    })
                }
            }
        }
        val scroll = ScrollView(context)
        scroll.addView(list)
        // This is a plain focusable PopupWindow with a white background, not the library's styled
        // popup list.
        popupWindow = PopupWindow(scroll, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(Color.WHITE))
            showAsDropDown(anchor)
        }
    }

    fun dismiss() {
        popupWindow?.dismiss()
        popupWindow = null
    }

    private fun dp(context: Context, value: Int): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), context.resources.displayMetrics).toInt()
}

class MaterialPopupMenuBuilder {

    private val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    fun build(): MaterialPopupMenu = MaterialPopupMenu(sections.toList())

    class SectionHolder {
        var title: String? = null
        internal val items = ArrayList<Any>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }

        fun customItem(init: CustomItemHolder.() -> Unit) {
            items.add(CustomItemHolder().apply(init))
        }
    }

    class ItemHolder {
        var label: String? = null
        var callback: () -> Unit = {}
    }

    class CustomItemHolder {
        var layoutResId: Int = 0
    }
}
