/*
 * Builds five ImageView children in the constructor and keeps the rating as a float, score, which
 * setScore maps to full, half or empty images. Touch input works only once a ChangeListener is
 * set. It then picks the star under the finger by child bounds, and calls setScore and the
 * listener only when the whole-star level changes.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmenia.health.R;

/**
 * 一排五个星星图片。setScore 显示分数（满星、半星、空星）；
 * 设置了 ChangeListener 后可以用手指点选星级（1~5 分），每次改变回调 Change(level)，
 * getScore() 取回所选分数，没有设置监听时只做显示，不拦截所在行的点击。
 */
public class StarLinearLayout extends LinearLayout {
	private static final int STAR_COUNT = 5;
	private float score;
	private ChangeListener changeListener;

	public StarLinearLayout(Context context) {
		this(context, null);
	}

	public StarLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		float density = context.getResources().getDisplayMetrics().density;
		// Sizes are rounded to the nearest pixel from dp: 14dp stars and 3dp gaps, with no gap
		// before the first star.
		int size = (int) (14 * density + 0.5f);
		int space = (int) (3 * density + 0.5f);
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = new ImageView(context);
			LayoutParams params = new LayoutParams(size, size);
			if (i > 0) {
				params.leftMargin = space;
			}
			addView(star, params);
		}
		setScore(0);
	}

	public void setScore(float score) {
		this.score = Math.max(0, Math.min(STAR_COUNT, score));
		for (int i = 0; i < STAR_COUNT; i++) {
			ImageView star = (ImageView) getChildAt(i);
			float part = this.score - i;
			// Each star compares its share of the score with 1 and 0.5. For example, 2.7 gives
			// full, full, half, empty, empty, while 2.3 leaves the third star empty.
			if (part >= 1) {
				star.setImageResource(R.drawable.star_full);
			} else if (part >= 0.5f) {
				star.setImageResource(R.drawable.star_half);
			} else {
				star.setImageResource(R.drawable.star_empty);
			}
		}
	}

	public int getScore() {
		// Truncates, so a displayed 3.5 reads back as 3.
		return (int) score;
	}

	public void setChangeListener(ChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (changeListener == null) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// 手指落在第几颗星（或其左侧的间隙）就是几分
			int level = STAR_COUNT;
			for (int i = 0; i < STAR_COUNT; i++) {
				// Comparing with each star's right edge counts the gap before a star as part of
				// that star. An x beyond the last star keeps the default of 5, so the level is
				// never 0.
				if (event.getX() < getChildAt(i).getRight()) {
					level = i + 1;
					break;
				}
			}
			// Skipping equal levels keeps a MOVE inside one star from calling the listener over
			// and over.
			if (level != getScore()) {
				setScore(level);
				changeListener.Change(level);
			}
		}
		// Claims the whole gesture so MOVE events keep arriving, which is why the row click is not
		// reached while a listener is set.
		return true;
	}

	public interface ChangeListener {
		void Change(int level);
	}
}
