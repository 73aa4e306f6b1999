/*
 * Draws one tile as an image over a background chosen by its face, sized to a fixed aspect ratio
 * and optionally turned sideways. setTile and setRotated each store their state and then redraw
 * only the parts that depend on it; the background depends on both face and rotation.
 * updateBackground switches on face, so on a view built without attributes setTile must run before
 * setRotated.
 */
package ric.ov.RiichiCalc.view;

import mahjong.Tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.ui.RiichiStrings;

import ric.ov.RiichiCalc.R;

import res.Styleable;

/**
 * A view that displays an image resembling a single tile, which may be drawn
 * rotated and with one of several background faces.
 */
public final class TileView extends FrameLayout {
    public enum TileFace {
        Normal,
        Open,
        Wait,
        Back,
    };

    private final ImageView image;
    private final int tileWidth, tileHeight;
    private boolean rotated;
    private TileFace face;
    private Tile tile;

    private void updateBackground() {
        final int resource;
        switch (face) {
        case Back: resource = R.drawable.tile_back_back; break;
        case Wait: resource = R.drawable.tile_back_machi; break;
        // Only the Open face has a rotated background. Back, Wait and Normal use the same drawable
        // either way.
        case Open: resource = rotated
                ? R.drawable.tile_back_open_rotated 
                : R.drawable.tile_back_open; break;
        case Normal: default: resource = R.drawable.tile_back_normal;
        }
        image.setBackgroundResource(resource);
    }

    private void updateImage() {
        // A Back face ignores the stored tile and always shows the same drawable.
        final int id = face == TileFace.Back
                ? R.drawable.tile_haku
                : RiichiStrings.getTileDrawable(tile);
        image.setImageResource(id);
    }

    private void updatePadding() {
        if (rotated) {
            // Half the difference between height and width. For a 40 by 56 pixel tile, extraSpace
            // is 8 and the side padding widens the frame to 56. The view is then turned -90
            // degrees about its centre and shifted down 8 pixels.
            final int extraSpace = (int)((tileHeight - tileWidth) / 2f);
            setPadding(extraSpace, 0, extraSpace, 0);
            setRotation(-90);
            setTranslationY(extraSpace);
        } else {
            setPadding(0, 0, 0, 0);
            setRotation(0);
            setTranslationY(0);
        }
    }

    public TileView(Context context, boolean large) {
        this(context, null, large);
    }

    public TileView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    public TileView(Context context, AttributeSet attrs, boolean large) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_tile, this, true);
        image = (ImageView)findViewById(R.id.img);

        // Large tiles keep the normal tile's height-to-width ratio. If normal is 30 by 40 and
        // large is 45 wide, the large height is 60; the int cast drops any fraction.
        final float tileSizeRatio = (float)getResources().getDimensionPixelSize(
                R.dimen.tile_normal_height) / getResources().getDimensionPixelSize(
                R.dimen.tile_normal_width);
        tileWidth = getResources().getDimensionPixelSize(large 
                ? R.dimen.tile_large_width
                : R.dimen.tile_normal_width);
        tileHeight = (int)(tileWidth * tileSizeRatio);
        image.getLayoutParams().width = tileWidth;
        image.getLayoutParams().height = tileHeight;

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TileView);
            // Indexes 1 and 2 are enum ordinals with default 0, so a missing attribute picks the
            // first TileFace and the first Tile. The face is stored before setRotated needs it.
            final int face = a.getInt(1, 0);
            final int tile = a.getInt(2, 0);
            setTile(Tile.values()[tile], TileFace.values()[face]);
            setRotated(a.getBoolean(0, false));
            a.recycle();
        }
    }

    /**
     * Sets the tile resembled by this view, and the face-down/face-up state of
     * the appearance.
     */ 
    public void setTile(Tile tile, TileFace face) {
        this.tile = tile;
        this.face = face;
        updateImage();
        updateBackground();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reapplies padding, rotation and translation for the current rotated flag after every
        // size change.
        updatePadding();
    }

    /**
     * Sets whether the view is rotated 90 degrees (as when displaying a called
     * tile in an open meld).
     */ 
    public void setRotated(boolean rotated) {
        this.rotated = rotated;
        updatePadding();
        updateBackground();
    }
}
