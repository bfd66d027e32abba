package com.oracle.obi.database.converter

import androidx.room.TypeConverter

import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    /**
     * A null date is stored as the current time, never as null.
     */
    @TypeConverter
    fun dateToTimestamp(date: Date?): Long {
        // Return the current timestamp if the date is null
        return date?.time ?: Date().time
    }
}
