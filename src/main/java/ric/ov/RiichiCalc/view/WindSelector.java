/*
 * Lets the user pick one of the four wind tiles by tapping its image. The choice is kept in
 * selectedWind and shown through each image's selected state and tint. Each tap calls
 * setSelectedWind, which recolours all four images. No listener is notified, so owners read the
 * choice through getSelectedWind.
 */
package ric.ov.RiichiCalc.view;

import mahjong.Tile;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import ric.ov.RiichiCalc.R;

/**
 * A view that lets the user select one of the four winds.
 */ 
public final class WindSelector extends LinearLayout {
    private final TintImageView tonImage, nanImage, shaImage, peiImage;
    private Tile selectedWind;

    public WindSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        LayoutInflater.from(context).inflate(R.layout.view_wind_selector, this, true);
        tonImage = (TintImageView)findViewById(R.id.imgTon);
        nanImage = (TintImageView)findViewById(R.id.imgNan);
        shaImage = (TintImageView)findViewById(R.id.imgSha);
        peiImage = (TintImageView)findViewById(R.id.imgPei);

        bindAllClicks();
        // Ton is selected by default. Every later assignment passes one of the four constants, so
        // getSelectedWind never returns null after construction.
        setSelectedWind(Tile.Ton);
    }

    private void bindWindClick(View view, final Tile wind) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedWind(wind);
            }
        });
    }

    private void bindAllClicks() {
        bindWindClick(tonImage, Tile.Ton);
        bindWindClick(nanImage, Tile.Nan);
        bindWindClick(shaImage, Tile.Sha);
        bindWindClick(peiImage, Tile.Pei);
    }

    private void updateTint(TintImageView image, Tile wind) {
        image.setSelected(wind == selectedWind);
        // The chosen wind gets the dark text colour and the selected state; the other three get
        // the light colour.
        image.setTintColor(wind == selectedWind
                ? R.color.text_1_dark
                : R.color.text_1_light);
    }

    /**
     * Maps 0 to 3 onto Ton, Nan, Sha and Pei in that order and throws for any other index.
     */
    private void setSelectedIndex(int index) {
        switch (index) {
        case 0: setSelectedWind(Tile.Ton); break;
        case 1: setSelectedWind(Tile.Nan); break;
        case 2: setSelectedWind(Tile.Sha); break;
        case 3: setSelectedWind(Tile.Pei); break;
        default: throw new RuntimeException("Invalid index: " + index);
        }
    }

    private void setSelectedWind(Tile wind) {
        selectedWind = wind;
        // All four images are updated, not just the new one, so the previous choice loses its
        // tint.
        updateTint(tonImage, Tile.Ton);
        updateTint(nanImage, Tile.Nan);
        updateTint(shaImage, Tile.Sha);
        updateTint(peiImage, Tile.Pei);
    }

    /**
     * Gets the tile representing the currently selected wind direction.
     */ 
    public Tile getSelectedWind() {
        return selectedWind;
    }
}
