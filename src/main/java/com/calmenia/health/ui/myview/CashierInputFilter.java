/*
 * Restricts typed amounts to digits and at most one point. It refuses a point typed into an empty
 * field and allows only a point after a lone zero. It accepts one digit after the point when
 * typing at the end, and refuses any value above Integer.MAX_VALUE.
 */
package com.calmenia.health.ui.myview;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CashierInputFilter implements InputFilter {
    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 1;

    private static final String ZERO = "0";
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    /**
     * Matches any mix of digits and points, the empty string included.
     */
    Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }

        Matcher matcher = mPattern.matcher(source);
        if(destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            }
            if (POINTER.equals(sourceText)) {
                return "";
            }
            int index = destText.indexOf(POINTER);
            // In "12.5" the point is at 2 and typing at the end gives dend 4, so 4 - 2 = 2 and the
            // replaced span is returned, leaving the field as it was; in "12." 3 - 2 = 1 lets one
            // digit in.
            if(dend - index > 1) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }

            if (POINTER.equals(sourceText) && TextUtils.isEmpty(destText)) {
                return "";
            }
            // After a lone "0" only a point may follow, so "05" is refused.
            if(ZERO.equals(destText) && !POINTER.equals(sourceText)) {
                return "";
            }
        }

        // The check joins source to the end of dest wherever the cursor is. A value over
        // Integer.MAX_VALUE, or text that is no number (two points), drops the input.
        double sumText;
        try {
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if(sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }

        return sourceText;
    }

}
