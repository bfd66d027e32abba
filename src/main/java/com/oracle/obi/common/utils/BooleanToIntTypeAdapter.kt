package com.oracle.obi.common.utils

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/**
 * BooleanToIntTypeAdapter is a custom TypeAdapter that is required for parsing JSON when the results may come
 * back as either a Boolean or an Int.
 */

class BooleanToIntTypeAdapter : TypeAdapter<Int>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader?): Int? {
        // A null reader or a JSON null yields 0; a number is read as an int, a boolean token is read
        // as 1 or 0, and nextBoolean throws on any other token.
        if (reader == null) return 0
        return when (reader.peek()) {
            JsonToken.NULL -> { reader.nextNull(); 0 }
            JsonToken.NUMBER -> reader.nextInt()
            else -> if (reader.nextBoolean()) 1 else 0
        }
    }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter?, value: Int?) {
        if (writer == null) return
        if (value == null) {
            writer.nullValue()
            return
        }
        // Only 0 and 1 have a boolean form and any other value throws, so written values read back
        // unchanged.
        when (value) {
            0 -> writer.value(false)
            1 -> writer.value(true)
            else -> throw IllegalArgumentException("Cannot convert " + value + " to a boolean literal!")
        }
    }

}
