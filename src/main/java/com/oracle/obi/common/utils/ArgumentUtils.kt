/*
 * URL-encoding helpers built on one test, isEncoded, which treats a string as encoded when
 * URL-decoding changes it. encode and encodePath use that test to avoid encoding twice, and decode
 * and decodePath use it to leave plain text alone. The path helpers then pass each slash-separated
 * segment through encode or decode.
 */
package com.oracle.obi.common.utils

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class ArgumentUtils {
    companion object {
        private val TAG = "ArgumentUtils"
        private val AT_SIGN = "@"
        private val AT_SIGN_ENCODED = "%40"

        /**
         * Throws on the first null argument, naming its zero-based index; an empty argument list
         * passes.
         */
        @Throws(NullPointerException::class)
        fun validateArguments(vararg paramArr: Any?) {
            if (paramArr == null) {
                throw NullPointerException("Invalid paramArr")
            }

            for (idx in 0..(paramArr.size - 1)) {
                if (paramArr[idx] == null) {
                    throw NullPointerException("Null param at index " + idx)
                }
            }
        }

        /**
         * Return the encoded representation with the following rules:
         *
         * - If null, returns null
         * - If isEncoded(str) then the parameter is returned unchanged.
         * - If encoding fails, returns null
         * - Else return encode(str)
         *
         * @param str param to encode
         * @return The encoded input string.
         */
        fun encode(str: String?): String? {
            if (str == null) {
                return null
            }
            var encodeStr: String? = null

            // A string such as a+b decodes to a space, so it counts as encoded and is returned
            // unchanged rather than encoded again.
            if (ArgumentUtils.isEncoded(str)) {
                return str
            }

            try {
                encodeStr = URLEncoder.encode(str, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            return encodeStr
        }

        /**
         * Returns the decoded of string
         *
         * @param str to decode!
         * @return Returns decoded, or original parameter
         */
        fun decode(str: String?): String? {
            if (str == null) {
                return null
            }

            if (ArgumentUtils.isEncoded(str)) {
                try {
                    return URLDecoder.decode(str, "utf-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

            }

            return str
        }


        fun isEncoded(str: String?) : Boolean {
            try {
                // Null or malformed input, such as a trailing lone %, makes decoding throw, and
                // the catch turns that into false; the comparison below ignores case.
                val decodeStr = URLDecoder.decode(str, "utf-8")
                // If decode does not result in same thing then it is encoded.
                return !decodeStr.equals(str, true)
            } catch (e: Exception) {
            }

            return false
        }

        fun encodePredicate(predicate: String?) : String? {
            var encoded: String? = null
            if (predicate != null) {

                // Only spaces are replaced; every other character, including ? and &, passes
                // through unchanged.
                encoded = predicate.replace(" ", "%20")

            }
            return encoded
        }

        fun encodePath(path: String?): String? {
            if (path == null) {
                return null
            }
            var encoded = path

            // The check covers the whole path, so one encoded segment makes the entire path return
            // unchanged.
            if (isEncoded(path)) {
                return path
            }

            // Example: /shared/My Folder splits into an empty item, shared and My Folder; the loop
            // skips the first item and gives /shared/My+Folder, since URLEncoder writes a space as
            // +. Text before the first slash is dropped, and a path with no slash is returned as
            // given.
            val segments = path.split("/")
            if (segments.size > 1) {
                val pathBuilder = StringBuilder()
                for (segment in segments.listIterator(1)) {
                    pathBuilder.append("/").append(ArgumentUtils.encode(segment))
                }
                encoded = pathBuilder.toString()
            }
            return encoded

        }

        fun decodePath(path: String?): String? {
            if (path == null) {
                return null
            }
            var decoded = path
            if (!isEncoded(path)) {
                return path
            }

            val segments = path.split("/")
            if (segments.size > 1) {
                val pathBuilder = StringBuilder()
                // Each segment is decoded only if it looks encoded on its own.
                for (segment in segments.listIterator(1)) {
                    pathBuilder.append("/").append(ArgumentUtils.decode(segment))
                }
                decoded = pathBuilder.toString()
            }
            return decoded
        }

        // Splits the request param string into key value map
        fun requestParamString2Map(params:String):Map<String,String>{
            // A pair without the EQUALS separator maps its name to an empty value, and only the
            // text before any second separator is kept as the value. A repeated name keeps its
            // last value, and values are not decoded.
            val nameValPairList = params.split(RequestConstants.AMPERSAND)
            val paramsMap = HashMap<String,String>()

            for(pair in nameValPairList){
                val nameVal = pair.split(RequestConstants.EQUALS)
                if(nameVal.size == 1){
                    paramsMap[nameVal[0]] = ""
                }else{
                    paramsMap[nameVal[0]] = nameVal[1]
                }
            }
            return paramsMap
        }
    }
}
