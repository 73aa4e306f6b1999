/*
 * Expandable help entry: tapping the title shows or hides a content area. The children of that
 * area are inflated from a layout resource given in the view's attributes, and the resulting size
 * changes are animated by a layout transition.
 */
package ric.ov.RiichiCalc.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ric.ov.RiichiCalc.R;

import res.Styleable;

public final class HelpItem extends LinearLayout implements View.OnClickListener {
    private final TextView title;
    private final ViewGroup content;
    private final View divider;

    public HelpItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        // Enabling CHANGING lets the item's own height animate when the content is toggled, not
        // only when children are added or removed.
        final LayoutTransition lt = new LayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);
        setLayoutTransition(lt);

        LayoutInflater.from(context).inflate(R.layout.item_help, this, true);
        title = (TextView)findViewById(R.id.btnItem);
        content = (ViewGroup)findViewById(R.id.layContent);
        divider = findViewById(R.id.div);
        title.setOnClickListener(this);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.HelpItem);
        if (a.hasValue(0)) {
            LayoutInflater.from(context).inflate(
                    a.getResourceId(0, 0), content, true);
        }
        // Index 0 is a layout resource inflated into the content area and index 1 is the title
        // text. Either may be absent.
        if (a.hasValue(1)) {
            title.setText(a.getString(1));
        }
        // Index 2 defaults to true, so the divider shows unless the attribute turns it off.
        divider.setVisibility(
                a.getBoolean(2, true) 
                    ? View.VISIBLE 
                    : View.GONE);
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // Uses GONE rather than INVISIBLE, which is what lets the item's height collapse.
        content.setVisibility(content.getVisibility() == View.VISIBLE 
                ? View.GONE 
                : View.VISIBLE);
    }
}
