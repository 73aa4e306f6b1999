/*
 * Represents one group of tiles built from a defining tile and a MeldType. The constructor expands
 * it into the real tiles: one tile, two, three copies, four copies, or a run of three. Melds are
 * ordered by type priority, highest first, and then by the integer average of their tile ordinals;
 * MeldList uses this order to keep its lists sorted. The query methods sort the type into pair,
 * sequence, triplet, kan, open or concealed.
 */
package mahjong;

/**
 * 表示手牌里的一组牌。
 *
 * <p>这里除了对子和顺子，还会把刻子、杠子等实际打牌时会出现的组合也表示出来。
 */
public final class Meld implements Comparable {

	/** 组合类型 */
	public enum MeldType {
		/**
		 * Types with priority 2 sort before Pair (1), and Pair sorts before open melds and both
		 * kan types (0).
		 */
		KokushiTile(2),//国士无双基础牌型
		ClosedChi(2),//暗顺
		ClosedPon(2),//暗刻
		Pair(1),//雀头
		Chi(0),//副露顺子
		Pon(0),//副露刻子
		Kan(0),//大明杠
		ClosedKan(0);//暗杠
		
		/** 排序优先级，数值大的排在前面 */
		public final int priority;

		MeldType(int priority) {
			this.priority = priority;
		}
	}

	/**
	 * Never empty, because the switch in initTiles covers all eight types and each of them adds at
	 * least one tile.
	 */
	private final TileList tiles = new TileList();//主要牌张
	private final Tile tile;//组合需要的牌
	private final MeldType type;//组合类型

	/** 这个方法返回组合内牌序号的平均值 */
	private int averageOrdinal() {
		if (tiles.size() == 0) {
			return 0;
		}

		int sum = 0;
		for (Tile t : tiles) {
			sum += t.ordinal();
		}

		// Integer division truncates. For example, ordinals 10, 11 and 12 average to 11.
		return sum / tiles.size();
	}

	private int compareByAverage(Meld other) {
		return averageOrdinal() - other.averageOrdinal();
	}

	private int compareByTypePriority(Meld other) {
		// The subtraction is reversed so that higher priority sorts first. ClosedPon (2) against
		// Pair (1) gives 1 - 2 = -1, which puts the ClosedPon ahead.
		return other.type.priority - type.priority;
	}

	private void addChiTiles() {
		// Honor tiles are refused with IllegalArgumentException.
		if (!tile.isNotHonor()) {
			throw new IllegalArgumentException("Cannot use honor tiles for chi");
		}

		// The start is clamped to 7 so the run ends at 9 at most. Meld(Sou8, Chi) holds 7-8-9, the
		// same tiles as Meld(Sou7, Chi).
		int startValue = tile.getNumber() <= 7 ? tile.getNumber() : 7;

		//这里是把顺子的起始位置强制限制在7以下
		Tile curr = Tile.fromSuitAndNumber(tile.getSuit(), startValue);

		for (int i = 0; i < 3; i++) {
			tiles.addTile(curr);
			curr = curr.next();
		}
	}

	private void addKanTiles() {
		for (int i = 0; i < 4; i++) {
			tiles.addTile(tile);
		}
	}

	private void addPairTiles() {
		for (int i = 0; i < 2; i++) {
			tiles.addTile(tile);
		}
	}

	private void addPonTiles() {
		for (int i = 0; i < 3; i++) {
			tiles.addTile(tile);
		}
	}

	private void addSingleTile() {
		tiles.addTile(tile);
	}

	/** 根据组合类型补齐牌 */
	private void initTiles() {
		switch (type) {
		case Chi:
			addChiTiles();
			return;
		case Pon:
			addPonTiles();
			return;
		case Kan:
			addKanTiles();
			return;
		case ClosedChi:
			addChiTiles();
			return;
		case ClosedPon:
			addPonTiles();
			return;
		case ClosedKan:
			addKanTiles();
			return;
		case Pair:
			addPairTiles();
			return;
		case KokushiTile:
			addSingleTile();
			return;
		}
	}

	/** 这个方法创建一个新的组合 */
	public Meld(Tile tile, MeldType type) {
		this.tile = tile;
		this.type = type;
		// initTiles reads tile and type, so both must be assigned before it runs.
		initTiles();
	}

	@Override
	public int compareTo(Object o) {
		return this.compareMelds((Meld) o);
	}

	@Override
	public final Meld clone() {
		// The copy is rebuilt from tile and type, so it gets its own fresh tiles list.
		return new Meld(tile, type);
	}

	/** 这个方法比较两个组合 */
	public final int compareMelds(Meld other) {
		// Type priority decides first; the average ordinal only breaks ties between types of equal
		// priority.
		int typeCompare = compareByTypePriority(other);
		if (typeCompare != 0) {
			return typeCompare;
		}
		return compareByAverage(other);
	}

	/** 这个方法判断组合内是否包含指定的牌 */
	public final boolean containsTile(Tile t) {
		return tiles.hasTile(t);
	}

	/** 这个方法返回一组牌是否为对子 */
	public final boolean isPair() {
		return type == MeldType.Pair;
	}

	/** 这个方法用来检查组合是否为杠子 */
	public final boolean isKan() {
		return type == MeldType.Kan || type == MeldType.ClosedKan;
	}

	/** 这个方法返回一组牌是否为顺子 */
	public final boolean isSequence() {
		return type == MeldType.Chi || type == MeldType.ClosedChi;
	}

	/** 这个方法返回一组牌是否为碰（刻子组合） */
	public final boolean isPon() {
		return type == MeldType.Pon || type == MeldType.ClosedPon;
	}

	/** 这个方法返回一组牌是否为副露的顺子或刻子/杠子 */
	public final boolean isOpen() {
		return type == MeldType.Chi || type == MeldType.Pon || type == MeldType.Kan;
	}

	/** 这个方法返回一组牌是否为暗杠 */
	public final boolean isClosedKan() {
		return type == MeldType.ClosedKan;
	}

	/** 这个方法返回一组牌是否为国士牌面牌 */
	public final boolean isKokushi() {
		return type == MeldType.KokushiTile;
	}

	/** 这个方法返回组合的花色 */
	public final Tile.Suit getSuit() {
		// Reading index 0 works for every meld because tiles is never empty.
		return tiles.getTile(0).getSuit();
	}

	/** 这个方法返回组合的文字表示，副露用花括号，其余用方括号 */
	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		result.append(this.isOpen() ? "{" : "[");

		for (Tile t : tiles) {
			// A length above 1 means a tile has already been written after the opening bracket, so
			// spaces go only between tiles.
			if (result.length() > 1) {
				result.append(" ");
			}
			result.append(t.toString());
		}

		result.append(this.isOpen() ? "}" : "]");
		return result.toString();
	}

	/** 这个方法是检查组合是否为刻子或杠子 */
	public final boolean isTriplet() {
		return this.isPon() || this.isKan();
	}

	/** 这个方法用于检查组合是否既不是副露也不是杠子，比如暗杠不算 */
	public final boolean isConcealed() {
		// A ClosedKan is not open but is a kan, so it does not count. Only ClosedChi, ClosedPon,
		// Pair and KokushiTile count as concealed.
		return !this.isOpen() && !this.isKan();
	}

	/** 这个方法判断牌型是不是完全一样 */
	public final boolean isSameMeld(Meld other) {
		// Compares the defining tile and the type, not the expanded tiles. So a Chi built from 8
		// and a Chi built from 7 count as different, even though both hold 7-8-9.
		return tile == other.tile && type == other.type;
	}
	/** 牌张数量 */
	public final int size() {
		return tiles.size();
	}

	/** 返回这一组牌里包含的牌。 */
	public final TileList getTiles() {
		// Returns the internal list itself, so changing it changes this meld.
		return tiles;
	}
}
