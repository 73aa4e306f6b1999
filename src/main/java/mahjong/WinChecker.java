/*
 * Tests whether a set of concealed tiles forms a winning shape, and lists every way to split it
 * into melds. It recognizes three shapes: thirteen orphans, seven pairs, and the standard form of
 * one pair plus triplets and sequences. For the standard form, each candidate pair is taken out
 * first. A depth-first search then splits the rest, always using the first remaining tile either
 * as a triplet or as the start of a sequence. isWinning stops at the first success, while
 * getArrangements collects every split and drops repeats. Only clones of the tile list are ever
 * changed.
 */
package mahjong;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class WinChecker {
    /**
     * The tiles under test. Every removal happens on a clone, so this list is never changed.
     */
    private final TileList tiles;

    /** 这个方法检查是否为七对子 */
    private boolean isSevenPairs() {
        List uniqueTiles = new ArrayList();

        int i;
        for (i = 0; i < tiles.size(); ++i) {
            Tile tile = tiles.getTile(i);
            if (!uniqueTiles.contains(tile)) {
                int frequency = tiles.countOf(tile);
                // Each distinct tile seen more than once is counted once. With 14 tiles, seven
                // such tiles force each one to appear exactly twice.
                if (isRepeated(frequency)) {
                    uniqueTiles.add(tile);
                }
            }
        }

        return uniqueTiles.size() == 7;
    }

    /** 这个方法把一排的牌按照重复次数合并 */
    private static MeldList toMeldsByCount(TileList tiles) {
        // Example: a seven-pairs hand becomes seven Pair melds. A thirteen-orphans hand becomes
        // twelve KokushiTile singles and one Pair.
        TileList remaining = tiles.clone();
        MeldList meldList = new MeldList();

        while (remaining.size() > 0) {
            Tile tile = remaining.getTile(0);
            int frequency = remaining.countOf(tile);

            Meld.MeldType meldType;
            switch (frequency) {
                case 1:
                    meldType = Meld.MeldType.KokushiTile;
                    break;
                case 2:
                    meldType = Meld.MeldType.Pair;
                    break;
                case 3:
                    meldType = Meld.MeldType.ClosedPon;
                    break;
                default:
                    // A tile held four or more times makes this throw a RuntimeException.
                    throw new RuntimeException("Invalid frequency: " + frequency);
            }

            meldList.add(new Meld(tile, meldType));
            // All copies of the tile are removed, so the next pass starts on a new tile.
            remaining.removeTiles(tile, frequency);
        }

        return meldList;
    }

    /** 查看是否为重复牌张 */
    private static boolean isRepeated(int frequency) {
        return frequency > 1;
    }

    /** 这个方法找出可以作雀头的候选牌；遇到字牌对子时只返回这一张 */
    private List findCandidateTiles() {
        // Candidates are distinct tiles with at least two copies, in the order they first appear.
        List result = new ArrayList();

        for (int i = 0; i < tiles.size(); ++i) {
            Tile tile = tiles.getTile(i);
            if (!result.contains(tile)) {
                int frequency = tiles.countOf(tile);
                // As soon as an honor appears exactly twice, only that tile is returned, so only
                // it is tried as the pair. Three copies of an honor do not trigger this.
                if (isHonorPair(tile, frequency)) {
                    return new ArrayList(Arrays.asList(tile));
                }

                if (isRepeated(frequency)) {
                    result.add(tile);
                }
            }
        }

        return result;
    }

    /** 这个方法检查是否为字牌对子 */
    private static boolean isHonorPair(Tile tile, int frequency) {
        return frequency == 2 && tile.isHonor();
    }

    /** 这个方法是生成各种各样的组合 */
    private static List enumerateDecompositions(TileList tiles, MeldList currentMelds) {
        List result = new ArrayList();
        // No tiles left means every tile was used, so the melds gathered so far make one complete
        // arrangement.
        if (tiles.size() == 0) {
            result.add(currentMelds);
            return result;
        } else {
            // Example: 1,1,1,2,2,2,3,3,3 of one suit gives two arrangements. The triplet branch
            // gives three pons. The sequence branch takes 1-2-3 three times and gives three runs.
            Tile firstTile = tiles.getTile(0);
            TileList remaining;
            MeldList meldList;
            int i;
            if (tiles.countOf(firstTile) >= 3) {
                // Each branch works on its own clones, so the branches never share state.
                remaining = tiles.clone();
                meldList = currentMelds.clone();
                meldList.add(new Meld(firstTile, Meld.MeldType.ClosedPon));
                remaining.removeTiles(firstTile, 3);
                result.addAll(enumerateDecompositions(remaining, meldList));
            }

            if (canFormSequence(tiles, firstTile)) {
                remaining = tiles.clone();
                meldList = currentMelds.clone();
                meldList.add(new Meld(firstTile, Meld.MeldType.ClosedChi));

                for (i = 0; i < 3; ++i) {
                    // Removes one copy each of the start tile and the next two tiles.
                    remaining.removeTiles(firstTile, 1);
                    firstTile = firstTile.next();
                }

                result.addAll(enumerateDecompositions(remaining, meldList));
            }

            // Holds the results of both branches, and is empty when neither branch can use the
            // first tile.
            return result;
        }
    }

    /** 这个方法检查能否从起始牌开始组成顺子 */
    private static boolean canFormSequence(TileList tiles, Tile startTile) {
        Tile currentTile = startTile;

        // Both following tiles must exist, checked with hasNext, and each must be present at least
        // once.
        for (int i = 0; i < 2; ++i) {
            if (!currentTile.hasNext()) {
                return false;
            }

            currentTile = currentTile.next();
            if (!tiles.hasTile(currentTile)) {
                return false;
            }
        }

        return true;
    }

    /** 这个方法统计列表中与给定拆法相同的数量 */
    private static int countDuplicates(List list, MeldList query) {
        int count = 0;

        MeldList item;
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
            item = (MeldList) iterator.next();
            // The query counts itself if it is in the list.
            if (query.isSameArrangement(item)) {
                ++count;
            }
        }

        return count;
    }

    /** 这个方法去掉重复的拆法 */
    private static List removeDuplicates(List list) {
        // Walks backwards, removing any entry that still has a copy, so the first copy is the one
        // kept. Example: [A, B, A] loses the last A, and then A and B each count once.
        for (int i = list.size() - 1; i >= 0; --i) {
            MeldList current = (MeldList) list.get(i);
            if (countDuplicates(list, current) > 1) {
                list.remove(i);
            }
        }

        return list;
    }

    /** 检查是不是国士无双组合 */
    private boolean isThirteenOrphans() {
        Tile[] orphanTiles = new Tile[]{
                Tile.Man1, Tile.Man9,
                Tile.Pin1, Tile.Pin9,
                Tile.Sou1, Tile.Sou9,
                Tile.Haku, Tile.Hatsu, Tile.Chun,
                Tile.Ton, Tile.Nan, Tile.Sha, Tile.Pei
        };
        // Needs every one of the thirteen tiles and no simples. It does not check the total count.
        return tiles.containsAllOf(orphanTiles) && !tiles.hasSimples();
    }

    /** 用手上的牌创建检查器 */
    public WinChecker(TileList tiles) {
        this.tiles = tiles;
    }

    /** 检查以这张牌作雀头后剩下的牌能否拆完 */
    private boolean canCompleteWithPair(Tile tile) {
        TileList remaining = tiles.clone();
        MeldList meldList = new MeldList();
        meldList.add(new Meld(tile, Meld.MeldType.Pair));
        // The pair is removed from a clone, and the rest must split completely.
        remaining.removeTiles(tile, 2);
        return canDecompose(remaining, meldList);
    }

    /** 这个方法以指定牌作雀头列出所有拆法 */
    private List decompositionsWithPair(Tile pairTile) {
        TileList remaining = tiles.clone();
        MeldList meldList = new MeldList();
        meldList.add(new Meld(pairTile, Meld.MeldType.Pair));
        remaining.removeTiles(pairTile, 2);
        return enumerateDecompositions(remaining, meldList);
    }

    /** 这个方法检查手牌能否和牌：国士、七对子或一般形 */
    public final boolean isWinning() {
        // The special shapes are checked before the search for a pair.
        if (isThirteenOrphans() || isSevenPairs()) {
            return true;
        } else {
            Iterator iterator = findCandidateTiles().iterator();

            Tile tile;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                tile = (Tile)iterator.next();
            } while(!canCompleteWithPair(tile));

            return true;
        }
    }

    /** 判断剩下的牌能否全部拆成刻子或顺子 */
    private static boolean canDecompose(TileList remainingTiles, MeldList currentMelds) {
        // Same branching as enumerateDecompositions, but it returns on the first full split
        // instead of collecting them all.
        if (remainingTiles.size() == 0) {
            return true;
        } else {
            Tile firstTile = remainingTiles.getTile(0);
            if (remainingTiles.countOf(firstTile) >= 3) {
                TileList newTiles = remainingTiles.clone();
                MeldList newMelds = currentMelds.clone();
                newMelds.add(new Meld(firstTile, Meld.MeldType.ClosedPon));
                newTiles.removeTiles(firstTile, 3);
                if (canDecompose(newTiles, newMelds)) {
                    return true;
                }
            }

            if (canFormSequence(remainingTiles, firstTile)) {
                TileList newTiles = remainingTiles.clone();
                MeldList newMelds = currentMelds.clone();
                newMelds.add(new Meld(firstTile, Meld.MeldType.ClosedChi));

                for (int i = 0; i < 3; ++i) {
                    newTiles.removeTiles(firstTile, 1);
                    firstTile = firstTile.next();
                }

                if (canDecompose(newTiles, newMelds)) {
                    return true;
                }
            }

            return false;
        }
    }

    /** 这个方法返回手牌所有可能的拆法 */
    public final List getArrangements() {
        List result = new ArrayList();
        if (isThirteenOrphans()) {
            // A thirteen-orphans hand gets only the split by count.
            result.add(toMeldsByCount(tiles));
        } else {
            // A seven-pairs hand also goes through the standard search, so a hand that fits both
            // shapes gets both kinds of arrangement.
            if (isSevenPairs()) {
                result.add(toMeldsByCount(tiles));
            }
            Iterator iterator = findCandidateTiles().iterator();
            while (iterator.hasNext()) {
                Tile candidateTile = (Tile) iterator.next();
                result.addAll(decompositionsWithPair(candidateTile));
            }
        }
        // Different candidate pairs can lead to the same arrangement, so repeats are removed here.
        return removeDuplicates(result);
    }
}
