package ric.ov.RiichiCalc.view;

import mahjong.Tile;
import mahjong.TileList;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import ric.ov.RiichiCalc.view.TileView.TileFace;

import app.ui.ViewIndex;

import widget.BaseTileLayout;

import res.Styleable;

/**
 * A layout that displays the tiles in a hand. This layout may be 
 * interacted with by clicking and long-pressing tiles, and it sets the
 * appropriate visual indicators to show the updated state to the user.
 */
public final class TilesLayout extends BaseTileLayout {
    public interface OnTileEventListener {
        public abstract void onTileClicked(int index);
        public abstract void onWinTileChanged(Tile tile);
    }

    private final TileList tiles = new TileList();
    private final boolean largeTiles;
    /**
     * -1 means no winning tile; otherwise it indexes both tiles and the child views.
     */
    private int winIndex = -1;
    private OnTileEventListener listener;

    /**
     * Reads from the attributes whether large tiles are used in the layout.
     */ 
    public TilesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.TilesLayout);
        largeTiles = a.getBoolean(0, false);
        a.recycle();
    }

    private void setWinTileIndex(int index) {
        winIndex = index;
        refresh();
        if (listener != null) {
            listener.onWinTileChanged(getWinTile());
        }
    }

    /**
     * Adds the given tile to the end of this layout and makes it the winning
     * tile.
     */ 
    public void addTile(Tile tile) {
        tiles.addTile(tile);

        final TileView tileView = new TileView(getContext(), largeTiles);
        tileView.setTile(tile, TileFace.Normal);
        tileView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Forward the click to the listener
                    listener.onTileClicked(ViewIndex.indexOf(TilesLayout.this, v));
                }
            }
        });

        tileView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Mark the long-pressed tile as the winning tile
                int index = ViewIndex.indexOf(TilesLayout.this, v);
                setWinTileIndex(index);
                return true;
            }
        });
        addView(tileView);
        // A newly added tile becomes the winning tile, after its view has been added so refresh
        // can find it; its index is the last one, so a duplicate marks the new copy.
        setWinTileIndex(tiles.size() - 1);
    }

    /**
     * Clears the list of tiles in this layout.
     */ 
    public void clearTiles() {
        tiles.clear();
        removeAllViews();
        setWinTileIndex(-1);
    }

    /**
     * Removes a single tile from this layout. If the tile removed is at or
     * before the current winning tile, the winning index moves back by one.
     */ 
    public void removeTile(int index) {
        tiles.removeAt(index);
        removeViewAt(index);
        // An empty list resets to -1, because the clamp below would otherwise leave index 0
        // pointing at nothing.
        if (tiles.size() == 0) {
            setWinTileIndex(-1);
        } else if (index <= winIndex) {
            // Removing at or before the win index moves it back one, e.g. a win of 3 with index 1
            // removed becomes 2. Removing index 0 when the win is 0 keeps it at 0.
            setWinTileIndex(Math.max(winIndex - 1, 0));
        }
    }

    /**
     * Gets a list of all the tiles currently in this layout.
     */ 
    public TileList getTiles() {
        return tiles;
    }

    private Tile getWinTile() {
        return winIndex == -1 ? null : tiles.getTile(winIndex);
    }

    /**
     * Redraws this layout based on the current list of tiles, highlighting
     * the winning tile.
     */ 
    public void refresh() {
        for (int i = 0; i < tiles.size(); i++) {
            final TileFace face = winIndex == i ? TileFace.Wait : TileFace.Normal;
            ((TileView)getChildAt(i)).setTile(tiles.getTile(i), face);
        }
    }

    /**
     * Sets the OnTileEventListener for this layout; the onTileClicked()
     * callback fires with the index of a tile when the user clicks on it.
     */ 
    public void setEventListener(OnTileEventListener eventListener) {
        listener = eventListener;
    }
}
