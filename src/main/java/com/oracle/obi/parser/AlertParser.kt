/*
 * Turns an alerts response into CatalogAlert objects with an XML pull parser.
 * parseRequestAlertsResponse first passes the text through CatalogItemParser's extractJson and
 * moves to the root tag. It then hands off to parseAlerts, which walks every start tag: each Alert
 * element becomes an alert built from its attributes, and any other element is passed over whole
 * by skip. Parser and IO errors are logged, and the call then returns null instead of a list.
 */
package com.oracle.obi.parser

import com.oracle.obi.ui.alert.CatalogAlert
import com.oracle.obi.utils.ObiLog
import java.io.IOException
import java.io.StringReader
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object AlertParser {
    val TAG = AlertParser::class.simpleName
    @Throws(XmlPullParserException::class, IOException::class)
    private fun parseAlerts(parser: XmlPullParser): List<CatalogAlert> {
        val items = ArrayList<CatalogAlert>()
        // The root must be an Alerts element, or XmlPullParserException is thrown.
        parser.require(XmlPullParser.START_TAG, null, "Alerts")
        // The loop runs to the end of the document, so Alert elements are collected at any depth,
        // except inside elements that skip passes over.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val name = parser.name

            // Starts by looking for the Alert tag
            if (name == "Alert")
            {
                items.add(readAlert(parser))
            } else {
                skip(parser)
            }
        }
        return items
    }

    fun parseRequestAlertsResponse(response: String): List<CatalogAlert>? {
        val jsonStr = CatalogItemParser.CatalogItemParserHelper.extractJson(response)
        try {
            val factory = XmlPullParserFactory.newInstance()
            val parser = factory.newPullParser()
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
            parser.setInput(StringReader(jsonStr))
            // Moves onto the root start tag that parseAlerts requires.
            parser.nextTag()
            return parseAlerts(parser)
        } catch (e: XmlPullParserException) {
            ObiLog.e(TAG, "XmlParseException " + e.message)
        } catch (e: IOException) {
            ObiLog.e(TAG, "IOException " + e.message)
        }
        // In case of errors
        return null
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun readAlert(parser: XmlPullParser): CatalogAlert {
        val item = CatalogAlert()
        item.title = parser.getAttributeValue(null, "title")
        item.type = parser.getAttributeValue(null,  "type")
        item.priority = parser.getAttributeValue(null,  "priority")
        // rawTimestamp and recurrence must be present and numeric, or the conversion throws.
        item.timestamp = parser.getAttributeValue(null,  "rawTimestamp").toLong()
        item.recurrence = parser.getAttributeValue(null,  "recurrence").toInt()
        item.ibotPath = parser.getAttributeValue(null,  "iBotPath")
        item.encodedDeliveryName = parser.getAttributeValue(null,  "encodedDeliveryName")
        item.alertPath = parser.getAttributeValue(null,  "alertPath")

        return item
    }

    @Throws(XmlPullParserException::class, IOException::class)
    private fun skip(parser: XmlPullParser) {
        // The parser must sit on a start tag, so that depth 1 stands for the element that is open.
        if (parser.eventType != XmlPullParser.START_TAG) {
            throw IllegalStateException()
        }
        // Example: on <a><b/></a>, b raises depth to 2, its end tag drops it to 1, and a's end tag
        // reaches 0, leaving the parser on a's end tag.
        var depth = 1
        while (depth != 0) {
            when (parser.next()) {
                XmlPullParser.END_TAG -> depth--
                XmlPullParser.START_TAG -> depth++
            }
        }
    }

    /**
     * Copies the alerts into a new mutable list; null input yields an empty list.
     */
    fun catalogAlertArray2List(itemArr: List<CatalogAlert>?): List<CatalogAlert> {
        val catalogAlertList: MutableList<CatalogAlert> = ArrayList()
        if (itemArr != null) {
            for (catalogItem in itemArr) {
                catalogAlertList.add(catalogItem)
            }
        }
        return catalogAlertList
    }
}
