// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

/** Receives a DataTable's vertical scrolling. */
public interface OnScrollSlideListener {
	/** first visible row, rows per page, total rows, page number (1-based) */
	void onSlide(int current, int pageSize, int rowNum, int pageNum);

	/** the last row came into view */
	void onSlideEnd();
}
