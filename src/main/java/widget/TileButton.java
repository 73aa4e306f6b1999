package widget;

import mahjong.Tile;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import app.ui.RiichiStrings;

import ric.ov.RiichiCalc.R;

/**
 * A keyboard button showing one tile, with the tile's text under its image. The background tells
 * the enabled, disabled and selected states apart.
 */
public final class TileButton extends TextView {

    public TileButton(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
        // The drawable's states give the enabled, disabled and selected looks.
        setBackgroundResource(R.drawable.tile_button);
    }

    public void setTile(Tile tile) {
        // The second slot is the top one, which puts the image above the text.
        setCompoundDrawablesWithIntrinsicBounds(0, RiichiStrings.getTileDrawable(tile), 0, 0);
        setText(tile.toString());
    }
}
