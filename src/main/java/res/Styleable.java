package res;

import ric.ov.RiichiCalc.R;

/**
 * The attribute arrays the views read, each in the index order of its constructor.
 */
public final class Styleable {
    /**
     * These are the same array objects as R.styleable, so a change in the resources changes them
     * too.
     */
    public static final int[] DrawerItem = R.styleable.DrawerItem;
    public static final int[] HelpItem = R.styleable.HelpItem;
    public static final int[] MeldsLayout = R.styleable.MeldsLayout;
    public static final int[] NumericUpDown = R.styleable.NumericUpDown;
    public static final int[] TileView = R.styleable.TileView;
    public static final int[] TilesLayout = R.styleable.TilesLayout;
}
