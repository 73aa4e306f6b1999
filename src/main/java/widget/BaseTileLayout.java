package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of tile views that TilesLayout and MeldsLayout fill.
 */
public class BaseTileLayout extends LinearLayout {

    public BaseTileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Tiles always run left to right, so no layout file has to set the orientation.
        setOrientation(HORIZONTAL);
    }
}
