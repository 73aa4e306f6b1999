package ric.ov.RiichiCalc.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A numeric up/down control which handles the steps for fu.
 */
public final class FuUpDown extends NumericUpDown {

    public FuUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final int getStep(int value, boolean up) {
        // Fu goes 20, 25, 30, then in the base interval, so 25 always steps by 5 both ways.
        if (value == 25) return 5;
        // Only the step between 20 and 25 is special; other values fall through to the base
        // interval.
        if (value == 20 && up) return 5;
        if (value == 30 && !up) return 5;
        return super.getStep(value, up);
    }
}
