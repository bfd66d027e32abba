package com.oracle.obi.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.oracle.obi.common.utils.ArgumentUtils
import java.lang.reflect.Type

/**
 * Utility class to convert objects to json string and convert json string to objects
 */
class Jsonifier {

    /**
     * Both constructors assign this, so the !! calls never see null.
     */
    private var mGson: Gson? = null

    constructor() {
        init()
    }

    @Throws(IllegalArgumentException::class)
    constructor(dateFormat: String) {
        try {
            ArgumentUtils.validateArguments(dateFormat)
        } catch (e: NullPointerException) {
            throw IllegalArgumentException(e.message)
        }

        mGson = GsonBuilder()
                .setDateFormat(dateFormat)
                .create()
    }

    /**
     * Creates a object from the given json string and type
     *
     * @param jsonString json string
     * @param type       type
     * @param <T>        type of object
     * @return object
     */
    @Throws(JsonSyntaxException::class)
    fun <T> toObject(jsonString: String, type: Type): T {
        // Throws JsonSyntaxException on malformed input. The cast to T is unchecked, so a wrong
        // type fails where the result is used.
        return mGson!!.fromJson(jsonString, type)
    }

    /**
     * Converts a given object to json string
     *
     * @param obj to be converted
     * @param <T> type of the object
     * @return a json string
     */
    fun <T> toJson(obj: T): String {
        return mGson!!.toJson(obj)
    }

    private fun init() {
        mGson = GsonBuilder()
                .setDateFormat(DATE_FORMAT)
                .create()
    }

    companion object {

        /**
         * Uses a twelve-hour clock with an AM/PM marker, and month, day and hour are not
         * zero-padded.
         */
        private const val DATE_FORMAT = "M/d/yyyy h:mm:ss a"
    }
}
