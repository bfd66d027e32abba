/*
 * Lists nine camelCase strings naming prompt control kinds, from check boxes and lists to sliders
 * and calendars.
 */
package com.oracle.obi.common.utils

object PROMPT_UI_CONTROL_TYPE {
    val CHECKBOX = "checkBox"
    val LIST = "list"
    /**
     * LISTBOX is a separate value from LIST, so checks against one never match the other.
     */
    val LISTBOX = "listBox"
    val RADIOBUTTON = "radioButton"
    val MULTI_SELECT = "multiSelect"
    val DROPDOWN = "dropDown"
    val EDIT_BOX = "editBox"
    val SLIDER = "slider"
    val CALENDAR = "calendar"
}
