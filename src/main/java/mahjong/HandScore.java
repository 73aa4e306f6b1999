/*
 * Turns a won hand's list of yaku and fu items into han, fu and payments. The full constructor
 * sums yakuman multipliers, then han, then fu, once, and stores the results; the short constructor
 * takes han and fu directly and leaves both lists empty. Payments are worked out on each call:
 * basePoints picks a limit tier or fu×2^(han+2), tsumoPoints and ronPoints scale it and add honba,
 * and the rounded and total getters round up to 100. getScoreLevel repeats the tier thresholds of
 * basePoints to name the level. Han and fu values in the nested enums depend on the order of their
 * constants.
 */
package mahjong;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 和了した手の役と符から、翻数・符・点数を計算する。
 */
public final class HandScore {

    public final RuleSet rules;

    private final List<Yaku> yakus;
    private final List<FuItem> fuItems;
    /**
     * False when the counted han come only from Dora entries; basePoints then returns 0 and
     * getScoreLevel returns NoYaku.
     */
    private boolean valid;
    private int han;
    private int fu;
    /**
     * Stays 0 for seven pairs and in the short constructor, since only the summing path of
     * calculateFu sets it.
     */
    private int fuRounding;
    /**
     * Sum of yakuman multipliers; 0 without yakuman, and always 0 from the short constructor,
     * where basePoints falls back to a single 8000 for 13 or more han.
     */
    private int bonusHan;
    /**
     * Public and mutable; points are recomputed on every call, so a later change here shows in
     * every following point result.
     */
    public int honba;
    private final boolean dealer;

    /** 点数計算に必要な最小限のデータだけを持つ手牌を生成する。 */
    public HandScore(int han, int fu, int honba, boolean dealer, RuleSet rules) {
        this.rules = rules;
        this.yakus = new ArrayList<>();
        this.fuItems = new ArrayList<>();
        // Validity is not derived here: a short-form score always counts as having a yaku.
        this.valid = true;
        this.han = han;
        this.fu = fu;
        this.honba = honba;
        this.dealer = dealer;
    }

    public HandScore(
        final List<Yaku> yakus,
        final List<FuItem> fuItems,
        int honba,
        boolean dealer,
        RuleSet rules) {

        this.rules = rules;
        this.yakus = yakus;
        this.fuItems = fuItems;
        // rules must be assigned before these calls because calculateFu reads it; calculateBonus
        // and calculateHan read only yakus.
        this.calculateBonus();
        this.calculateHan();
        this.calculateFu();
        this.honba = honba;
        this.dealer = dealer;
    }

    /**
     * Base points before multipliers: fu times 2^(han+2), capped by the limit tiers and never above
     * a mangan's 2000 below them; e.g. 30 fu, 3 han gives 30*32 = 960.
     */
    private int basePoints() {
        if (!valid)
            return 0;
        // A double yakuman, or two single yakuman, give bonusHan 2 and so 16000.
        if (this.getHan() >= 13)
            return 8000 * Math.max(bonusHan, 1);
        if (this.getHan() >= 11)
            return 6000;
        if (this.getHan() >= 8)
            return 4000;
        if (this.getHan() >= 6)
            return 3000;
        if (this.getHan() >= 5)
            return 2000;
        if (this.getHan() >= 4 && fu >= 40)
            return 2000;
        if (this.getHan() >= 3 && fu >= 70)
            return 2000;
        // With kiriageMangan, 4 han 30 fu (30*64 = 1920) and 3 han 60 fu (60*32 = 1920) are raised
        // to 2000.
        if (rules.kiriageMangan) {
            if (this.getHan() >= 4 && fu >= 30)
                return 2000;
            if (this.getHan() >= 3 && fu >= 60)
                return 2000;
        }
        // The cap still applies below the tiers, e.g. 130 fu 2 han gives 130*16 = 2080, cut to
        // 2000.
        return Math.min((int) (fu * Math.pow(2, this.getHan() + 2)), 2000);
    }

    private void calculateFu() {
        // Seven pairs takes the WinSevenPairs value as is, with no rounding, so fu stays 25 and
        // fuRounding keeps its default 0.
        if (fuItems.contains(FuItem.WinSevenPairs)) {
            fu = FuItem.WinSevenPairs.fuValue(rules);
            return;
        }
        int sum = 0;
        for (FuItem fuItem : fuItems)
            sum += fuItem.fuValue(rules);
        // Rounds up to the next 10 through float division; e.g. items summing to 32 give 40 fu and
        // a rounding of 8, while an exact 30 stays 30.
        fu = (int)(Math.ceil(sum / 10f) * 10);
        this.fuRounding = fu - sum;
    }

    private void calculateHan() {
        this.han = 0;
        for (Yaku yaku : yakus)
            this.han += yaku.hanValue();
        // Each Dora entry is one han, so valid means at least one han comes from something other
        // than dora; e.g. two Dora alone give han 2 against a count of 2, and the hand is invalid.
        this.valid = han > countYaku(Yaku.Dora);
    }

    private void calculateBonus() {
        this.bonusHan = 0;
        // Ordinary yaku add 0, a single yakuman 1 and a double yakuman 2.
        for (Yaku yaku : yakus)
            this.bonusHan += yaku.yakumanMultiplier();
    }

    private int honbaPoints() {
        return honba * 100;
    }

    /**
     * e.g. 1060 becomes 1100; exact hundreds are kept.
     */
    private static int roundUp100(double n) {
        return (int)Math.ceil(n / 100) * 100;
    }

    private int tsumoPoints() {
        int points = basePoints();
        if (dealer)
            points *= 2;
        // Honba is added after the dealer doubling; e.g. base 960 with one honba gives 1060 for a
        // non-dealer.
        return points + honbaPoints();
    }

    private int ronPoints() {
        if (dealer)
            return 0;
        return basePoints() * 2 + honbaPoints();
    }

    public final int getFu() { return fu; }

    public final int countFuItem(FuItem fuItem) {
        // Only pon and kan items are counted from the list, as they can occur more than once; any
        // other item yields 1 without looking at the list.
        if (!fuItem.isPonOrKan())
            return 1;
        int total = 0;
        for (FuItem item : fuItems) {
            if (fuItem == item)
                ++total;
        }
        return total;
    }

    public final int countYaku(Yaku yaku) {
        // Only Yakuhai and Dora are counted, since collectYakuhaiAndDora adds one entry per unit
        // of them; any other yaku yields 1.
        if (!yaku.isYakuhaiOrDora())
            return 1;
        int total = 0;
        for (Yaku y : yakus) {
            if (yaku == y)
                ++total;
        }
        return total;
    }

    public final int getHan() { return han; }

    public final boolean isValid() { return valid; }

    public final boolean hasBonusHan() { return bonusHan > 0; }

    public final int getBonusHan() { return bonusHan; }

    public final int totalPoints() {
        if (dealer)
            return roundUp100(tsumoPoints() * 3);
        // For a non-dealer this adds ronPoints to two tsumoPoints and rounds the sum once; e.g.
        // base 960, no honba: 1920 + 2*960 = 3840, rounded to 3900.
        return roundUp100(ronPoints() + (tsumoPoints() * 2));
    }

    /** 符を10符単位に切り上げたときに加えた端数。 */
    public final int getFuRounding() { return fuRounding; }

    public final int roundedTsumoPoints() { return roundUp100(tsumoPoints()); }

    public final int roundedRonPoints() { return roundUp100(ronPoints()); }

    public final List<FuItem> distinctFuItems() {
        // LinkedHashSet drops repeats but keeps first-seen order, and the copy leaves the stored
        // list untouched.
        return new ArrayList<FuItem>(new LinkedHashSet<FuItem>(fuItems));
    }

    public final List<Yaku> distinctYaku() {
        return new ArrayList<Yaku>(new LinkedHashSet<Yaku>(yakus));
    }

    /** 翻数と符から点数のレベルを返す。 */
    public final ScoreLevel getScoreLevel() {
        if (!valid)
            return ScoreLevel.NoYaku;
        // These thresholds mirror basePoints and must change together with it; any hand of 13 or
        // more han is Yakuman whatever its bonusHan.
        if (this.han >= 13)
            return ScoreLevel.Yakuman;
        if (this.han >= 11)
            return ScoreLevel.Sanbaiman;
        if (this.han >= 8)
            return ScoreLevel.Baiman;
        if (this.han >= 6)
            return ScoreLevel.Haneman;
        if (this.han >= 5)
            return ScoreLevel.Mangan;
        if (this.han >= 4 && fu >= 40)
            return ScoreLevel.Mangan;
        if (this.han >= 3 && fu >= 70)
            return ScoreLevel.Mangan;
        if (rules.kiriageMangan) {
            if (this.getHan() >= 4 && fu >= 30)
                return ScoreLevel.Mangan;
            if (this.getHan() >= 3 && fu >= 60)
                return ScoreLevel.Mangan;
        }
        // The uncapped product that basePoints cuts to 2000; e.g. 130 fu 2 han gives 2080 and so
        // Mangan.
        if (fu * Math.pow(2, this.getHan() + 2) > 2000)
            return ScoreLevel.Mangan;
        return ScoreLevel.Standard;
    }

    /** 役の種類。翻数と役満の判定は宣言順に依存する。 */
    public enum Yaku {
        Riichi,
        MenzenTsumo,
        Ippatsu,
        Haitei,
        Houtei,
        Rinshan,
        Chankan,
        Pinfu,
        Iipeikou,
        Tanyao,
        Yakuhai,
        Dora,
        SanshokuDoujun,
        Ittsuu,
        Chanta,
        DaburuRiichi,
        ChiiToitsu,
        SanshokuDoujunMenzen,
        SanshokuDoukou,
        IttsuuMenzen,
        Toitoi,
        SanAnkou,
        SanKantsu,
        ChantaMenzen,
        Honroutou,
        Shousangen,
        JunchanTaiyao,
        Honitsu,
        Ryanpeikou,
        JunchanTaiyaoMenzen,
        HonitsuMenzen,
        Chinitsu,
        ChinitsuMenzen,
        // yakuman
        KokushiMusou,
        SuuAnkou,
        Daisangen,
        Shousuushii,
        Tsuuiisou,
        Chinroutou,
        Ryuuiisou,
        ChuurenPoutou,
        SuuKantsu,
        // double yakuman
        JunseiKokushiMusou,
        SuuAnkouTanki,
        Daisuushii,
        JunseiChuurenPoutou;

        /** 基本となる翻数を返す。 */
        public final int hanValue() {
            // Each bound is the last constant of its band: Riichi to Chanta 1 han, DaburuRiichi to
            // Honitsu 2, Ryanpeikou to HonitsuMenzen 3, Chinitsu 5, ChinitsuMenzen 6, every
            // yakuman 13; an inserted constant takes the band of its position.
            if (this.ordinal() <= Chanta.ordinal())
                return 1;
            if (this.ordinal() <= Honitsu.ordinal())
                return 2;
            if (this.ordinal() <= HonitsuMenzen.ordinal())
                return 3;
            if (this.ordinal() <= Chinitsu.ordinal())
                return 5;
            if (this.ordinal() <= ChinitsuMenzen.ordinal())
                return 6;
            // all yakuman are considered 13-han
            if (this.ordinal() <= JunseiChuurenPoutou.ordinal())
                return 13;
            //どれにも当てはまらない
            throw new RuntimeException("Reached unreachable code");
        }

        public final boolean isYakuhaiOrDora() {
            return this == Yakuhai || this == Dora;
        }

        public final boolean isYakuman() {
            // Includes the double-yakuman constants, which follow KokushiMusou.
            return this.ordinal() >= KokushiMusou.ordinal();
        }

        /** 役満の倍数。役満ではなかった場合に0を返す。 */
        public final int yakumanMultiplier() {
            // Constants from JunseiKokushiMusou on count twice when HandScore.calculateBonus sums
            // them.
            if (this.ordinal() >= JunseiKokushiMusou.ordinal())
                return 2;
            if (this.ordinal() >= KokushiMusou.ordinal())
                return 1;
            return 0;
        }
    }

    public enum FuItem {
        Win(20),
        WinSevenPairs(25),
        ManzenRon(10),
        /**
         * Closed groups are worth twice the open ones, non-simple twice simple, and a kan four
         * times the matching pon.
         */
        SimplePon(2),
        ClosedSimplePon(4),
        NonSimplePon(4),
        ClosedNonSimplePon(8),
        SimpleKan(8),
        ClosedSimpleKan(16),
        NonSimpleKan(16),
        ClosedNonSimpleKan(32),
        // pairs
        DragonPair(2),
        DoubleWindPair(4),
        PrevalentPair(2),
        SeatPair(2),
        // end pairs
        SingleWait(2),
        Tsumo(2),
        OpenPinfu(2);

        private final int fu;

        FuItem(int fu) {
            this.fu = fu;
        }

        public final int fuValue(RuleSet rules) {
            // Only the rule flag decides between 4 and 2 for a double-wind pair; every other item
            // returns its declared fu.
            if (this == DoubleWindPair && !rules.doubleWindPairFourFu)
                return 2;
            return fu;
        }

        public final boolean isPonOrKan() {
            // Relies on the eight group constants staying contiguous from SimplePon to
            // ClosedNonSimpleKan.
            return this.ordinal() >= SimplePon.ordinal()
                && this.ordinal() <= ClosedNonSimpleKan.ordinal();
        }
    }

    public enum ScoreLevel {
        NoYaku,
        Standard,
        Mangan,
        Haneman,
        Baiman,
        Sanbaiman,
        Yakuman
    }
}
