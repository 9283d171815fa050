/*
 * Stand-in for the MClearEditText library's MClearEditText, which can't be had here: an EditText
 * with a clear button. While there is text, the framework's clear icon shows at the right end
 * (as the right compound drawable); a tap on it empties the text. The library's own resources
 * (com.maning.library.R) are not in the app's resources, so none are used.
 */
package com.maning.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class MClearEditText extends EditText {
    private Drawable clearIcon;

    public MClearEditText(Context context) {
        this(context, null);
    }

    public MClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showClearIcon();
            }
        });
        showClearIcon();
    }

    private void showClearIcon() {
        Drawable[] d = getCompoundDrawables();
        Drawable right = length() > 0 ? clearIcon : null;
        if (d[2] != right) {
            setCompoundDrawables(d[0], d[1], right, d[3]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (length() > 0 && getCompoundDrawables()[2] == clearIcon
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // The whole tap belongs to the icon, so it does not also count as a click on the box.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
