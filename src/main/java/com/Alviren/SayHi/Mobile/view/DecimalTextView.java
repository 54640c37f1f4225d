/*
 * setDecimalValue parses the string with BigDecimal, rounds it half-up to two decimals, prefixes ¥
 * and shrinks the last three characters to 70%; a string that does not parse is shown unchanged.
 */
package com.Alviren.SayHi.Mobile.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Shows an amount of money as "¥12.50", the decimals smaller than the whole part.
 */
public class DecimalTextView extends AppCompatTextView {

    public DecimalTextView(Context context) {
        super(context);
    }

    public DecimalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDecimalValue(String value) {
        String amount;
        try {
            // "12.5" becomes "12.50" and "3.456" becomes "3.46"; toPlainString keeps "1E3" as
            // "1000.00".
            amount = new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            setText(value);
            return;
        }
        SpannableString text = new SpannableString("¥" + amount);
        // With two decimals fixed, the last three characters are always the point and the
        // decimals, such as ".50".
        text.setSpan(new RelativeSizeSpan(0.7f), text.length() - 3, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(text);
    }
}
