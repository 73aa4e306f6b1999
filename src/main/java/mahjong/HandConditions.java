package mahjong;

/**
 * The conditions of a win that the tiles do not show.
 */
public final class HandConditions {
	/** Riichi declared before the win. */
	public enum RiichiType {
		None,
		Single,
		Double
	}

	/**
	 * The defaults describe a ron by the East seat in an East round, so a fresh instance is the
	 * dealer.
	 */
	public WinContext.WinMethod winMethod = WinContext.WinMethod.Ron;
	public RiichiType riichiType = RiichiType.None;
	public boolean ippatsu;
	/** The win came on the last tile of the wall (haitei by tsumo, houtei by ron). */
	public boolean lastTile;
	public boolean rinshan;
	public boolean chankan;
	public Tile roundWind = Tile.Ton;
	public Tile seatWind = Tile.Ton;
	public int doraCount;
	public int honba;

	/** The dealer is the player whose seat wind is East. */
	public final boolean isDealer() {
		return seatWind == Tile.Ton;
	}
}
