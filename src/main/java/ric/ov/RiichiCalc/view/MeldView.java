package ric.ov.RiichiCalc.view;

import mahjong.Meld;
import mahjong.Tile;

import android.content.Context;
import android.widget.LinearLayout;

import ric.ov.RiichiCalc.view.TileView.TileFace;

/**
 * This class takes a single meld and draws it on the screen, with one tile
 * view per tile in the meld, drawing the middle tiles of a closed kan face
 * down.
 */
public final class MeldView extends LinearLayout {
    private final boolean largeTiles;

    /**
     * The child count is grown or shrunk to the meld size so views can be reused; bind relies on
     * child i existing for each tile.
     */
    private void syncTileCount(Meld meld) {
        final int size = meld.size();
        if (getChildCount() < size) {
            while (getChildCount() != size) {
                addView(new TileView(getContext(), largeTiles));
            }
        } else if (getChildCount() > size) {
            while (getChildCount() != size) {
                removeViewAt(0);
            }
        }
    }

    public MeldView(Context context, boolean largeTiles) {
        super(context);
        this.largeTiles = largeTiles;
    }

    /**
     * Populates this view, highlighting the winning tile if provided.
     */ 
    public void bind(Meld meld, Tile wait) {
        syncTileCount(meld);

        // A null or absent wait gives -1, which matches no tile, so nothing is highlighted.
        final int waitIndex = meld.getTiles().indexOf(wait);
        for (int i = 0; i < meld.size(); i++) {
            final Tile tile = meld.getTiles().getTile(i);
            final TileFace face;
            // The closed-kan back faces take priority over the wait highlight.
            if (meld.isClosedKan() && (i == 1 || i == 2)) {
                // Draw face-down tiles for the center of a closed Kan
                face = TileFace.Back;
            } else if (i == waitIndex) {
                // Draw machi on the current wait tile
                face = TileFace.Wait;
            } else if (meld.isConcealed()) {
                // Draw normal tile for any closed meld
                face = TileFace.Normal;
            } else {
                // Draw face-up tiles for the rest of the meld
                face = TileFace.Open;
            }
            TileView tileView = (TileView)getChildAt(i);
            tileView.setTile(tile, face);
            // Only the first tile of an open meld is drawn rotated; each call resets rotation on
            // the reused views.
            tileView.setRotated(i == 0 && meld.isOpen());
        }
    }

    /**
     * Refreshes this view to display the given meld without highlighting a
     * winning tile.
     */ 
    public void setMeld(Meld meld) {
        bind(meld, null);
    }
}
