/*
 * ListView that asks a listener for more rows once the user has reached the bottom and scrolling
 * settles. The constructors add a footer that is shown while a load is pending. onScroll and
 * onTouchEvent set loadMore, onScrollStateChanged fires onUpdateList when the list goes idle, and
 * updateList refreshes the adapter and hides the footer again. setListAdapter has to be called
 * before updateList, since that is the only place the adapter field is set.
 */
package com.syvovio.fw5.view.re;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class UpdatableList extends ListView implements AbsListView.OnScrollListener{

	Context context;
	private View footerLayout;
	private boolean loadMore = false;
	private boolean isUpdatable = true;
	private OnUpdateListListener listener = null;
	private BaseAdapter adapter;
	
	

	public UpdatableList(Context context) {
		super(context);
		this.context = context;
		listAttachments();
	}

	public UpdatableList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		listAttachments();

	}

	public UpdatableList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		listAttachments();
	}

	private void listAttachments() {
		// The footer is not selectable, and it is added before any adapter so it is always part of
		// the list.
		addFooterView(listFooter(), this, false);
		setOnScrollListener(this);
	}

	private View listFooter() {
		footerLayout = LayoutInflater.from(context).inflate(R.layout.list_footer, null);
		return footerLayout;
	}

	public void enableAutoUpdate(boolean isUpdatable){
		this.isUpdatable = isUpdatable;
	}
	
	public void setOnUpdateListListener(OnUpdateListListener listener) {
		this.listener = listener;
	}

	public void setListAdapter(BaseAdapter adapter){
		setAdapter(adapter);
		this.adapter = adapter;
		// The footer stays hidden until a scroll triggers a load.
		footerLayout.setVisibility(View.INVISIBLE);
	}
	
	public void updateList(){
		adapter.notifyDataSetChanged();
		footerLayout.setVisibility(View.INVISIBLE);
	}
	
	public BaseAdapter getListAdapter(){
		return (BaseAdapter)getAdapter();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if(isUpdatable){
			// totalItemCount includes the footer: with 10 rows plus the footer (11), first item 6
			// and 5 visible gives 11 >= 11, so loadMore becomes true.
			if(firstVisibleItem + visibleItemCount >= totalItemCount) {
				loadMore = true;
			} else {
				loadMore = false;
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		try{
			// If no listener is set, the call below throws; the exception is caught and logged,
			// and the footer stays visible.
			if(isUpdatable && scrollState == OnScrollListener.SCROLL_STATE_IDLE && loadMore){
				footerLayout.setVisibility(View.VISIBLE);
				// isShown is true only when the footer and all its ancestors are visible and
				// attached, so a detached list never calls the listener.
				if(footerLayout.isShown())
					listener.onUpdateList();		
			}
		}catch(Exception e){
			Log.e("Error Updatablelist",e.getMessage() + "ErrorError");
		}
	}

	interface OnUpdateListListener {
		void onUpdateList();
	}


	int itemPosition = 0;
	float mPreviousY = 0;
	float mCurrentY = 0;

	// An upward swipe marks the list as ready to load more items
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPreviousY = ev.getY();
			break;

		case MotionEvent.ACTION_SCROLL:
			loadMore = false;
			break;

		case MotionEvent.ACTION_UP:
			mCurrentY = ev.getY();
			if (mCurrentY < mPreviousY) {
				loadMore = true;
			}else
				loadMore = false;
			break;

		}

		return super.onTouchEvent(ev);
	}
}
