package ric.ov.RiichiCalc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ric.ov.RiichiCalc.R;

import res.Styleable;

/**
 * A class to allow the user to select a single numeric value.
 */
public class NumericUpDown extends LinearLayout {
    public static interface OnValueChangedListener {
        public abstract void onValueChanged(int value);
    }

    private final TextView valueText;
    private final ImageView downButton, upButton;

    private OnValueChangedListener valueListener;
    /**
     * The constructor sets min before max, so max is clamped against the min read from attributes,
     * and value is clamped against both.
     */
    private int minValue, maxValue, value, interval;

    private final OnClickListener downClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // setValue clamps the result, so stepping past either end stops at min or max.
            setValue(value - getStep(value, false));
        }
    };

    private final OnClickListener upClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setValue(value + getStep(value, true));
        }
    };

    public NumericUpDown(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_numeric_up_down, this, true);
        valueText = (TextView)findViewById(R.id.txtValue);
        downButton = (ImageView)findViewById(R.id.btnDown);
        upButton = (ImageView)findViewById(R.id.btnUp);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.NumericUpDown);
        minValue = a.getInteger(2, 0);
        setMaxValue(a.getInteger(1, 0));
        setValue(a.getInteger(3, 0));
        // The interval is read last; it is only used on clicks, so the order does not affect the
        // initial value.
        setInterval(a.getInteger(0, 1));
        a.recycle();
        
        downButton.setOnClickListener(downClickListener);
        upButton.setOnClickListener(upClickListener);
    }

    public String formatValue() {
        return String.valueOf(getValue());
    }

    public int getStep(int value, boolean up) {
        return interval;
    }

    /**
     * Gets the currently selected value.
     */ 
    public final int getValue() {
        return value;
    }

    /**
     * Sets the amount by which the value is incremented/decremented by the
     * up/down buttons.
     */ 
    public final void setInterval(int interval) {
        // Values of 0 or less become 1, so a step is always at least 1.
        this.interval = Math.max(interval, 1);
    }

    /**
     * Sets the maximum allowable value for a selection.
     */ 
    public final void setMaxValue(int maxValue) {
        // Keeps max >= min, e.g. min 5 with a requested max of 3 gives max 5; the current value is
        // not re-clamped.
        this.maxValue = Math.max(minValue, maxValue);
    }

    /**
     * Sets the minimum allowable value for a selection.
     */ 
    public final void setMinValue(int minValue) {
        this.minValue = Math.min(maxValue, minValue);
    }

    /**
     * Sets the OnValueChangedListener for this view.
     */ 
    public final void setOnValueChangedListener(OnValueChangedListener listener) {
        valueListener = listener;
    }

    /**
     * Sets the current value of this view. The range of acceptable values is
     * determined by the min and max values set earlier, and calling this method
     * will trigger the listener set in setOnValueChangedListener.
     */
    public final void setValue(int value) {
        // The listener is notified even when the clamped value has not changed.
        this.value = Math.min(Math.max(value, minValue), maxValue);
        valueText.setText(formatValue());
        if (valueListener != null) {
            valueListener.onValueChanged(this.value);
        }
    }
}
