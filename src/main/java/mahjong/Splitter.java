/*
 * Turns one arrangement and its winning tile into the ways that tile could have completed it.
 * getContexts walks the melds, and for each concealed meld holding the tile it asks openStateOf
 * which wait that meld implies.
 */
package mahjong;

import java.util.ArrayList;
import java.util.List;

/**
 * 列出和牌张在一种拆法里可以完成的每一组牌。
 */
public final class Splitter {
	private final MeldList arrangement;
	private final Tile winTile;

	public Splitter(MeldList arrangement, Tile winTile) {
		this.arrangement = arrangement;
		this.winTile = winTile;
	}

	/** 这个方法判断和牌张在这组牌里是哪一种听牌 */
	private WinContext.OpenState openStateOf(Meld meld) {
		if (meld.isPair() || meld.isKokushi()) {
			return WinContext.OpenState.Tanki;
		}
		if (meld.isPon()) {
			return WinContext.OpenState.DoublePon;
		}
		int start = meld.getTiles().getTile(0).getNumber();
		// A middle-tile match is tested first, so 5-6-7 won on the 6 is kanchan, while won on the
		// 5 it falls through to Open.
		if (meld.getTiles().getTile(1) == winTile) {
			return WinContext.OpenState.Kanchan;
		}
		// 1-2-3 won on the 3, or 7-8-9 won on the 7
		if ((start == 1 && winTile.getNumber() == 3) || (start == 7 && winTile.getNumber() == 7)) {
			return WinContext.OpenState.Penchan;
		}
		return WinContext.OpenState.Open;
	}

	/** 这个方法为每个含有和牌张的暗组合返回一种和牌情况 */
	public final List getContexts() {
		List result = new ArrayList();
		for (int i = 0; i < arrangement.size(); i++) {
			Meld meld = arrangement.getMeld(i);
			// A winning tile found in several concealed melds yields one context for each, so the
			// caller can score every reading.
			if (meld.isConcealed() && meld.containsTile(winTile)) {
				result.add(new WinContext(winTile, openStateOf(meld), i));
			}
		}
		return result;
	}
}
