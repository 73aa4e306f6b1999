/*
 * Enumerates the 34 tile kinds in a fixed order, man 1-9, pin 1-9, sou 1-9, then four winds and
 * three dragons, and every query works from that ordinal. Suit and number come from ordinal ranges
 * and ordinal % 9, fromSuitAndNumber maps back by offset, and toString indexes displayNames by
 * ordinal, so the constant order and the name table must stay aligned.
 */
package mahjong;

/**
 * 麻雀牌を文字で表す。
 * <p>
 * 牌に用いられる文字は、数牌が萬子の「一」～「九」、筒子の「1」～「9」、
 * 索子の「I」～「IX」。
 * 字牌が「東南西北」「白發中」。
 */
public enum Tile {
    Man1, Man2, Man3, Man4, Man5, Man6, Man7, Man8, Man9,
    Pin1, Pin2, Pin3, Pin4, Pin5, Pin6, Pin7, Pin8, Pin9,
    Sou1, Sou2, Sou3, Sou4, Sou5, Sou6, Sou7, Sou8, Sou9,
    Ton, Nan, Sha, Pei,
    Haku, Hatsu, Chun;

    /**
     * One entry per constant in declaration order; a missing or extra entry would shift every
     * later name.
     */
    private static final String[] displayNames = {
        "一", "二", "三", "四", "五", "六", "七", "八", "九",
        "1", "2", "3", "4", "5", "6", "7", "8", "9",
        "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX",
        "東", "南", "西", "北",
        "白", "發", "中"
    };

    public static Tile fromSuitAndNumber(Suit suit, int number) {
        // Offsets to each suit's first ordinal are 0, 9 and 18; e.g. Sou with 5 gives 5 + 17 = 22,
        // which is Sou5, and an index matching no ordinal ends in the exception.
        int i = number - 1;
        if (suit == Suit.Pin) {
            i = number + 8;
        } else if (suit == Suit.Sou) {
            i = number + 17;
        }
        for (Tile t : Tile.values()) {
            if (i == t.ordinal())
                return t;
        }
        throw new RuntimeException("Invalid suit-numeric combination");
    }

    /**
     * 同じ種類で次の数字の数牌を求める。
     * <p>
     * 次がなければnullを返す。つまり、数牌の9と字牌はnullを返す。
     *
     * @return 隣接する次がないときはnull。
     */
    public final Tile next() {
        if (this.isHonor())
            return null;
        // Ninth tiles are excluded so that ordinal + 1 never moves into the next suit, as Man9 to
        // Pin1 would.
        if (this == Tile.Man9 || this == Tile.Pin9 || this == Tile.Sou9)
            return null;
        final int i = this.ordinal() + 1;
        for (Tile t : Tile.values())
            if (t.ordinal() == i)
                return t;
        throw new RuntimeException("Reached unreachable code");
    }

    /**
     * Same rule as next, answered without a search: true exactly when next would return a tile.
     */
    public final boolean hasNext() {
        if (this.isHonor())
            return false;
        return this != Man9 && this != Pin9 && this != Sou9;
    }

    public final boolean isDragon() {
        return this == Haku || this == Hatsu || this == Chun;
    }

    public final boolean isGreen() {
        return this == Sou2 || this == Sou3 || this == Sou4
            || this == Sou6 || this == Sou8 || this == Hatsu;
    }

    public final boolean isHonor() {
        return this.isWind() || this.isDragon();
    }

    public final boolean isSimple() {
        // Holds for numbers 2 to 8 of any suit.
        return this.isNotHonor() && !isTerminal();
    }

    public final boolean isNotHonor() {
        return !this.isHonor();
    }

    public final boolean isTerminal() {
        return this == Man1 || this == Man9 || this == Pin1 || this == Pin9 || this == Sou1 || this == Sou9;
    }

    public final boolean isWind() {
        return this == Ton || this == Nan || this == Sha || this == Pei;
    }

    public final int getNumber() {
        // e.g. Pin5 has ordinal 13, and 13 % 9 = 4 gives 5; winds and dragons return 0.
        return this.ordinal() <= Sou9.ordinal() ? this.ordinal() % 9 + 1 : 0;
    }

    public final Suit getSuit() {
        // Compares against each suit's last ordinal in turn, so the checks must stay in this
        // order.
        if (this.ordinal() <= Man9.ordinal())
            return Suit.Man;
        if (this.ordinal() <= Pin9.ordinal())
            return Suit.Pin;
        if (this.ordinal() <= Sou9.ordinal())
            return Suit.Sou;
        return Suit.Honor;
    }

    /**
     * 牌が表す文字を返す。
     * <p>
     * 萬子の5であれば「五」、筒子であれば「5」を返す。
     * 字牌であれば「東」「北」「白」等の文字を返す。
     */
    @Override
    public final String toString() {
        return displayNames[this.ordinal()];
    }

    public enum Suit {
        Man, Pin, Sou, Honor
    }
}
