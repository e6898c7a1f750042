package com.fennoto.common.market;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

/**
 * Working replacement of the maker's market library, written from the trade code's callers:
 * the broker list of the login screen, each row a logo and a name; the selected broker's row is
 * checked in the drop-down.
 */
public class BrokerAdapter extends ArrayAdapter<BrokerAdapter.Item> {
	public static class Item {
		CharSequence label;
		int icon;

		@Override
		public String toString() {
			return String.valueOf(label);
		}
	}

	private int selectedIndex = -1;

	public BrokerAdapter(Context context, List<Item> items) {
		super(context, android.R.layout.simple_spinner_item, items);
	}

	/** One item per label, with the drawable id of the same index (0 = no logo). */
	public static List<Item> buildItems(CharSequence[] labels, int[] icons) {
		List<Item> items = new ArrayList<Item>();
		for (int i = 0; i < labels.length; i++) {
			Item item = new Item();
			item.label = labels[i];
			item.icon = (icons != null && i < icons.length) ? icons[i] : 0;
			items.add(item);
		}
		return items;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public void setSelectedPosition(int position) {
		setSelectedIndex(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return withIcon(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = withIcon(super.getDropDownView(position, convertView, parent), position);
		if (view instanceof CheckedTextView) {
			((CheckedTextView) view).setChecked(position == selectedIndex);
		}
		return view;
	}

	private View withIcon(View view, int position) {
		if (view instanceof TextView) {
			((TextView) view).setCompoundDrawablesWithIntrinsicBounds(getItem(position).icon, 0, 0, 0);
		}
		return view;
	}
}
