package com.syvovio.fw5.view.re;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Horizontal scroll view that lays its pages side by side, each sized through a SizeCallback.
 * It ignores touch scrolling: the owner scrolls it with smoothScrollTo.
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Puts the children into the inner LinearLayout (created when the layout has none). Their
	 * sizes are set once this view has been laid out, and then it scrolls so that
	 * children[scrollToViewIdx] is at the left edge.
	 */
	public void initViews(View[] children, int scrollToViewIdx, SizeCallback sizeCallback) {
		if (getChildCount() == 0) {
			LinearLayout inner = new LinearLayout(getContext());
			inner.setOrientation(LinearLayout.HORIZONTAL);
			addView(inner);
		}
		ViewGroup parent = (ViewGroup) getChildAt(0);

		// Added hidden first, so they can be looked up before they are sized.
		for (View child : children) {
			child.setVisibility(View.INVISIBLE);
			parent.addView(child);
		}

		getViewTreeObserver().addOnGlobalLayoutListener(
				new SizingLayoutListener(parent, children, scrollToViewIdx, sizeCallback));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return false;
	}

	/**
	 * Sizes the children on the first layout pass, then removes itself.
	 */
	class SizingLayoutListener implements OnGlobalLayoutListener {
		ViewGroup parent;
		View[] children;
		int scrollToViewIdx;
		int scrollToViewPos = 0;
		SizeCallback sizeCallback;

		public SizingLayoutListener(ViewGroup parent, View[] children, int scrollToViewIdx,
				SizeCallback sizeCallback) {
			this.parent = parent;
			this.children = children;
			this.scrollToViewIdx = scrollToViewIdx;
			this.sizeCallback = sizeCallback;
		}

		@Override
		public void onGlobalLayout() {
			getViewTreeObserver().removeOnGlobalLayoutListener(this);

			sizeCallback.onGlobalLayout();

			parent.removeViewsInLayout(0, children.length);

			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			int[] dims = new int[2];
			scrollToViewPos = 0;
			for (int i = 0; i < children.length; i++) {
				sizeCallback.getViewSize(i, w, h, dims);
				children[i].setVisibility(View.VISIBLE);
				parent.addView(children[i], dims[0], dims[1]);
				if (i < scrollToViewIdx) {
					scrollToViewPos += dims[0];
				}
			}

			// The scroll waits for the layout that the re-added children cause.
			post(new Runnable() {
				@Override
				public void run() {
					scrollBy(scrollToViewPos, 0);
				}
			});
		}
	}

	/**
	 * Gives each child its size: getViewSize writes the width and height of child idx into
	 * dims[0] and dims[1], from this view's size w and h.
	 */
	public interface SizeCallback {
		void onGlobalLayout();

		void getViewSize(int idx, int w, int h, int[] dims);
	}

}
