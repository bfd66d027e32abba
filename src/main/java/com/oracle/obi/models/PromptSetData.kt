package com.oracle.obi.models

/** **********************************************
 * Здесь находятся выбранные значения промптов
 *
 */

class PromptSetData {


    /**
     * Starts empty, so callers can add selections without a null check.
     */
    var promptSelectedValues: MutableList<PromptSelectedValues> = mutableListOf()

}
