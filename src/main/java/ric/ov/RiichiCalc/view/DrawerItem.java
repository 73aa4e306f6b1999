/*
 * Inflates a fixed drawer row layout into itself and fills its icon and label from the view's XML
 * attributes, once, at construction.
 */
package ric.ov.RiichiCalc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ric.ov.RiichiCalc.R;

import res.Styleable;

/**
 * A single item in the drawer.
 */
public final class DrawerItem extends FrameLayout {

    private final ImageView icon;
    private final TextView label;

    public DrawerItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_drawer, this, true);
        icon = (ImageView)findViewById(R.id.img);
        label = (TextView)findViewById(R.id.lblName);

        // Index 0 of the styleable holds the drawable and index 1 the text; either may be absent,
        // which leaves the inflated layout's default in place.
        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.DrawerItem);
        if (a.hasValue(0)) {
            icon.setImageDrawable(a.getDrawable(0));
        }
        if (a.hasValue(1)) {
            label.setText(a.getString(1));
        }
        a.recycle();
    }
}
