/*
 * Builds an on-screen keyboard with one button per tile plus four call toggles, and turns taps
 * into callbacks on a single listener. A tile tap reports a plain tile when no call is toggled;
 * otherwise it reports a meld of that tile and the toggled call type. The keyboard keeps no hand
 * of its own. The owner passes the current hand to refresh, which disables tiles the hand cannot
 * take and marks the hand's waiting tiles as selected.
 */
package ric.ov.RiichiCalc.view;

import mahjong.Hand;
import mahjong.Meld;
import mahjong.Meld.MeldType;
import mahjong.Tile;
import mahjong.TileList;

import widget.TileButton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ric.ov.RiichiCalc.R;

/**
 * A keyboard of tile buttons and call buttons used to edit a hand.
 */
public final class HandKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * onCallToggled fires both when a call is selected and when it is cleared.
     */
    public interface OnActionListener {
        void onTileSelected(Tile tile);
        void onMeldSelected(Meld meld);
        void onCallToggled();
    }

    /**
     * Indexed by tile ordinal; the four addRow calls fill all 34 slots.
     */
    private final TileButton[] tileButtons = new TileButton[34];
    private TextView chiButton, ponButton, kanButton, closedKanButton;
    private TileList waitingTiles;
    private OnActionListener actionListener;

    public HandKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_hand_keyboard, this, true);
        chiButton = (TextView)findViewById(R.id.btnChi);
        ponButton = (TextView)findViewById(R.id.btnPon);
        kanButton = (TextView)findViewById(R.id.btnKan);
        closedKanButton = (TextView)findViewById(R.id.btnClosedKan);

        // The rows cover ordinals 0-8, 9-17 and 18-26 (nine each) and 27-33 (seven). The last row
        // gets one weighted spacer at each end, so its seven buttons share nine equal cells like
        // the rows above.
        addRow((LinearLayout)findViewById(R.id.layRow1), 0, 8, 0);
        addRow((LinearLayout)findViewById(R.id.layRow2), 9, 17, 0);
        addRow((LinearLayout)findViewById(R.id.layRow3), 18, 26, 0);
        addRow((LinearLayout)findViewById(R.id.layRow4), 27, 33, 1);

        chiButton.setOnClickListener(this);
        ponButton.setOnClickListener(this);
        kanButton.setOnClickListener(this);
        closedKanButton.setOnClickListener(this);
    }

    private void addSpacer(LinearLayout row) {
        final View view = new View(getContext());
        row.addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void addRow(LinearLayout row, int start, int end, int spacers) {
        for (int i = 0; i < spacers; i++) {
            addSpacer(row);
        }
        // The bound is inclusive. Each button's array slot and its Tile.values() entry share index
        // i, which updateEnabled and updateSelected rely on when they look buttons up by ordinal.
        for (int i = start; i <= end; i++) {
            final TileButton button = new TileButton(getContext());
            button.setTile(Tile.values()[i]);
            bindTileClick(button, i);
            tileButtons[i] = button;
            row.addView(button, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        for (int i = 0; i < spacers; i++) {
            addSpacer(row);
        }
    }

    private void bindTileClick(View view, final int index) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener == null) {
                    return;
                }
                final Tile tile = Tile.values()[index];
                final MeldType meldType = getSelectedCall();
                if (meldType != null) {
                    final Meld meld = new Meld(tile, meldType);
                    actionListener.onMeldSelected(meld);
                } else {
                    actionListener.onTileSelected(tile);
                }
            }
        });
    }

    /**
     * Only a chi is ruled out, and only for honor tiles; any other call on any tile is left to
     * Hand.canAddMeld.
     */
    private static boolean isAllowed(Tile tile, MeldType meldType) {
        return !tile.isHonor() || meldType != MeldType.Chi;
    }

    private MeldType getSelectedCall() {
        if (chiButton.isSelected()) return MeldType.Chi;
        if (ponButton.isSelected()) return MeldType.Pon;
        if (kanButton.isSelected()) return MeldType.Kan;
        if (closedKanButton.isSelected()) return MeldType.ClosedKan;
        return null;
    }

    /**
     * Tapping the selected call clears it, and tapping any other selects it and clears the other
     * three. At most one call is selected, so getSelectedCall's check order never has to break a
     * tie.
     */
    private void toggleCall(TextView button) {
        if (button.isSelected()) {
            button.setSelected(false);
        } else {
            chiButton.setSelected(chiButton == button);
            ponButton.setSelected(ponButton == button);
            kanButton.setSelected(kanButton == button);
            closedKanButton.setSelected(closedKanButton == button);
        }
        if (actionListener != null) {
            actionListener.onCallToggled();
        }
    }

    @Override
    public void onClick(View v) {
        toggleCall((TextView)v);
    }

    /**
     * A complete hand disables every tile button. Otherwise each tile is checked as a single tile
     * when no call is selected, or as a meld of the selected type. A chi on an honor tile stays
     * disabled without asking the hand.
     */
    private void updateEnabled(Hand hand) {
        final MeldType selectedCall = getSelectedCall();
        if (hand.isComplete()) {
            for (int i = 0; i < tileButtons.length; i++) {
                tileButtons[i].setEnabled(false);
            }
        } else {
            for (final Tile tile : Tile.values()) {
                final boolean enabled;
                if (selectedCall == null) {
                    enabled = hand.canAddTile(tile);
                } else if (!isAllowed(tile, selectedCall)) {
                    enabled = false;
                } else {
                    enabled = hand.canAddMeld(new Meld(tile, selectedCall));
                }
                tileButtons[tile.ordinal()].setEnabled(enabled);
            }
        }
    }

    /**
     * Clears the selected mark from the previously stored waits before storing and marking the new
     * set, so stale waits never stay marked. A set is kept only while the hand is one tile short
     * of complete.
     */
    private void updateSelected(Hand hand) {
        if (waitingTiles != null) {
            for (final Tile tile : waitingTiles) {
                tileButtons[tile.ordinal()].setSelected(false);
            }
        }
        waitingTiles = hand.isOneShortOfComplete() ? hand.getWaitingTiles() : null;
        if (waitingTiles != null) {
            for (final Tile tile : waitingTiles) {
                tileButtons[tile.ordinal()].setSelected(true);
            }
        }
    }

    public void refresh(Hand hand) {
        updateEnabled(hand);
        updateSelected(hand);
    }

    public void setOnActionListener(OnActionListener listener) {
        actionListener = listener;
    }
}
