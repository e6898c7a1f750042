// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

/** One ToolBar entry: its text (string resource id, also the id reported on click) and icons (0 = none). */
public class ToolBarItem {
	final int textId;
	final int iconId;
	final int selectedIconId;

	public ToolBarItem(int textId, int iconId, int selectedIconId) {
		this.textId = textId;
		this.iconId = iconId;
		this.selectedIconId = selectedIconId;
	}
}
