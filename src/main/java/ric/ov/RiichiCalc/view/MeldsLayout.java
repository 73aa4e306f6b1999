package ric.ov.RiichiCalc.view;

import mahjong.Meld;
import mahjong.MeldList;
import mahjong.Tile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.ui.ViewIndex;

import widget.BaseTileLayout;

import res.Styleable;

/**
 * A layout which displays a list of melds on the screen (as MeldViews), and
 * handles various events and state updates.
 */
public final class MeldsLayout extends BaseTileLayout {
    public interface OnMeldClickListener {
        void onMeldClick(int index);
    }

    private final boolean largeTiles;
    private final MeldList melds = new MeldList();
    private boolean meldsEnabled;
    private Tile winTile;
    /**
     * Starts at 0, so without a setWinTile call the first meld is bound with a null win tile,
     * which highlights nothing.
     */
    private int winIndex;
    private OnMeldClickListener meldClickListener;

    /**
     * Reads from the attributes whether large tiles are used and the initial
     * enabled state of the melds.
     */ 
    public MeldsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray a = context.obtainStyledAttributes(attrs, Styleable.MeldsLayout);
        largeTiles = a.getBoolean(0, false);
        meldsEnabled = a.getBoolean(1, true);
        a.recycle();
    }

    /**
     * Adds a meld to the end of this list and to the screen, and refreshes
     * the layout.
     */ 
    public void addMeld(Meld meld) {
        melds.add(meld);

        // Views are kept in the same order as the melds, so a child's index always matches its
        // meld's index.
        final MeldView meldView = new MeldView(getContext(), largeTiles);
        meldView.bind(meld, null);
        meldView.setEnabled(meldsEnabled);
        meldView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meldClickListener != null) {
                    // Forward the click to the owner
                    meldClickListener.onMeldClick(ViewIndex.indexOf(MeldsLayout.this, v));
                }
            }
        });
        addView(meldView);
        refresh();
    }

    /**
     * Returns the list of melds shown by this view.
     */ 
    public MeldList getMelds() {
        return melds;
    }

    /**
     * Clears all melds currently shown on the screen.
     */ 
    public void clearMelds() {
        melds.clear();
        removeAllViews();
        refresh();
    }

    /**
     * Removes the meld at the given index.
     */ 
    public void removeMeld(int index) {
        // The meld and its view are removed together to keep the indices aligned; winIndex is not
        // adjusted.
        melds.removeAt(index);
        removeViewAt(index);
        refresh();
    }

    /**
     * Indicates that the given winning tile should be highlighted for the given
     * meld in the layout.
     */ 
    public void setWinTile(Tile tile, int index) {
        winTile = tile;
        winIndex = index;
        refresh();
    }

    /**
     * Updates all melds in the layout to display the current list of melds,
     * highlighting the winning tile in the meld at the winning index.
     */ 
    public void refresh() {
        for (int i = 0; i < melds.size(); i++) {
            final Meld meld = melds.getMeld(i);
            // Relies on child i being the MeldView for meld i.
            final MeldView meldView = (MeldView)getChildAt(i);
            if (i == winIndex) {
                meldView.bind(meld, winTile);
            } else {
                // Other melds are rebound without a wait, which clears any highlight they had
                // before.
                meldView.setMeld(meld);
            }
        }
    }

    /**
     * Enables or disables this layout; a disabled layout will cause all its
     * melds to have a "disabled" appearance.
     */ 
    public void setMeldsEnabled(boolean enabled) {
        // Remembered so melds added later are created with the same enabled state.
        meldsEnabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(meldsEnabled);
        }
    }

    /**
     * Sets the OnMeldClickListener for this layout; the onMeldClick() callback
     * fires with the index of a meld when the user clicks on it.
     */ 
    public void setOnMeldClickListener(OnMeldClickListener listener) {
        meldClickListener = listener;
    }
}
