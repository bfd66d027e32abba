/*
 * Exposes a holder's catalog items as an array or a list, both nullable.
 */
package com.oracle.obi.models

interface CatalogItemsWrapperInterface {
    val catalogItemArray: Array<CatalogItem>?
    val catalogItemList: List<CatalogItem>?
}
