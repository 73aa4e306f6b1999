/*
 * Holds a hand as concealed tiles, declared melds and a win tile that is set later, checks its
 * tile counts, and breaks a complete hand into scoring candidates. getCompositions validates
 * first. It then has WinChecker list every arrangement of the concealed tiles, adds copies of the
 * declared melds to each one, and asks Splitter for the WinContexts of each arrangement with the
 * win tile. setWinTile must be called before getCompositions, or it throws NoWinTile.
 * getWaitingTiles and the can-add checks use only tile counts and WinChecker, not the win tile.
 */
package mahjong;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 表示一手麻将手牌。
 *
 * <p>包含手上的牌与副露。
 */
public final class Hand {
	private final TileList concealed;
	private final MeldList melds;
	private Tile winTile;

	/**
	 * Checks run in this order, and the first one that fails picks the Reason: win tile present,
	 * then tile counts, then no tile held more than four times.
	 */
	private void validate() throws HandException {
		if (winTile == null) {
			throw new HandException(HandException.Reason.NoWinTile);
		}
		if (!isTileCountValid() || !hasExpectedTileCount()) {
			throw new HandException(HandException.Reason.TileCount);
		}
		if (!hasNoOverFourTiles()) {
			throw new HandException(HandException.Reason.TileFrequency);
		}
	}

	private List enumerateArrangements() {
		List result = new ArrayList();
		WinChecker winChecker = new WinChecker(concealed);
		List arrangements = winChecker.getArrangements();
		Iterator iterator = arrangements.iterator();

		while (iterator.hasNext()) {
			MeldList arrangement = (MeldList) iterator.next();
			result.add(arrangement.combinedWith(melds));
		}
		return result;
	}

	private boolean isTileCountValid() {
		// The concealed count must be 2 mod 3. For example 14 passes with no melds and 11 passes
		// with one meld, but 13 gives 14 % 3 = 2 and fails.
		return (concealed.size() + 1) % 3 == 0;
	}

	private boolean hasNoOverFourTiles() {
		TileList tiles = allTiles();
		Iterator iterator = tiles.iterator();

		// Walks every tile occurrence and stops with false at the first tile that appears more
		// than four times across concealed tiles and melds.
		do {
			if (!iterator.hasNext()) {
				return true;
			}
		} while (tiles.countOf((Tile) iterator.next()) <= 4);

		return false;
	}

	private boolean hasExpectedTileCount() {
		// Each kan adds one tile over the base 14. For example, one declared kan (4 tiles) plus 11
		// concealed tiles gives 15 = 1 + 14.
		return concealed.size() + melds.allTiles().size() == melds.countKans() + 14;
	}

	private int expectedTileCount() {
		return melds.countKans() + 14;
	}

	/** 用手上的牌和副露创建手牌。 */
	public Hand(TileList concealedTiles, MeldList meldList) {
		// The given lists are stored as they are, so later changes to them show up in this hand.
		winTile = null;
		concealed = concealedTiles;
		melds = meldList;
	}

	/** 返回手牌中的所有牌，包括副露里的牌。 */
	public final TileList allTiles() {
		TileList result = new TileList();
		result.addAll(concealed);
		result.addAll(melds.allTiles());
		return result;
	}

	/** 判断能不能再加一组牌。 */
	public final boolean canAddMeld(Meld meld) {
		TileList meldTiles = meld.getTiles();
		int expectedCount = expectedTileCount();
		if (meld.isKan()) {
			// A kan brings its own extra tile, so adding one raises the allowed total by one.
			expectedCount++;
		}

		// For example, 11 tiles plus a pon makes 14, which is allowed, while 12 tiles plus a pon
		// makes 15, which is refused.
		if (tileCount() + meldTiles.size() > expectedCount) {
			return false;
		}

		TileList currentTiles = allTiles();
		Iterator iterator = meldTiles.iterator();

		Tile tile;
		do {
			if (!iterator.hasNext()) {
				return true;
			}
			tile = (Tile) iterator.next();
		} while (currentTiles.countOf(tile) + meldTiles.countOf(tile) <= 4);

		return false;
	}

	/** 判断能不能再加一张牌。 */
	public final boolean canAddTile(Tile tile) {
		// A single tile is modelled as a one-tile KokushiTile meld, so it goes through the same
		// count and four-copy checks.
		return canAddMeld(new Meld(tile, Meld.MeldType.KokushiTile));
	}

	/** 检查手牌是不是已经完整。 */
	public final boolean isComplete() {
		return tileCount() == expectedTileCount();
	}

	/** 检查当前手牌是不是只差一张牌。 */
	public final boolean isOneShortOfComplete() {
		return tileCount() + 1 == expectedTileCount();
	}

	/** 返回副露部分。 */
	public final MeldList getMelds() {
		return melds;
	}

	/** 把手牌拆成不同的牌组组合。 */
	public final List getCompositions() throws HandException {
		// Throws before any search if the win tile, the count or the frequency is wrong.
		validate();
		List compositions = new ArrayList();
		List arrangements = enumerateArrangements();
		Iterator arrangementIterator = arrangements.iterator();

		while (arrangementIterator.hasNext()) {
			MeldList arrangement = (MeldList) arrangementIterator.next();
			// One arrangement can yield several contexts, and each becomes its own Decomposition
			// sharing the same arrangement.
			Splitter splitter = new Splitter(arrangement, winTile);
			List contexts = splitter.getContexts();
			Iterator contextIterator = contexts.iterator();

			while (contextIterator.hasNext()) {
				WinContext context = (WinContext) contextIterator.next();
				compositions.add(new Decomposition(arrangement, context));
			}
		}

		// Callers therefore get either at least one decomposition or a Composition exception,
		// never an empty list.
		if (compositions.isEmpty()) {
			throw new HandException(HandException.Reason.Composition);
		}
		return compositions;
	}

	/** 设置当前的和牌 */
	public final void setWinTile(Tile tile) {
		winTile = tile;
	}

	/** 返回当前手牌中所有牌的数量。 */
	public final int tileCount() {
		return concealed.size() + melds.allTiles().size();
	}

	/** 获取听的牌。 */
	public final TileList getWaitingTiles() {
		TileList waitingTiles = new TileList();
		Tile[] allTiles = Tile.values();

		int i;
		for (i = 0; i < allTiles.length; ++i) {
			Tile tile = allTiles[i];
			// Only tiles whose suit already appears among the concealed tiles are tried. Declared
			// melds are not passed to WinChecker.
			if (concealed.distinctSuits().contains(tile.getSuit())) {
				// Each candidate is tested on a clone, so the concealed list itself is never
				// changed.
				TileList testConcealed = concealed.clone();
				testConcealed.addTile(tile);
				WinChecker winChecker = new WinChecker(testConcealed);
				if (winChecker.isWinning()) {
					waitingTiles.addTile(tile);
				}
			}
		}

		return waitingTiles;
	}

	/** 返回当前设置的和牌张。 */
	public final Tile getWinTile() {
		return winTile;
	}
}
