/*
 * Decides which yaku and fu items one decomposed winning hand earns and hands both lists to
 * HandScore. The constructor keeps the decomposition's melds and wait shape together with the win
 * conditions and rules; toHandScore then runs every check afresh. Yaku are gathered in groups:
 * yakuman first, and if any is found the ordinary groups are skipped; otherwise riichi, situation,
 * shape, terminal, flush and yakuhai/dora yaku follow. Fu items come from the win itself, from
 * each pon or kan and from the pair, with seven pairs taking a single fixed item instead.
 */
package mahjong;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class YakuEvaluator {

    private final MeldList hand;
    private final WinContext winContext;
    private final HandConditions winState;
    private final RuleSet rules;

    public YakuEvaluator(Decomposition decomposition, HandConditions winState, RuleSet rules) {
        this.hand = decomposition.melds;
        this.winContext = decomposition.shape;
        this.winState = winState;
        this.rules = rules;
    }

    //SITUATION YAKU

    private boolean isHaiteiTsumo() {
        // Haitei and Houtei share the last-tile flag and are told apart only by win method.
        return winState.lastTile && winState.winMethod == WinContext.WinMethod.Tsumo;
    }

    private boolean isRonHoutei() {
        return winState.lastTile && winState.winMethod == WinContext.WinMethod.Ron;
    }

    private boolean isRinshan() {
        return winState.rinshan;
    }

    private boolean isChankan() {
        return winState.chankan;
    }

    //HAND SHAPE YAKU
    private boolean isPinfu() {
        return isPinfuShape() && isMenzen();
    }

    private boolean isOpenPinfu() {
        return isPinfuShape() && !isMenzen();
    }

    /**
     * Pinfu shape: no pon or kan, a pair that is neither a round/seat wind nor a dragon, and an open wait.
     */
    private boolean isPinfuShape() {
        final Tile pair = hand.getPairTile();
        // Kokushi and seven-pair shapes are rejected before the pair tile is inspected.
        if (isKokushiShape() || isSevenPairs())
            return false;
        if (hand.countPonKan() > 0)
            return false;
        if (pair == this.winState.roundWind || pair == this.winState.seatWind)
            return false;
        if (pair.isDragon())
            return false;
        return winContext.openState == WinContext.OpenState.Open;
    }

    private boolean isIipeikou() {
        // Exactly one identical-sequence pair on a closed hand; two is Ryanpeikou instead, so the
        // two never both apply.
        return hand.countIdenticalSequencePairs() == 1 && this.isMenzen();
    }

    private boolean isSanshokuDoujun() {
        return hand.hasSanshokuSequences();
    }

    private boolean isIttsuu() {
        return hand.hasStraightPattern();
    }

    private boolean isToitoi() {
        return hand.countPonKan() == 4;
    }

    private boolean isSanAnkou() {
        final int n = hand.countClosedTriplets();
        // On a ron with a DoublePon wait, SanAnkou needs four closed triplets, and isSuuAnkou
        // refuses that same case, so such a hand scores SanAnkou rather than SuuAnkou.
        if (winState.winMethod == WinContext.WinMethod.Ron && winContext.openState == WinContext.OpenState.DoublePon)
            return n == 4;
        return n == 3;
    }

    private boolean isSanKantsu() {
        return hand.countKans() == 3;
    }

    private boolean isShousangen() {
        return hand.countDragonTriplets() == 2 && hand.hasDragonPair();
    }

    private boolean isSevenPairs() {
        // Shapes are told apart by meld count: seven entries mean seven pairs.
        return hand.size() == 7;
    }

    private boolean isMenzenTsumo() {
        return this.isMenzen() && winState.winMethod == WinContext.WinMethod.Tsumo;
    }

    private boolean isIppatsu() {
        return winState.ippatsu;
    }

    //YAKU
    private boolean isTanyao() {
        // With openTanyao off, an open hand is refused before the tile check.
        if (!rules.openTanyao) {
            // closed tanyao rules
            if (!this.isMenzen())
                return false;
        }
        return hand.allTiles().isAllSimples();
    }

    private boolean isChanta() {
        List suits = hand.allTiles().distinctSuits();
        // Needs honors plus at least one number suit; a hand of terminals only is left to junchan
        // in collectTerminalYaku.
        return hand.everyMeldHasTerminalOrHonor() && suits.size() >= 2
            && suits.contains(Tile.Suit.Honor);
    }

    private boolean isRyanpeikou() {
        return hand.countIdenticalSequencePairs() == 2 && this.isMenzen();
    }

    private boolean isHonitsu() {
        return this.isHalfFlush();
    }

    private boolean isChinitsu() {
        return hand.allTiles().isSingleSuit();
    }

    private boolean isDaburuRiichi() {
        return winState.riichiType == HandConditions.RiichiType.Double;
    }

    private boolean isShousuushii() {
        return hand.countWindTriplets() == 3 && hand.hasWindPair();
    }

    //YAKUMAN
    private boolean isKokushiShape() {
        // Thirteen entries mean the kokushi shape.
        return hand.size() == 13;
    }

    private boolean isDaisangen() {
        return hand.countDragonTriplets() == 3;
    }

    private boolean isSuuAnkou() {
        final int n = hand.countClosedTriplets();
        // Excluded even with four closed triplets, leaving the hand to isSanAnkou.
        if (winState.winMethod == WinContext.WinMethod.Ron && winContext.openState == WinContext.OpenState.DoublePon)
            return false;
        return n == 4;
    }

    private boolean isDaisuushii() {
        return hand.countWindTriplets() == 4;
    }

    private boolean isTsuuiisou() {
        return hand.allTiles().isAllHonors();
    }

    private boolean isChinroutou() {
        return hand.allTiles().isAllTerminals();
    }

    private boolean isRyuuiisou() {
        return this.isAllGreen();
    }

    private boolean isChuurenPoutou() {
        return hand.allTiles().hasNineGateBase() && this.isMenzen() && hand.countKans() == 0;
    }

    private boolean isSuuKantsu() {
        return hand.countKans() == 4;
    }

    //OTHERS
    private boolean isAllGreen() {
        return hand.allTiles().isAllGreen();
    }

    private boolean isHonroutou() {
        // No simples and at least one honor; an all-terminal hand has no honor and falls to
        // Chinroutou.
        return hand.allTiles().hasNoSimples() && hand.allTiles().distinctSuits().contains(Tile.Suit.Honor);
    }

    private boolean isJunchan() {
        return hand.everyMeldHasTerminal();
    }

    private boolean isHalfFlush() {
        List suits = hand.allTiles().distinctSuits();
        // Exactly one number suit plus honors.
        return suits.size() == 2 && suits.contains(Tile.Suit.Honor);
    }

    private boolean isSanshokuDoukou() {
        return hand.hasSanshokuTriplets();
    }

    private boolean isMenzen() {
        // Every Menzen variant and the closed-ron fu depend on this check.
        return hand.countOpenMelds() == 0;
    }

    // EVALUATOR

    public final HandScore toHandScore() {
        // Each call rebuilds both lists, so repeated calls give equal but separate scores.
        return new HandScore(collectAllYaku(), collectFuItems(), winState.honba, winState.isDealer(), rules);
    }

    private List collectAllYaku() {
        List list = new ArrayList();

        list.addAll(collectYakuman());
        // Once any yakuman is present the ordinary yaku are not added, so han comes from yakuman
        // alone; the group order also fixes the order distinctYaku reports.
        if (hasYakuman(list))
            return list;

        list.addAll(collectRiichiYaku());
        list.addAll(collectSituationYaku());
        list.addAll(collectHandShapeYaku());

        list.addAll(collectRyanpeikou());
        list.addAll(collectTerminalYaku());
        list.addAll(collectFlushYaku());
        list.addAll(collectYakuhaiAndDora());
        return list;
    }

    /**
     * 役満が含まれているかを返す。
     */
    private boolean hasYakuman(List list) {
        for (HandScore.Yaku yaku : (List<HandScore.Yaku>) list) {
            if (yaku.isYakuman())
                return true;
        }
        return false;
    }

    private List collectYakuman() {
        List result = new ArrayList();
        if (isKokushiShape()) {
            // A count of 2 for the win tile selects JunseiKokushiMusou; any other count the single
            // form.
            if (hand.allTiles().countOf(winContext.winTile) == 2)
                result.add(HandScore.Yaku.JunseiKokushiMusou);
            else
                result.add(HandScore.Yaku.KokushiMusou);
        }
        if (isSuuAnkou()) {
            // A Tanki wait selects the double form.
            if (winContext.openState == WinContext.OpenState.Tanki)
                result.add(HandScore.Yaku.SuuAnkouTanki);
            else
                result.add(HandScore.Yaku.SuuAnkou);
        }
        if (isDaisangen())
            result.add(HandScore.Yaku.Daisangen);
        if (isShousuushii())
            result.add(HandScore.Yaku.Shousuushii);
        if (isDaisuushii())
            result.add(HandScore.Yaku.Daisuushii);
        if (isTsuuiisou())
            result.add(HandScore.Yaku.Tsuuiisou);
        if (isChinroutou())
            result.add(HandScore.Yaku.Chinroutou);
        if (isRyuuiisou())
            result.add(HandScore.Yaku.Ryuuiisou);
        if (isChuurenPoutou()) {
            int countWinTile = hand.allTiles().countOf(winContext.winTile);
            // A win-tile count of 2 or 4 selects the double form; e.g. a count of 3 gives plain
            // ChuurenPoutou.
            if (countWinTile == 2 || countWinTile == 4)
                result.add(HandScore.Yaku.JunseiChuurenPoutou);
            else
                result.add(HandScore.Yaku.ChuurenPoutou);
        }
        if (isSuuKantsu())
            result.add(HandScore.Yaku.SuuKantsu);
        return result;
    }

    private List collectSituationYaku() {
        List result = new ArrayList();
        if (isMenzenTsumo())
            result.add(HandScore.Yaku.MenzenTsumo);
        if (isIppatsu())
            result.add(HandScore.Yaku.Ippatsu);
        // The else keeps Haitei and Houtei exclusive, though their win-method tests already
        // differ.
        if (isHaiteiTsumo())
            result.add(HandScore.Yaku.Haitei);
        else if (isRonHoutei())
            result.add(HandScore.Yaku.Houtei);
        if (isRinshan())
            result.add(HandScore.Yaku.Rinshan);
        if (isChankan())
            result.add(HandScore.Yaku.Chankan);
        if (isPinfu())
            result.add(HandScore.Yaku.Pinfu);
        if (isIipeikou())
            result.add(HandScore.Yaku.Iipeikou);
        if (isTanyao())
            result.add(HandScore.Yaku.Tanyao);
        return result;
    }

    private List collectHandShapeYaku() {
        List result = new ArrayList();
        if (isSevenPairs())
            result.add(HandScore.Yaku.ChiiToitsu);
        if (isSanshokuDoujun())
            result.add(isMenzen() ? HandScore.Yaku.SanshokuDoujunMenzen : HandScore.Yaku.SanshokuDoujun);
        if (isSanshokuDoukou())
            result.add(HandScore.Yaku.SanshokuDoukou);
        if (isIttsuu())
            result.add(isMenzen() ? HandScore.Yaku.IttsuuMenzen : HandScore.Yaku.Ittsuu);
        if (isToitoi())
            result.add(HandScore.Yaku.Toitoi);
        if (isSanAnkou())
            result.add(HandScore.Yaku.SanAnkou);
        if (isSanKantsu())
            result.add(HandScore.Yaku.SanKantsu);
        if (isShousangen())
            result.add(HandScore.Yaku.Shousangen);
        return result;
    }

    private List collectRyanpeikou() {
        List result = new ArrayList();
        if (isRyanpeikou())
            result.add(HandScore.Yaku.Ryanpeikou);
        return result;
    }

    private List collectTerminalYaku() {
        List result = new ArrayList();
        // Checks run from Honroutou to junchan to chanta, and only the first match is added.
        if (isHonroutou())
            result.add(HandScore.Yaku.Honroutou);
        else if (isJunchan()) {
            if (isMenzen())
                result.add(HandScore.Yaku.JunchanTaiyaoMenzen);
            else
                result.add(HandScore.Yaku.JunchanTaiyao);
        } else if (isChanta())
            result.add(isMenzen() ? HandScore.Yaku.ChantaMenzen : HandScore.Yaku.Chanta);
        return result;
    }

    private List collectFlushYaku() {
        List result = new ArrayList();
        // Chinitsu is tested first, so a single-suit hand never also gets Honitsu; the closed
        // forms are 6 and 3 han against 5 and 2 open.
        if (isChinitsu())
            result.add(isMenzen() ? HandScore.Yaku.ChinitsuMenzen : HandScore.Yaku.Chinitsu);
        else if (isHonitsu())
            result.add(isMenzen() ? HandScore.Yaku.HonitsuMenzen : HandScore.Yaku.Honitsu);
        return result;
    }

    private List collectRiichiYaku() {
        List result = new ArrayList();
        // Single and double riichi are exclusive.
        if (isRiichi()) {
            result.add(HandScore.Yaku.Riichi);
        } else if (isDaburuRiichi()) {
            result.add(HandScore.Yaku.DaburuRiichi);
        }

        return result;
    }

    private boolean isRiichi() {
        return winState.riichiType == HandConditions.RiichiType.Single;
    }

    private List collectYakuhaiAndDora() {
        List result = new ArrayList();
        final int numYakuhai = this.countYakuhaiTriplets();
        // One Yakuhai entry per counted triplet and one Dora per dora, which HandScore.countYaku
        // counts back; e.g. a double-wind triplet with two dora adds two Yakuhai and two Dora.
        for (int i = 0; i < numYakuhai; i++)
            result.add(HandScore.Yaku.Yakuhai);
        for (int i = 0; i < winState.doraCount; i++)
            result.add(HandScore.Yaku.Dora);
        return result;
    }

    private List collectWinFu() {
        List result = new ArrayList();
        // Seven pairs returns WinSevenPairs alone, which HandScore turns into a fixed 25 fu.
        if (isSevenPairs()) {
            result.add(HandScore.FuItem.WinSevenPairs);
            return result;
        }
        result.add(HandScore.FuItem.Win);
        if (this.isMenzen() && winState.winMethod == WinContext.WinMethod.Ron)
            result.add(HandScore.FuItem.ManzenRon);
        // Tsumo fu is skipped for a pinfu shape, and on rinshan unless allowTsumoOnRinshan is set.
        if ((rules.allowTsumoOnRinshan || !this.isRinshan()) && winState.winMethod == WinContext.WinMethod.Tsumo
            && !isPinfuShape())
            result.add(HandScore.FuItem.Tsumo);
        if (winContext.openState.allowsSingleWait())
            result.add(HandScore.FuItem.SingleWait);
        // e.g. an open pinfu ron sums 20 + 2 = 22, which calculateFu rounds up to 30.
        if (isOpenPinfu())
            result.add(HandScore.FuItem.OpenPinfu);
        return result;
    }

    private List collectPairFu() {
        List result = new ArrayList();
        // Dragon and wind checks are independent; a pair matching both round and seat wind yields
        // one DoubleWindPair, not Prevalent and Seat together.
        if (hand.getPairTile().isDragon())
            result.add(HandScore.FuItem.DragonPair);
        if (hand.getPairTile() == winState.roundWind && hand.getPairTile() == winState.seatWind)
            result.add(HandScore.FuItem.DoubleWindPair);
        else {
            if (hand.getPairTile() == winState.roundWind)
                result.add(HandScore.FuItem.PrevalentPair);
            if (hand.getPairTile() == winState.seatWind)
                result.add(HandScore.FuItem.SeatPair);
        }
        return result;
    }

    private List collectFuItems() {
        List result = new ArrayList();
        result.addAll(collectWinFu());
        //noinspection StatementWithEmptyBody
        if (this.isSevenPairs()) {
            // seven pairs is handled in WinFu
        } else {
            result.addAll(collectGroupFu());
            result.addAll(collectPairFu());
        }
        return result;
    }

    private List collectGroupFu() {
        List result = new ArrayList();
        for (int i = 0; i < hand.size(); i++) {
            final Meld meld = hand.getMeld(i);
            // A triplet completed by ron at the winning meld index is scored as open even when the
            // meld itself is closed.
            final boolean isWinningMeld = i == winContext.winningMeldIndex
                && winState.winMethod == WinContext.WinMethod.Ron;
            // Sequences are neither pon nor kan and add nothing.
            if (meld.getTiles().isAllSimples()) {
                if (meld.isPon()) {
                    if (!meld.isOpen() && !isWinningMeld)
                        result.add(HandScore.FuItem.ClosedSimplePon);
                    else
                        result.add(HandScore.FuItem.SimplePon);
                } else if (meld.isKan()) {
                    if (!meld.isOpen() && !isWinningMeld)
                        result.add(HandScore.FuItem.ClosedSimpleKan);
                    else
                        result.add(HandScore.FuItem.SimpleKan);
                }
            } else {
                if (meld.isPon()) {
                    if (!meld.isOpen() && !isWinningMeld)
                        result.add(HandScore.FuItem.ClosedNonSimplePon);
                    else
                        result.add(HandScore.FuItem.NonSimplePon);
                } else if (meld.isKan()) {
                    if (!meld.isOpen() && !isWinningMeld)
                        result.add(HandScore.FuItem.ClosedNonSimpleKan);
                    else
                        result.add(HandScore.FuItem.NonSimpleKan);
                }
            }
        }
        // Sorts by FuItem declaration order, so equal items sit next to each other in the result.
        Collections.sort(result);
        return result;
    }

    private int countYakuhaiTriplets() {
        // Each dragon triplet counts once.
        int count = hand.countDragonTriplets();
        // Each wind triplet adds one per matching wind, so a double-wind triplet counts twice.
        for (Meld m : hand.filterWindTriplets()) {
            Tile t = m.getTiles().getTile(0);
            if (t == this.winState.roundWind)
                ++count;
            if (t == this.winState.seatWind)
                ++count;
        }
        return count;
    }
}
