// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar: optional "previous"/"next" buttons (setMove), a title, an action button
 * (setButtonText) and its items. A click reports the string resource id of the clicked element's
 * text to the listener. Each clickable view carries that id as its tag. Type 2 is a tab strip:
 * a clicked tab stays selected.
 */
public class ToolBar extends LinearLayout {

	private static final int TEXT_COLOR = Color.WHITE;
	private static final int SELECTED_TEXT_COLOR = Color.parseColor("#FFCC00");
	private static final int SELECTED_BG_COLOR = Color.parseColor("#505A78");

	private final int type;
	private final List<ToolBarItem> items = new ArrayList<ToolBarItem>();
	private OnMenuClickListener listener;
	private String title;
	private int buttonTextId;
	private boolean move;
	private int selectedId;

	public ToolBar(Context context, AttributeSet attrs) {
		this(context, 0, attrs);
	}

	public ToolBar(Context context, int type, AttributeSet attrs) {
		super(context, attrs);
		this.type = type;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		if (getBackground() == null) {
			setBackgroundColor(Color.parseColor("#202020"));
		}
	}

	public void addItem(ToolBarItem item) {
		items.add(item);
		render();
	}

	public void addTab(ToolBarItem item) {
		addItem(item);
	}

	/** the items added so far */
	public List<ToolBarItem> getmTabMembers() {
		return items;
	}

	public void setmOnTabClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public void setTitleText(String title) {
		this.title = title;
		render();
	}

	public void setTitle(int stringId) {
		setTitleText(stringId == 0 ? "" : getContext().getString(stringId));
	}

	/** the action button; its click reports stringId */
	public void setButtonText(int stringId) {
		this.buttonTextId = stringId;
		render();
	}

	/** shows the "previous"/"next" buttons, reporting the ids of the strings menu_prev and menu_next */
	public void setMove(boolean move) {
		this.move = move;
		render();
	}

	/** highlights the item whose text id is stringId, without reporting a click */
	public void setSelectResourceID(int stringId) {
		this.selectedId = stringId;
		render();
	}

	private void render() {
		removeAllViews();
		if (move) {
			addButton(stringId("menu_prev"));
			addButton(stringId("menu_next"));
		}
		if (title != null) {
			TextView t = new TextView(getContext());
			t.setText(title);
			t.setTextColor(TEXT_COLOR);
			t.setTextSize(18);
			t.setGravity(Gravity.CENTER);
			addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		if (buttonTextId != 0) {
			addButton(buttonTextId);
		}
		for (ToolBarItem item : items) {
			boolean selected = item.textId != 0 && item.textId == selectedId;
			TextView v = new TextView(getContext());
			v.setText(item.textId == 0 ? "" : getContext().getString(item.textId));
			v.setGravity(Gravity.CENTER);
			v.setPadding(4, 8, 4, 8);
			v.setTextColor(selected ? SELECTED_TEXT_COLOR : TEXT_COLOR);
			if (selected) {
				v.setBackgroundColor(SELECTED_BG_COLOR);
			}
			int icon = selected && item.selectedIconId != 0 ? item.selectedIconId : item.iconId;
			if (icon != 0) {
				Drawable d = getContext().getDrawable(icon);
				v.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
			}
			bindClick(v, item.textId);
			addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void addButton(int textId) {
		Button b = new Button(getContext());
		b.setText(textId == 0 ? "" : getContext().getString(textId));
		bindClick(b, textId);
		addView(b, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	private void bindClick(View v, final int id) {
		v.setTag(id);
		v.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (type == 2) {
					setSelectResourceID(id);
				}
				if (listener != null) {
					listener.onMenuClick(id);
				}
			}
		});
	}

	private int stringId(String name) {
		return getResources().getIdentifier(name, "string", getContext().getPackageName());
	}
}
