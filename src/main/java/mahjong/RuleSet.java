package mahjong;

/**
 * The optional rules that change yaku, fu and points.
 */
public final class RuleSet {
	/** Tanyao also counts for an open hand. */
	public final boolean openTanyao;
	/** 4 han 30 fu and 3 han 60 fu are rounded up to a mangan. */
	public final boolean kiriageMangan;
	/** A rinshan win by tsumo still earns the tsumo fu. */
	public final boolean allowTsumoOnRinshan;
	/** A pair of the round and seat wind at once earns 4 fu, not 2. */
	public final boolean doubleWindPairFourFu;

	/**
	 * Arguments follow field order; the tests pass (true, false, true, true), the same values as
	 * the stored defaults.
	 */
	public RuleSet(boolean openTanyao, boolean kiriageMangan, boolean allowTsumoOnRinshan,
			boolean doubleWindPairFourFu) {
		this.openTanyao = openTanyao;
		this.kiriageMangan = kiriageMangan;
		this.allowTsumoOnRinshan = allowTsumoOnRinshan;
		this.doubleWindPairFourFu = doubleWindPairFourFu;
	}
}
