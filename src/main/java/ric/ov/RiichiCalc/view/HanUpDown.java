package ric.ov.RiichiCalc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A numeric up/down control which displays "13+" for any value >= 13.
 */
public final class HanUpDown extends NumericUpDown {

    public HanUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final String formatValue() {
        // Any value of 13 or more reads "13+", though the stored value stays exact.
        return getValue() >= 13 ? "13+" : super.formatValue();
    }
}
