/*
 * A ListView that reads an android columnWidth value from its XML attributes, exposes it through
 * ColumnGrid and uses zero-height dividers. It accepts only SSGridAdapter or
 * SSSectionedGridAdapter, and it calls notifyDataSetChanged on its adapter before each layout
 * pass.
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * columnWidth 속성을 읽어 두는 ListView 기반 그리드 뷰입니다. 구분선 높이는 0으로 둡니다.
 */
public class SSGridView extends ListView implements ColumnGrid {
	/**
	 * Stays 0 when no attribute is named columnWidth; becomes 50 px if the name matches but the
	 * styled lookup finds no value.
	 */
	int columnWidth = 0;
	private SSGridView(Context context) { // 기본 생성자는 숨깁니다.
		super(context);
		readAttributes(null);
	}
	
	public SSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}
	
	public SSGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		setDividerHeight(0);
		
		if(attrs != null) {
			for(int i = 0; i<attrs.getAttributeCount(); i++) {
				// The case-insensitive name match only decides whether to look the value up; the
				// value itself comes from android.R.attr.columnWidth.
				if(attrs.getAttributeName(i).equalsIgnoreCase("columnWidth")) {
					TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.columnWidth});
					columnWidth = a.getDimensionPixelOffset(0 /* 배열의 0번째 참조자 */, 50 /* 기본값 */);
					a.recycle();
					break;
				}
			}
		}
	}
	
	@Override
	public int getColumnWidth() {
		return columnWidth;
	}
	
	@Override
	protected void layoutChildren() {
		ListAdapter a = getAdapter();
		if(a != null) {
			BaseAdapter ba = (BaseAdapter)a;
			// Runs on every layout pass, so the adapter is told its data changed each time the
			// children are laid out.
			ba.notifyDataSetChanged();
		}
		
		super.layoutChildren();
	}
	
	@Override
	public void setAdapter(ListAdapter adapter) {
		if(adapter instanceof SSGridAdapter || adapter instanceof SSSectionedGridAdapter) {
			super.setAdapter(adapter);
		} else {
			// Any other adapter, including null, lands here, because instanceof is false for null.
			throw new IllegalStateException("Only SSGridAdapter or SSSectionedGridAdapter possible");
		}
	}

	@Override
	public View getGridView() {
		return this;
	}
}
