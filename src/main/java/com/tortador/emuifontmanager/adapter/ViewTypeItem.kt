/*
 * Implemented by list items to report their RecyclerView view type id.
 */
package com.tortador.emuifontmanager.adapter

interface ViewTypeItem {
    val viewType: Int
}
