package ric.ov.RiichiCalc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

/**
 * A class which allows an image to be tinted using a color resource.
 */ 
public final class TintImageView extends AppCompatImageView {
    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setTintColor(int color) {
        // The argument is a color resource id, which is resolved to a color before the filter is
        // applied.
        setColorFilter(ContextCompat.getColor(getContext(), color));
    }
}
