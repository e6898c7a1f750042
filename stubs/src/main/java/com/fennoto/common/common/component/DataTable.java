// Working replacement of the maker's common library (stand-in), written from the callers.
package com.fennoto.common.common.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * A table: a header row and data rows, scrolling both ways. The setters may be called from any
 * thread; they store the data and the view is rebuilt on the UI thread. A row click selects the row,
 * then reports it (0-based) to the OnRowClickListener. Row views carry the tag "row" + index.
 * Text colours come per row: the base (frozen) columns use the first array, the others the second.
 */
public class DataTable extends LinearLayout {

	private static final int SELECTED_BG_COLOR = Color.parseColor("#4080C0");

	private final LinearLayout header;
	private final ScrollView vScroll;
	private final LinearLayout rowsBox;

	private volatile CharSequence[] headerTitles;
	private volatile CharSequence[][] cellValues;
	private volatile int[] baseColIndexes = {0};
	private volatile int[] colWidths;
	private volatile int[] firstRowColors;
	private volatile int[] secondRowColors;
	private volatile int headerBgResId;
	private volatile int headerFgColor = Color.WHITE;
	private volatile int oddRowBgColor = Color.BLACK;
	private volatile int evenRowBgColor = Color.parseColor("#1C1C1C");
	private volatile boolean loading;
	private volatile int selectedRow = -1;
	private volatile OnRowClickListener rowClickListener;
	private volatile OnScrollSlideListener slideListener;
	private boolean renderPending;

	public DataTable(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		HorizontalScrollView hScroll = new HorizontalScrollView(context);
		LinearLayout inner = new LinearLayout(context);
		inner.setOrientation(VERTICAL);
		header = new LinearLayout(context);
		inner.addView(header);
		vScroll = new ScrollView(context);
		rowsBox = new LinearLayout(context);
		rowsBox.setOrientation(VERTICAL);
		vScroll.addView(rowsBox);
		inner.addView(vScroll, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
		hScroll.addView(inner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(hScroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		vScroll.setOnScrollChangeListener(new OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int x, int y, int oldX, int oldY) {
				reportSlide(y);
			}
		});
	}

	/** the selected row, -1 when none */
	public int getSelectedRowId() {
		return selectedRow;
	}

	/** selects a row and scrolls it into view; a row outside the table is ignored */
	public void setSelectedRow(int row) {
		CharSequence[][] cells = cellValues;
		if (cells == null || row < 0 || row >= cells.length) {
			return;
		}
		selectedRow = row;
		scheduleRender();
	}

	public void setOnRowClickListener(OnRowClickListener l) {
		rowClickListener = l;
	}

	public void setOnVScrollSlideListener(OnScrollSlideListener l) {
		slideListener = l;
	}

	public void setHeaderTitles(CharSequence[] titles) {
		headerTitles = titles;
		scheduleRender();
	}

	/** the columns that use the first row-colour array; null means none */
	public void setBaseColIndexArray(int[] indexes) {
		baseColIndexes = indexes;
		scheduleRender();
	}

	/** pixel widths, one per column; a column without one (null, 0) is 100dp wide */
	public void setColWidthArray(int[] widths) {
		colWidths = widths;
		scheduleRender();
	}

	/** text colour per row for the base columns */
	public void setFirstTableRowColorArray(int[] colors) {
		firstRowColors = colors;
		scheduleRender();
	}

	/** text colour per row for the other columns */
	public void setSecondTableRowColorArray(int[] colors) {
		secondRowColors = colors;
		scheduleRender();
	}

	/** [row][column]; null empties the table. A selection past the new rows is dropped. */
	public void setCellValues(CharSequence[][] values) {
		cellValues = values;
		if (values == null || selectedRow >= values.length) {
			selectedRow = -1;
		}
		scheduleRender();
	}

	public void setHeaderBgResouceId(int drawableId) {
		headerBgResId = drawableId;
		scheduleRender();
	}

	public void setHeaderFgColor(int color) {
		headerFgColor = color;
		scheduleRender();
	}

	public void setUnselectedOddRowBgColor(int color) {
		oddRowBgColor = color;
		scheduleRender();
	}

	public void setUnselectedEvenRowBgColor(int color) {
		evenRowBgColor = color;
		scheduleRender();
	}

	/** while loading the rows are hidden */
	public void setLoading(boolean loading) {
		this.loading = loading;
		scheduleRender();
	}

	public void refreshTable(boolean scrollToTop) {
		if (scrollToTop) {
			post(new Runnable() {
				@Override
				public void run() {
					vScroll.scrollTo(0, 0);
				}
			});
		}
		scheduleRender();
	}

	public void refresh(boolean scrollToTop) {
		refreshTable(scrollToTop);
	}

	public void buildTable(boolean scrollToTop) {
		refreshTable(scrollToTop);
	}

	private void scheduleRender() {
		synchronized (this) {
			if (renderPending) {
				return;
			}
			renderPending = true;
		}
		post(new Runnable() {
			@Override
			public void run() {
				synchronized (DataTable.this) {
					renderPending = false;
				}
				render();
			}
		});
	}

	private void render() {
		CharSequence[] titles = headerTitles;
		header.removeAllViews();
		if (headerBgResId != 0) {
			header.setBackgroundResource(headerBgResId);
		} else {
			header.setBackgroundColor(Color.parseColor("#404040"));
		}
		if (titles != null) {
			for (int c = 0; c < titles.length; c++) {
				header.addView(cell(titles[c], c, headerFgColor));
			}
		}
		rowsBox.removeAllViews();
		CharSequence[][] cells = cellValues;
		if (cells == null || loading) {
			return;
		}
		int[] first = firstRowColors;
		int[] second = secondRowColors;
		for (int r = 0; r < cells.length; r++) {
			LinearLayout row = new LinearLayout(getContext());
			row.setTag("row" + r);
			row.setBackgroundColor(r == selectedRow ? SELECTED_BG_COLOR
					: r % 2 == 0 ? oddRowBgColor : evenRowBgColor);
			int firstColor = first != null && r < first.length ? first[r] : Color.YELLOW;
			int secondColor = second != null && r < second.length ? second[r] : Color.WHITE;
			CharSequence[] values = cells[r] == null ? new CharSequence[0] : cells[r];
			for (int c = 0; c < values.length; c++) {
				row.addView(cell(values[c], c, isBaseColumn(c) ? firstColor : secondColor));
			}
			final int rowId = r;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedRow = rowId;
					render();
					OnRowClickListener l = rowClickListener;
					if (l != null) {
						l.onRowClick(rowId);
					}
				}
			});
			rowsBox.addView(row);
		}
		final int sel = selectedRow;
		if (sel >= 0 && sel < rowsBox.getChildCount()) {
			post(new Runnable() {
				@Override
				public void run() {
					if (sel < rowsBox.getChildCount()) {
						View v = rowsBox.getChildAt(sel);
						int y = vScroll.getScrollY();
						if (v.getTop() < y) {
							vScroll.scrollTo(0, v.getTop());
						} else if (v.getBottom() > y + vScroll.getHeight() && vScroll.getHeight() > 0) {
							vScroll.scrollTo(0, v.getBottom() - vScroll.getHeight());
						}
					}
				}
			});
		}
	}

	private boolean isBaseColumn(int c) {
		int[] base = baseColIndexes;
		if (base != null) {
			for (int b : base) {
				if (b == c) {
					return true;
				}
			}
		}
		return false;
	}

	private TextView cell(CharSequence text, int col, int color) {
		TextView t = new TextView(getContext());
		t.setText(text == null ? "" : text);
		t.setTextColor(color);
		t.setSingleLine(true);
		t.setGravity(Gravity.CENTER);
		t.setPadding(6, 10, 6, 10);
		int[] widths = colWidths;
		int w = widths != null && col < widths.length && widths[col] > 0 ? widths[col]
				: (int) (100 * getResources().getDisplayMetrics().density);
		t.setLayoutParams(new LayoutParams(w, LayoutParams.WRAP_CONTENT));
		return t;
	}

	private void reportSlide(int scrollY) {
		OnScrollSlideListener l = slideListener;
		int rows = rowsBox.getChildCount();
		if (l == null || rows == 0) {
			return;
		}
		int rowHeight = Math.max(rowsBox.getChildAt(0).getHeight(), 1);
		int pageSize = Math.max(vScroll.getHeight() / rowHeight, 1);
		int current = scrollY / rowHeight;
		l.onSlide(current, pageSize, rows, current / pageSize + 1);
		if (scrollY + vScroll.getHeight() >= rowsBox.getHeight()) {
			l.onSlideEnd();
		}
	}
}
