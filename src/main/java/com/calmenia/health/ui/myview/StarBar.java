/*
 * Draws five fixed-size stars, 14dp each and 3dp apart, from two drawables. A fractional rating is
 * painted by clipping the full star over the empty one. starMark is the single state: setStarMark
 * clamps it to 0..5 and redraws. When touch is allowed, touches feed whole-star values back
 * through setStarMark. onMeasure asks for exactly the stars plus padding.
 */
package com.calmenia.health.ui.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calmenia.health.R;

/**
 * 五星评分条，可显示小数分（如 3.6 星：三颗满星加第四颗的六成）。
 * 可触摸时按手指位置改成整数星；setCanTouchChange(false) 后只做显示。
 */
public class StarBar extends View {
	private static final int STAR_COUNT = 5;
	private float starMark;
	private boolean canTouchChange = true;
	private Drawable starFull;
	private Drawable starEmpty;
	private int starSize;
	private int starSpace;

	public StarBar(Context context) {
		this(context, null);
	}

	public StarBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5f rounds to the nearest pixel; at density 3 this gives 42px stars and 9px
		// gaps.
		starSize = (int) (14 * density + 0.5f);
		starSpace = (int) (3 * density + 0.5f);
		starFull = context.getResources().getDrawable(R.drawable.star_full);
		starEmpty = context.getResources().getDrawable(R.drawable.star_empty);
	}

	public void setStarMark(float mark) {
		starMark = Math.max(0, Math.min(STAR_COUNT, mark));
		invalidate();
	}

	public void setCanTouchChange(boolean canTouchChange) {
		this.canTouchChange = canTouchChange;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getPaddingLeft() + getPaddingRight() + STAR_COUNT * starSize + (STAR_COUNT - 1) * starSpace;
		int height = getPaddingTop() + getPaddingBottom() + starSize;
		// resolveSize honours an exact or smaller parent size, while stars are always drawn at
		// full size, so a narrower layout cuts them off.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int top = getPaddingTop();
		for (int i = 0; i < STAR_COUNT; i++) {
			int left = getPaddingLeft() + i * (starSize + starSpace);
			// The empty star is drawn in every slot first, as the background for any partial full
			// star.
			starEmpty.setBounds(left, top, left + starSize, top + starSize);
			starEmpty.draw(canvas);
			// part is how much of star i to fill. For starMark 3.6 it is 1 for i 0 to 2, about 0.6
			// for i 3, and negative for i 4, which draws nothing.
			float part = Math.min(1f, starMark - i);
			if (part > 0) {
				// 满星只画出分数所占的那一部分
				canvas.save();
				canvas.clipRect(left, top, left + starSize * part, top + starSize);
				starFull.setBounds(left, top, left + starSize, top + starSize);
				starFull.draw(canvas);
				// Restoring drops the clip, so it does not limit the next star.
				canvas.restore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canTouchChange) {
			return super.onTouchEvent(event);
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			// A star plus its gap makes one slot. At density 3 a slot is 51px, so x = 110 past the
			// left padding gives 110 / 51 = 2, plus one, which is 3 stars.
			int mark = (int) ((event.getX() - getPaddingLeft()) / (starSize + starSpace)) + 1;
			// Touches left of the first star or past the last still give 1 or 5, so touch can
			// never set zero.
			setStarMark(Math.max(1, Math.min(STAR_COUNT, mark)));
		}
		// Returning true claims the whole gesture, so MOVE events keep arriving.
		return true;
	}
}
