// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

/** Receives a ToolBar click: the string resource id of the clicked element's text. */
public interface OnMenuClickListener {
	void onMenuClick(int id);
}
