// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

/** The item form of OnMenuClickListener; a ToolBar reports its clicks to either. */
public interface OnMenuItemClickListener extends OnMenuClickListener {
	void onMenuItemClick(int id);

	@Override
	default void onMenuClick(int id) {
		onMenuItemClick(id);
	}
}
