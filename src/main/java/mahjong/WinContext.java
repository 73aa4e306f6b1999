package mahjong;

/**
 * How the winning tile completes one arrangement: the meld it joins and the wait it made.
 */
public final class WinContext {
	public enum WinMethod {
		Tsumo,
		Ron
	}

	/** The wait that the winning tile completed. */
	public enum OpenState {
		/** Two-sided sequence wait. */
		Open,
		Kanchan,
		Penchan,
		Tanki,
		/**
		 * Splitter gives this for any pon that the win tile completes; it is not a single wait.
		 */
		DoublePon;

		/** Kanchan, penchan and tanki wait on one tile only, which earns 2 fu. */
		public final boolean allowsSingleWait() {
			return this == Kanchan || this == Penchan || this == Tanki;
		}
	}

	public final Tile winTile;
	public final OpenState openState;
	/** Index in the arrangement of the meld that the winning tile completes. */
	public final int winningMeldIndex;

	/**
	 * Splitter makes one instance for each concealed meld that holds the win tile.
	 */
	public WinContext(Tile winTile, OpenState openState, int winningMeldIndex) {
		this.winTile = winTile;
		this.openState = openState;
		this.winningMeldIndex = winningMeldIndex;
	}
}
