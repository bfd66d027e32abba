/*
 * Adds nothing to CatalogFolderAndItemAdapter; it only passes the view model through.
 */
package com.oracle.obi.adapters

import com.oracle.obi.viewmodels.BaseCatalogViewModel

class CatalogItemAdapter(viewModel: BaseCatalogViewModel) : CatalogFolderAndItemAdapter(viewModel) {

}
