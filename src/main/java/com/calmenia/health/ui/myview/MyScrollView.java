/*
 * Extends the pull-to-refresh scroll view by supplying its own inner ScrollView from
 * createRefreshableView. That inner view forwards every scroll change to the listener held in the
 * outer field. On overscroll it passes the computed scroll range to OverscrollHelper, so the outer
 * view can start a pull. The listener may be set or replaced at any time; with none set, scrolling
 * simply goes unreported.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * 可下拉刷新的 ScrollView，另外把内容的滚动位置通过 {@link OnScrollChanged} 报给页面
 * （详情页据此显示顶部悬浮的标签栏）。
 */
public class MyScrollView extends PullToRefreshScrollView {
	private OnScrollChanged onScrollChanged;

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
		this.onScrollChanged = onScrollChanged;
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		ScrollView scrollView = new InnerScrollView(context, attrs);
		// Gives the inner view a fixed id, which view state saving and id lookups rely on.
		scrollView.setId(com.handmark.pulltorefresh.library.R.id.scrollview);
		return scrollView;
	}

	/**
	 * 里层真正滚动的 ScrollView：越界时交给下拉刷新处理，滚动时回调监听。
	 */
	private class InnerScrollView extends ScrollView {

		public InnerScrollView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			if (onScrollChanged != null) {
				onScrollChanged.onScroll(l, t, oldl, oldt);
			}
		}

		@Override
		protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
				int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
			boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
					scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
			int scrollRange = 0;
			if (getChildCount() > 0) {
				// The range is the child's height minus the padded viewport, never below zero. For
				// example, a 2000px child in an 800px view with 20px padding at top and bottom
				// gives 2000 - 760 = 1240.
				scrollRange = Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingBottom() - getPaddingTop()));
			}
			OverscrollHelper.overScrollBy(MyScrollView.this, deltaX, scrollX, deltaY, scrollY, scrollRange, isTouchEvent);
			// Returns the framework's own result, so ScrollView's clamping is unchanged.
			return returnValue;
		}
	}

	/**
	 * Receives the inner view's new and old horizontal and vertical scroll offsets.
	 */
	public interface OnScrollChanged {
		void onScroll(int l, int t, int oldl, int oldt);
	}
}
