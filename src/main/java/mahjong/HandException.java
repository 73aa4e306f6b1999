/*
 * Carries a Reason naming the failed check: Hand's validation raises NoWinTile, TileCount or
 * TileFrequency, and getCompositions raises Composition.
 */
package mahjong;

/**
 * 麻将模块里专门使用的异常。
 */
public final class HandException extends Exception {
    public final Reason reason;

    public enum Reason {
        Composition,
        NoWinTile,
        TileCount,
        TileFrequency
    }

    public HandException(Reason reason) {
        this.reason = reason;
    }
}
