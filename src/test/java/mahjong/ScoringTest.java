/*
 * Scores hands written in a short text form along the path the app uses. tiles builds a TileList,
 * hand wraps it with no called melds, and score runs YakuEvaluator over every composition, keeping
 * the highest total. Tests check yaku, fu items, han, fu and points, HandException reasons, waits,
 * what may be added, and the han-fu points table.
 */
package mahjong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ScoringTest {
    private static final RuleSet RULES = new RuleSet(true, false, true, true);

    /** "234m55p" style: digits, then their suit letter (m, p, s; z for Ton to Chun as 1-7). */
    public static TileList tiles(String text) {
        // Digits collect until a letter turns each into a tile: "234m55p" gives Man2, Man3 and
        // Man4 at m, then Pin5 twice at p. Digits after the last letter are dropped.
        TileList result = new TileList();
        StringBuilder digits = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (Character.isDigit(c)) {
                digits.append(c);
                continue;
            }
            for (char d : digits.toString().toCharArray()) {
                int n = d - '0';
                result.addTile(c == 'z' ? Tile.values()[26 + n]
                        : Tile.fromSuitAndNumber(c == 'm' ? Tile.Suit.Man : c == 'p' ? Tile.Suit.Pin : Tile.Suit.Sou, n));
            }
            // Cleared so the next group starts empty; without it the p would also repeat the man
            // digits.
            digits.setLength(0);
        }
        return result;
    }

    static Hand hand(String concealed, Tile winTile) {
        // An empty MeldList keeps every tile concealed; a null winning tile is allowed for the
        // exception and wait tests.
        Hand hand = new Hand(tiles(concealed), new MeldList());
        hand.setWinTile(winTile);
        return hand;
    }

    /** The best score over every composition, as the app shows it. */
    static HandScore score(Hand hand, HandConditions conditions, RuleSet rules) throws HandException {
        HandScore best = null;
        for (Object d : hand.getCompositions()) {
            HandScore hs = new YakuEvaluator((Decomposition) d, conditions, rules).toHandScore();
            // Strict greater-than keeps the first of equal totals, with no han or fu tie-break.
            if (best == null || hs.totalPoints() > best.totalPoints()) best = hs;
        }
        return best;
    }

    static HandConditions nonDealerRon() {
        HandConditions c = new HandConditions();
        // Seat South in the default East round makes a non-dealer; the default win method is Ron.
        c.seatWind = Tile.Nan;
        return c;
    }

    @Test
    public void scoresPinfuTanyao() throws HandException {
        // 234m 567m 345p 22p 678s won on the 8s: the 6-7-8 is a two-sided wait, and 2 han 30 fu
        // gives 2000 for a non-dealer ron.
        HandScore hs = score(hand("234567m34522p678s", Tile.Sou8), nonDealerRon(), RULES);
        assertEquals(Arrays.asList(HandScore.Yaku.Pinfu, HandScore.Yaku.Tanyao), hs.distinctYaku());
        assertEquals(2, hs.getHan());
        assertEquals(30, hs.getFu());
        assertEquals(2000, hs.totalPoints());
    }

    @Test
    public void scoresJunchanWithTankiFu() throws HandException {
        // The 99p pair won on a 9p is a tanki, whose 2 fu lift 30 to 32, rounded to 40; 3 han 40
        // fu makes 5200.
        HandScore hs = score(hand("123789m12399p789s", Tile.Pin9), nonDealerRon(), RULES);
        assertEquals(Arrays.asList(HandScore.Yaku.JunchanTaiyaoMenzen), hs.distinctYaku());
        assertEquals(3, hs.getHan());
        assertEquals(40, hs.getFu());
        assertTrue(hs.distinctFuItems().contains(HandScore.FuItem.SingleWait));
        assertEquals(5200, hs.totalPoints());
    }

    @Test
    public void scoresSanAnkouWithClosedPonFu() throws HandException {
        // 222m, 333p and 444p are concealed triplets of simples at 4 fu each: 20 + 10 for a closed
        // ron + 12 = 42, rounded to 50.
        HandScore hs = score(hand("22255m333p444678s", Tile.Sou8), nonDealerRon(), RULES);
        assertEquals(Arrays.asList(HandScore.Yaku.Tanyao, HandScore.Yaku.SanAnkou), hs.distinctYaku());
        assertEquals(3, hs.countFuItem(HandScore.FuItem.ClosedSimplePon));
        assertEquals(50, hs.getFu());
        assertEquals(6400, hs.totalPoints());
        assertFalse(hs.hasBonusHan());
    }

    @Test
    public void windAndDragonYakuNeedWindsAndDragons() throws HandException {
        HandConditions tsumo = nonDealerRon();
        tsumo.winMethod = WinContext.WinMethod.Tsumo;
        // Triplets of the first three winds and a pair of the fourth make Shousuushii.
        HandScore hs = score(hand("123m11122233344z", Tile.Man3), tsumo, RULES);
        assertEquals(Arrays.asList(HandScore.Yaku.Shousuushii), hs.distinctYaku());
        assertEquals(HandScore.ScoreLevel.Yakuman, hs.getScoreLevel());

        // A dragon pair and two dragon triplets; East triplet is the round wind's yakuhai.
        hs = score(hand("234m111555666z77z", Tile.Man4), nonDealerRon(), RULES);
        // The seat is South, so East counts once, for the round.
        assertEquals(3, hs.countYaku(HandScore.Yaku.Yakuhai));
        assertTrue(hs.distinctYaku().contains(HandScore.Yaku.Shousangen));
        assertFalse(hs.distinctYaku().contains(HandScore.Yaku.Daisangen));
    }

    @Test
    public void scoresSpecialShapesAndWaits() throws HandException {
        // Seven pairs take a fixed 25 fu, and 2 han at 25 fu is 1600.
        HandScore hs = score(hand("1133m5577p99s1122z", Tile.Man1), nonDealerRon(), RULES);
        assertEquals(Arrays.asList(HandScore.Yaku.ChiiToitsu), hs.distinctYaku());
        assertEquals(25, hs.getFu());
        assertEquals(1600, hs.totalPoints());

        // Before the win all thirteen tiles were different, so the 1m completes the thirteen-sided
        // form.
        assertEquals(Arrays.asList(HandScore.Yaku.JunseiKokushiMusou),
                score(hand("119m19p19s1234567z", Tile.Man1), nonDealerRon(), RULES).distinctYaku());
        // Taking out the winning 5m leaves 1112234678999m, so the plain form of the yaku is
        // expected.
        assertEquals(Arrays.asList(HandScore.Yaku.ChuurenPoutou),
                score(hand("11122345678999m", Tile.Man5), nonDealerRon(), RULES).distinctYaku());
        assertEquals(Arrays.asList(HandScore.Yaku.Ryuuiisou),
                score(hand("223344666888s66z", Tile.Sou6), nonDealerRon(), RULES).distinctYaku());

        // 1-2 waiting on 3 is penchan: 2 fu, no pinfu
        hs = score(hand("123m456p789p456s99s", Tile.Man3), nonDealerRon(), RULES);
        // Splitter reads a 1-2-3 won on the 3 as Penchan, one of the waits allowsSingleWait
        // accepts.
        assertTrue(hs.distinctFuItems().contains(HandScore.FuItem.SingleWait));
        assertFalse(hs.distinctYaku().contains(HandScore.Yaku.Pinfu));

        // a ron on a double pon wait opens that triplet: no San Ankou, 2 fu for it
        hs = score(hand("22255m333p444678s", Tile.Man2), nonDealerRon(), RULES);
        // The 2m completes only the 222m triplet, so Splitter gives a DoublePon; won by ron it
        // counts as open: 20 + 10 + 2 + 8 = 40.
        assertEquals(Arrays.asList(HandScore.Yaku.Tanyao), hs.distinctYaku());
        assertEquals(1, hs.countFuItem(HandScore.FuItem.SimplePon));
        assertEquals(40, hs.getFu());

        // an East pair for the dealer in an East round: 4 fu, or 2 without the rule
        HandConditions dealer = new HandConditions();
        // Default conditions seat East in an East round: 20 + 10 + 8 for the 111p triplet + 4 for
        // the double wind pair = 42, rounded to 50; with the rule off the pair gives 2 and the
        // total is 40.
        assertEquals(50, score(hand("234567m111p678s11z", Tile.Man2), dealer, RULES).getFu());
        assertEquals(40, score(hand("234567m111p678s11z", Tile.Man2), dealer, new RuleSet(true, false, true, false)).getFu());
    }

    @Test
    public void reportsHandExceptionReasons() {
        // Then thirteen tiles, five 1m, and fourteen tiles in no valid shape give the other three
        // reasons.
        assertReason(HandException.Reason.NoWinTile, hand("234567m34522p678s", null));
        assertReason(HandException.Reason.TileCount, hand("234567m34522p67s", Tile.Sou7));
        assertReason(HandException.Reason.TileFrequency, hand("11111m234567p223s", Tile.Man1));
        assertReason(HandException.Reason.Composition, hand("13579m13579p1357s", Tile.Man1));
    }

    private static void assertReason(HandException.Reason reason, Hand hand) {
        try {
            // fail throws an AssertionError, which the HandException catch lets pass.
            hand.getCompositions();
            fail("no HandException");
        } catch (HandException e) {
            assertEquals(reason, e.reason);
        }
    }

    @Test
    public void listsWaitsAndRefusesWhatCannotBeAdded() {
        Hand waiting = hand("234567m34522p67s", null);
        List<Tile> waits = new java.util.ArrayList<Tile>();
        for (Tile t : waiting.getWaitingTiles()) waits.add(t);
        // The hand waits on the 5s and the 8s around its 6-7s.
        assertEquals(Arrays.asList(Tile.Sou5, Tile.Sou8), waits);
        assertTrue(waiting.canAddTile(Tile.Man2));

        Hand fourOnes = hand("1111m", null);
        // A fifth 1m is refused, and so is a 1m Pon, while a Chi from the 2m is accepted.
        assertFalse(fourOnes.canAddTile(Tile.Man1));
        assertFalse(fourOnes.canAddMeld(new Meld(Tile.Man1, Meld.MeldType.Pon)));
        assertTrue(fourOnes.canAddMeld(new Meld(Tile.Man2, Meld.MeldType.Chi)));

        Hand full = hand("234567m34522p678s", null);
        assertTrue(full.isComplete());
        assertFalse(full.canAddTile(Tile.Chun));
    }

    @Test
    public void pointsFromHanAndFu() {
        RuleSet kiriage = new RuleSet(true, true, true, true);
        // 4 han 30 fu gives 7700 from the table, or 8000 at the Mangan level once kiriage is on.
        assertEquals(7700, new HandScore(4, 30, 0, false, RULES).totalPoints());
        assertEquals(8000, new HandScore(4, 30, 0, false, kiriage).totalPoints());
        assertEquals(HandScore.ScoreLevel.Mangan, new HandScore(4, 30, 0, false, kiriage).getScoreLevel());
        // 5 han is a mangan whatever the fu, and a dealer's mangan is 12000.
        assertEquals(12000, new HandScore(5, 30, 0, true, RULES).totalPoints());
        // 300 a honba in all
        assertEquals(2600, new HandScore(2, 30, 2, false, RULES).totalPoints());
        assertEquals(HandScore.ScoreLevel.Haneman, new HandScore(6, 30, 0, false, RULES).getScoreLevel());
        // 2 han 130 fu (2080 base) is capped at a mangan
        assertEquals(8000, new HandScore(2, 130, 0, false, RULES).totalPoints());
        assertEquals(HandScore.ScoreLevel.Mangan, new HandScore(2, 130, 0, false, RULES).getScoreLevel());
    }
}
