// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

/** Receives a DataTable row click (0-based row); the row is selected before the call. */
public interface OnRowClickListener {
	void onRowClick(int row);
}
