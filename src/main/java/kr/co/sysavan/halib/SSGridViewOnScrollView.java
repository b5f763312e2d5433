/*
 * A vertical LinearLayout that adds one child view per adapter item, so it can sit inside a scroll
 * view, and exposes columnWidth in the same way as the list-based grid. setAdapter swaps the
 * data-set observer and fills the layout at once. populateViews rebuilds every child and reuses
 * the views that removeAllViews pushed onto a recycle queue. The adapter, the observer and that
 * queue are state shared among these methods.
 */
package kr.co.sysavan.halib;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.LinkedList;

/**
 * 스크롤뷰 내부에서 사용되기 위해 만들어진 "뷰 그리드".
 */
public class SSGridViewOnScrollView extends LinearLayout implements ColumnGrid {
	int columnWidth = 0;
	private SSGridViewOnScrollView(Context context) { // 기본 생성자는 숨깁니다.
		super(context);
		readAttributes(null);
	}
	
	public SSGridViewOnScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(attrs);
	}

	private void readAttributes(AttributeSet attrs) {
		// Children stack top to bottom, one per adapter position.
		setOrientation(VERTICAL);
		if(attrs != null) {
			for(int i = 0; i<attrs.getAttributeCount(); i++) {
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
	
	ListAdapter adapter = null;
	DataSetObserver adapterObserver = null;
	
	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}	
	
	protected final void populateViews() {
		// Clearing first moves the current children into recycledViews, so getView below can reuse
		// them.
		removeAllViews();

		if(adapter != null) {
			int count = adapter.getCount();
			for(int i = 0; i<count; i++) {
				// poll returns null once the queue is empty, which leaves the adapter to make a
				// fresh view; for example, with 3 old children and 5 items, positions 3 and 4 get
				// null.
				addView(adapter.getView(i, recycledViews.poll(), this));
			}
		}
	}
	
	LinkedList<View> recycledViews = new LinkedList<View>();
	
	@Override
	public void removeAllViews() {
		int count = getChildCount();
		for(int i = 0; i<count; i++) {
			// Children are queued in order before removal, so poll hands them back first to last.
			recycledViews.add(getChildAt(i));
		}
		
		super.removeAllViews();
	};

	@Override
	public void setAdapter(ListAdapter adapter) {
		if(this.adapter != null) {
			// Detaching the old observer stops the previous adapter from reporting changes to it.
			this.adapter.unregisterDataSetObserver(adapterObserver);
		}
		
		this.adapter = adapter;
		// A new observer is made even when adapter is null; in that case it is never registered.
		adapterObserver = new DataObserver(this);
		if(this.adapter != null) {
			this.adapter.registerDataSetObserver(adapterObserver);
		}
		
		populateViews();
	}

	@Override
	public View getGridView() {
		return this;
	}
}
