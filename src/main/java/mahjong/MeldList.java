/*
 * Keeps a hand's melds in a list that is sorted again by Meld order after every add.
 * Higher-priority closed melds therefore come first, and ties are ordered by average tile ordinal.
 * Most methods scan this list once to count or test melds by type and tile kind, such as winds,
 * dragons and terminals. The filters return new lists that share the same Meld objects, while
 * clone and combinedWith copy every meld. getMeld, removeAt, countIdenticalSequencePairs and
 * isSameArrangement all work by index, so they depend on the sorted order.
 */
package mahjong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 手牌中所有组合的集合。
 */
public final class MeldList implements Iterable<Meld> {

	/** 这个方法检查手中是否有指定花色的顺子，且起始点是number */
	private boolean hasSequenceAt(Tile.Suit suit, int number) {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			meld = (Meld) iterator.next();
		} while (!meld.isSequence() || meld.getSuit() != suit || meld.getTiles().getTile(0).getNumber() != number);

		return true;
	}

	/** 这个方法检查手中是否有指定花色的刻子或杠子，且牌的数字是number */
	private boolean hasTripletAt(Tile.Suit suit, int number) {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			meld = (Meld) iterator.next();
		} while (!meld.isTriplet() || meld.getSuit() != suit || meld.getTiles().getTile(0).getNumber() != number);

		return true;
	}

	/**
	 * Raw list of Meld objects, kept sorted by add.
	 */
	private final List melds;

	/** 这个方法会创建一个新的组合表 */
	public MeldList() {
		melds = new ArrayList();
	}

	/** 这个方法会删除组合表中的指定部分  */
	public final void removeAt(int index) {
		// The index refers to the sorted position, not the order in which melds were added.
		melds.remove(index);
	}

	/** 清空组合表内容 */
	public final void clear() {
		melds.clear();
	}

	/** 这个方法用于统计组合表内相邻且完全一样的顺子对数 */
	public final int countIdenticalSequencePairs() {
		int count = 0;

		for (int i = 0; i < this.size() - 1; ++i) {
			// When a match is found, i skips past the second meld of the pair, so each meld is
			// used only once. Three equal runs give 1, and four give 2.
			if (this.getMeld(i).isSequence() && this.getMeld(i).isSameMeld(this.getMeld(i + 1))) {
				++count;
				++i;
			}
		}

		return count;
	}

	/** 这个方法把全部组合转换为1张张牌 */
	public final TileList allTiles() {
		TileList result = new TileList();

		Meld meld;
		// Concatenates the tiles of each meld in sorted meld order.
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); result
				.addAll(meld.getTiles())) {
			meld = (Meld) iterator.next();
		}

		return result;
	}

	/** 这个方法统计风牌刻子数*/
	public final int countWindTriplets() {
		int result = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			if (meld.isTriplet() && meld.getTiles().allWinds()) {
				++result;
			}
		}

		return result;
	}

	/** 这个方法用于筛选手中风牌刻子 */
	public final MeldList filterWindTriplets() {
		MeldList result = new MeldList();

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			if (meld.isTriplet() && meld.getTiles().allWinds()) {
				// Adds the same Meld objects, not copies, so the result shares them with this
				// list.
				result.add(meld);
			}
		}

		return result;
	}

	/** 这个方法用于添加组合 */
	public final void add(Meld meld) {
		melds.add(meld);
		// Collections.sort is stable, so melds that compare equal keep the order in which they
		// were added.
		Collections.sort(melds);
	}

	/** 这个方法用于复制组合表到另外一个组合表 */
	@Override
	public final MeldList clone() {
		MeldList result = new MeldList();
		Iterator iterator = melds.iterator();

		while (iterator.hasNext()) {
			Meld meld = (Meld) iterator.next();
			// Deep copy: each meld is rebuilt, so the two lists share no Meld objects.
			result.add(meld.clone());
		}

		return result;
	}

	/** 这个方法用于取得既非副露也非杠子的组合 */
	public final MeldList getConcealed() {
		MeldList result = new MeldList();
		Iterator iterator = melds.iterator();

		while (iterator.hasNext()) {
			Meld meld = (Meld) iterator.next();
			// ClosedKan is left out, because Meld.isConcealed excludes kans.
			if (meld.isConcealed()) {
				result.add(meld);
			}
		}

		return result;
	}

	/** 这个方法用于统计非副露的刻子和杠子数量 */
	public final int countClosedTriplets() {
		int count = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Counts ClosedPon and ClosedKan, but not open Pon or Kan.
			if (meld.isTriplet() && !meld.isOpen()) {
				++count;
			}
		}

		return count;
	}

	/** 这个方法用于混入另外的组合表 */
	public final MeldList combinedWith(MeldList other) {
		// Copies of both lists are merged into a new list, which comes out sorted because add
		// sorts it.
		MeldList result = new MeldList();
		Iterator iterator = melds.iterator();

		while (iterator.hasNext()) {
			Meld meld = (Meld) iterator.next();
			result.add(meld.clone());
		}

		iterator = other.iterator();

		while (iterator.hasNext()) {
			Meld meld = (Meld) iterator.next();
			result.add(meld.clone());
		}

		return result;
	}

	@Override
	public final Iterator iterator() {
		// Hands out the backing list's iterator, so removing through it changes this list without
		// sorting it again.
		return melds.iterator();
	}

	/** 检查同一花色是否有起点为1、4、7的顺子 */
	public final boolean hasStraightPattern() {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			meld = (Meld) iterator.next();
		} while (meld.getTiles().getTile(0).getNumber() != 1 || !meld.isSequence() || !this.hasSequenceAt(meld.getSuit(), 4) || !this.hasSequenceAt(meld.getSuit(), 7));

		return true;
	}

	/** 检查是否为三色组合 */
	public final boolean hasSanshokuTriplets() {
		for (int i = 1; i < 10; ++i) {
			// Tries each number from 1 to 9 and needs a triplet or kan of it in all three suits.
			if (this.hasTripletAt(Tile.Suit.Man, i) && this.hasTripletAt(Tile.Suit.Pin, i) && this.hasTripletAt(Tile.Suit.Sou, i)) {
				return true;
			}
		}

		return false;
	}

	public final boolean hasSanshokuSequences() {
		for (int i = 1; i < 10; ++i) {
			// Run starts are clamped to 7 when a meld is built, so the numbers 8 and 9 never match
			// here.
			if (this.hasSequenceAt(Tile.Suit.Man, i) && this.hasSequenceAt(Tile.Suit.Pin, i) && this.hasSequenceAt(Tile.Suit.Sou, i)) {
				return true;
			}
		}

		return false;
	}

	/** 用于统计三元牌刻子的数量 */
	public final int countDragonTriplets() {
		int count = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Counts triplets and kans whose tiles are all dragons.
			if (meld.isTriplet() && meld.getTiles().allDragons()) {
				++count;
			}
		}

		return count;
	}

	/** 这个方法用于获取指定下标的组合信息 */
	public final Meld getMeld(int index) {
		return (Meld) melds.get(index);
	}

	/** 这个方法用于检测是否每个组合都全是幺九牌或含有幺九牌 */
	public final boolean everyMeldHasTerminalOrHonor() {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return true;
			}

			meld = (Meld) iterator.next();
		} while (meld.getTiles().allTerminalOrHonor() || meld.getTiles().hasTerminalOrHonor());

		return false;
	}

	/** 这个方法用于检测是否每个组合都含有老头牌 */
	public final boolean everyMeldHasTerminal() {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return true;
			}

			meld = (Meld) iterator.next();
		} while (meld.getTiles().hasTerminal());

		return false;
	}

	/** 用于检查雀头是不是三元牌对子 */
	public final boolean hasDragonPair() {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			meld = (Meld) iterator.next();
		} while (!meld.isPair() || !meld.getTiles().allDragons());

		return true;
	}

	/** 这个方法返回组合表尺寸 */
	public final int size() {
		return melds.size();
	}

	/**
	 * Checks the size first, then compares index by index with isSameMeld, so it only matches
	 * lists whose sorted order lines up.
	 */
	public final boolean isSameArrangement(MeldList other) {
		if (other.size() != size()) {
			return false;
		}
		for (int i = 0; i < size(); i++) {
			if (!((Meld) melds.get(i)).isSameMeld(other.getMeld(i))) {
				return false;
			}
		}
		return true;
	}

	/** 用于检查雀头是不是风牌对子 */
	public final boolean hasWindPair() {
		Iterator iterator = melds.iterator();

		Meld meld;
		do {
			if (!iterator.hasNext()) {
				return false;
			}

			meld = (Meld) iterator.next();
		} while (!meld.isPair() || !meld.getTiles().allWinds());

		return true;
	}

	public final int countKans() {
		int count = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Counts both open Kan and ClosedKan.
			if (meld.isKan()) {
				++count;
			}
		}

		return count;
	}

	public final int countOpenMelds() {
		int count = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Counts Chi, Pon and Kan. A ClosedKan is not counted as open.
			if (meld.isOpen()) {
				++count;
			}
		}

		return count;
	}

	public final MeldList filterNonConcealed() {
		MeldList result = new MeldList();

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// This is the complement of getConcealed: it keeps open melds and ClosedKan.
			if (!meld.isConcealed()) {
				result.add(meld);
			}
		}

		return result;
	}

	public final Tile getPairTile() {
		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Returns the tile of the first Pair in sorted order.
			if (meld.isPair()) {
				return meld.getTiles().getTile(0);
			}
		}

		// A list with no Pair meld makes this throw a RuntimeException.
		throw new RuntimeException("No pair found");
	}

	public final int countPonKan() {
		int count = 0;

		Meld meld;
		for (Iterator iterator = melds.iterator(); iterator.hasNext(); ) {
			meld = (Meld) iterator.next();
			// Counts pons and kans, whether open or closed.
			if (meld.isTriplet()) {
				++count;
			}
		}

		return count;
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		for (Object meld : melds) {
			// Meld strings are joined with no separator; open melds show in braces and the others
			// in brackets.
			result.append(meld.toString());
		}
		return result.toString();
	}
}
