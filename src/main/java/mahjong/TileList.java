/*
 * Holds tiles in the order they were added and answers the count, membership and whole-hand
 * questions the yaku checks ask. Most checks go through the private all helper, which is true on
 * an empty list. So with no tiles isAllSimples is true, while hasSimples and hasTerminalOrHonor
 * are false. Only clone reorders, and only in the copy it returns.
 */
package mahjong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

/**
 * 一列牌，按加入的顺序保存。
 */
public final class TileList implements Iterable<Tile> {
	private final List<Tile> tiles = new ArrayList<Tile>();

	/** 这个方法在末尾加一张牌 */
	public final void addTile(Tile tile) {
		tiles.add(tile);
	}

	/** 这个方法在末尾加入另一列牌 */
	public final void addAll(TileList other) {
		tiles.addAll(other.tiles);
	}

	public final void clear() {
		tiles.clear();
	}

	/**
	 * Copies the list in tile order: WinChecker's searches take the first tile of a copy as the
	 * lowest one left.
	 */
	@Override
	public final TileList clone() {
		TileList result = new TileList();
		result.tiles.addAll(tiles);
		Collections.sort(result.tiles);
		return result;
	}

	public final int countOf(Tile tile) {
		return Collections.frequency(tiles, tile);
	}

	public final boolean containsAllOf(Tile[] wanted) {
		return tiles.containsAll(Arrays.asList(wanted));
	}

	/** 这个方法返回出现过的花色，字牌算作 Honor */
	public final List distinctSuits() {
		List result = new ArrayList();
		// Suits keep the order of their first appearance, so 1m 5p 2m gives Man, Pin.
		for (Tile tile : tiles) {
			if (!result.contains(tile.getSuit())) {
				result.add(tile.getSuit());
			}
		}
		return result;
	}

	public final Tile getTile(int index) {
		return tiles.get(index);
	}

	public final boolean hasTile(Tile tile) {
		return tiles.contains(tile);
	}

	/** -1 when the tile, or null, is not in the list. */
	public final int indexOf(Tile tile) {
		return tiles.indexOf(tile);
	}

	public final void removeAt(int index) {
		tiles.remove(index);
	}

	/** 这个方法删掉前 count 张指定的牌 */
	public final void removeTiles(Tile tile, int count) {
		// Each pass drops the earliest match. Asking for more copies than are held removes only
		// those present, since List.remove then returns false and changes nothing.
		for (int i = 0; i < count; i++) {
			tiles.remove(tile);
		}
	}

	public final int size() {
		return tiles.size();
	}

	@Override
	public final Iterator<Tile> iterator() {
		return tiles.iterator();
	}

	/** 这个方法判断是否每张牌都符合条件 */
	private boolean all(Predicate<Tile> test) {
		for (Tile tile : tiles) {
			if (!test.test(tile)) {
				return false;
			}
		}
		return true;
	}

	/** 这个方法判断是否全是中张牌（2-8） */
	public final boolean isAllSimples() {
		return all(Tile::isSimple);
	}

	public final boolean hasSimples() {
		return !hasNoSimples();
	}

	public final boolean hasNoSimples() {
		return all(tile -> !tile.isSimple());
	}

	public final boolean isAllHonors() {
		return all(Tile::isHonor);
	}

	public final boolean allWinds() {
		return all(Tile::isWind);
	}

	public final boolean allDragons() {
		return all(Tile::isDragon);
	}

	/** 这个方法判断是否全是老头牌（1和9） */
	public final boolean isAllTerminals() {
		return all(Tile::isTerminal);
	}

	public final boolean allTerminalOrHonor() {
		return hasNoSimples();
	}

	public final boolean hasTerminal() {
		// True when any tile is a terminal, as the negation of every tile being a non-terminal.
		return !all(tile -> !tile.isTerminal());
	}

	public final boolean hasTerminalOrHonor() {
		return !isAllSimples();
	}

	public final boolean isAllGreen() {
		return all(Tile::isGreen);
	}

	/** 这个方法判断是否只有一种数牌花色 */
	public final boolean isSingleSuit() {
		List suits = distinctSuits();
		// An empty list has no suits, and a hand of only honors has the single suit Honor, so both
		// give false.
		return suits.size() == 1 && !suits.contains(Tile.Suit.Honor);
	}

	/** 这个方法判断是否为一种花色并含有 1112345678999 */
	public final boolean hasNineGateBase() {
		if (!isSingleSuit()) {
			return false;
		}
		// Index 0 exists here, since isSingleSuit is false on an empty list.
		Tile.Suit suit = tiles.get(0).getSuit();
		for (int number = 1; number <= 9; number++) {
			// Only minimums are checked, so extra tiles pass: 11122345678999m has two 2s and still
			// qualifies.
			int needed = number == 1 || number == 9 ? 3 : 1;
			if (countOf(Tile.fromSuitAndNumber(suit, number)) < needed) {
				return false;
			}
		}
		return true;
	}
}
