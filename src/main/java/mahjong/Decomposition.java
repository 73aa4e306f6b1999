/*
 * Holds one meld arrangement of a hand together with one WinContext that Hand.getCompositions
 * found for it.
 */
package mahjong;

/**
 * 某一种可能的拆分结果。
 *
 * <p>一组牌可能有好几种拆法，这里保存其中一种拆法。
 */
public final class Decomposition {
	public final MeldList melds;
	public final WinContext shape;

	public Decomposition(MeldList melds, WinContext shape) {
		this.melds = melds;
		this.shape = shape;
	}
}
