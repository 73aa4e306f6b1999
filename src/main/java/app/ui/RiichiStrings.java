/*
 * Maps mahjong scoring values to text and drawables for display. Scores become point strings,
 * while fu items, yaku, score levels and tiles become string or drawable resource ids. Each string
 * resource may hold up to three variants separated by "|", and getLocalizedString chooses one for
 * the requested TerminologyLanguage. Every label method ends in getLocalizedString, so the
 * resource format rule applies to all of them. Enum constants with no mapping throw a
 * RuntimeException instead of falling back to a default, except score levels, which yield an empty
 * string.
 */
package app.ui;

import mahjong.HandScore;
import mahjong.Tile;

import android.content.Context;

import ric.ov.RiichiCalc.R;

public abstract class RiichiStrings {

    /**
     * Always begins with the rounded tsumo points and adds " / " and the ron points only when ron
     * is positive. For example, tsumo 1000 with ron 2000 gives "1000 / 2000", and tsumo 1000 with
     * ron 0 gives "1000".
     */
    public static String formatScore(HandScore hs) {
        String s = String.valueOf(hs.roundedTsumoPoints());
        int i = hs.roundedRonPoints();
        if (i > 0) s += " / " + i;
        return s;
    }

    /**
     * Resolves the fu item to a resource id first, so an unmapped item throws before any string is
     * read.
     */
    public static String getFuLabel(Context context, HandScore.FuItem fu, TerminologyLanguage language) {
        return getLocalizedString(context, fuLabelRes(fu), language);
    }

    // ---------------------------------------------------------------------------------------

    /// <summary>
    /// Returns the string resource of a Fu name.
    /// </summary>
    private static int fuLabelRes(HandScore.FuItem fu) {
        // Win and WinSevenPairs share the base points label. Open and closed melds, and simple and
        // non-simple ones, each get their own resource. A new FuItem constant needs a case here or
        // it reaches the throwing default.
        switch (fu) {
            case Win:
            case WinSevenPairs:
                return R.string.base_points;
            case ManzenRon:
                return R.string.closed_ron;
            case SimplePon:
                return R.string.open_simple_pon;
            case NonSimplePon:
                return R.string.open_non_simple_pon;
            case SimpleKan:
                return R.string.open_simple_kan;
            case NonSimpleKan:
                return R.string.open_non_simple_kan;
            case ClosedSimplePon:
                return R.string.closed_simple_pon;
            case ClosedNonSimplePon:
                return R.string.closed_non_simple_pon;
            case ClosedSimpleKan:
                return R.string.closed_simple_kan;
            case ClosedNonSimpleKan:
                return R.string.closed_non_simple_kan;
            case DragonPair:
                return R.string.dragon_pair;
            case DoubleWindPair:
                return R.string.double_wind_pair;
            case PrevalentPair:
                return R.string.prevalent_wind_pair;
            case SeatPair:
                return R.string.seat_wind_pair;
            case SingleWait:
                return R.string.single_wait;
            case Tsumo:
                return R.string.fu_tsumo;
            case OpenPinfu:
                return R.string.open_pinfu;
            // Fails loudly so an unlabelled fu item shows up at once instead of displaying a blank
            // label.
            default:
                throw new RuntimeException("Name does not exist for " + fu.toString());
        }
    }

    /**
     * Splits the resource text on a literal "|", escaped because split takes a regex. One part
     * means the same text for every language. Two parts serve English and Romaji with the first
     * and Japanese with the second. Three parts map English, Romaji and Japanese in order. For
     * example, "A|B" gives A, A, B, and "A|B|C" gives A, B, C. Because split drops trailing empty
     * strings, "A|" yields a single part.
     */
    public static String getLocalizedString(Context context, int stringId, TerminologyLanguage lang) {
        String str = context.getString(stringId);
        String[] split = str.split("\\|");
        // Returns before the language switch, so plain strings with no separator work for any
        // language value.
        if (split.length == 1) return split[0];
        switch (lang) {
            case English:
                return split[0];
            case Romaji:
                // Only a three-part string has a dedicated Romaji slot. With two parts Romaji
                // falls back to the English text at index 0.
                return split[split.length == 3 ? 1 : 0];
            case Japanese:
                return split[split.length == 3 ? 2 : 1];
            default:
                throw new RuntimeException("Reached unreachable code");
        }
    }

    /**
     * Each Tile constant maps one-to-one to its own drawable. A constant without a case here
     * throws instead of drawing a wrong image.
     */
    public static int getTileDrawable(Tile tile) {
        switch (tile) {
            case Man1:
                return R.drawable.tile_man1;
            case Man2:
                return R.drawable.tile_man2;
            case Man3:
                return R.drawable.tile_man3;
            case Man4:
                return R.drawable.tile_man4;
            case Man5:
                return R.drawable.tile_man5;
            case Man6:
                return R.drawable.tile_man6;
            case Man7:
                return R.drawable.tile_man7;
            case Man8:
                return R.drawable.tile_man8;
            case Man9:
                return R.drawable.tile_man9;
            case Pin1:
                return R.drawable.tile_pin1;
            case Pin2:
                return R.drawable.tile_pin2;
            case Pin3:
                return R.drawable.tile_pin3;
            case Pin4:
                return R.drawable.tile_pin4;
            case Pin5:
                return R.drawable.tile_pin5;
            case Pin6:
                return R.drawable.tile_pin6;
            case Pin7:
                return R.drawable.tile_pin7;
            case Pin8:
                return R.drawable.tile_pin8;
            case Pin9:
                return R.drawable.tile_pin9;
            case Sou1:
                return R.drawable.tile_sou1;
            case Sou2:
                return R.drawable.tile_sou2;
            case Sou3:
                return R.drawable.tile_sou3;
            case Sou4:
                return R.drawable.tile_sou4;
            case Sou5:
                return R.drawable.tile_sou5;
            case Sou6:
                return R.drawable.tile_sou6;
            case Sou7:
                return R.drawable.tile_sou7;
            case Sou8:
                return R.drawable.tile_sou8;
            case Sou9:
                return R.drawable.tile_sou9;
            case Ton:
                return R.drawable.tile_ton;
            case Nan:
                return R.drawable.tile_nan;
            case Sha:
                return R.drawable.tile_sha;
            case Pei:
                return R.drawable.tile_pei;
            case Haku:
                return R.drawable.tile_haku;
            case Hatsu:
                return R.drawable.tile_hatsu;
            case Chun:
                return R.drawable.tile_chun;
            // Reached only by a Tile constant that has no drawable case above.
            default:
                throw new RuntimeException("Reached unreachable code");
        }
    }

    /**
     * Named limit levels use a fixed label. Yakuman also depends on the hand's bonus han, so it is
     * delegated to getYakumanLabel with that count.
     */
    public static String getYakuLabel(Context context, HandScore hs, TerminologyLanguage lang) {
        switch (hs.getScoreLevel()) {
            case NoYaku:
                return getLocalizedString(context, R.string.no_yaku, lang);
            case Mangan:
                return getLocalizedString(context, R.string.mangan, lang);
            case Haneman:
                return getLocalizedString(context, R.string.haneman, lang);
            case Baiman:
                return getLocalizedString(context, R.string.baiman, lang);
            case Sanbaiman:
                return getLocalizedString(context, R.string.sanbaiman, lang);
            case Yakuman:
                return getYakumanLabel(context, hs.getBonusHan(), lang);
            // Any other score level gets no label, so the caller receives an empty string rather
            // than an exception.
            default:
                return "";
        }
    }

    /**
     * Like getFuLabel, the resource lookup comes first and throws for an unmapped yaku.
     */
    public static String getYakuName(Context context, HandScore.Yaku yaku, TerminologyLanguage language) {
        return getLocalizedString(context, yakuNameRes(yaku), language);
    }

    // ---------------------------------------------------------------------------------------

    /// <summary>
    /// Returns the string resource of a Yaku name.
    /// </summary>
    private static int yakuNameRes(HandScore.Yaku yaku) {
        // The closed-hand variants of Sanshoku Doujun, Ittsuu, Chanta, Junchan Taiyao, Honitsu and
        // Chinitsu share the name of their open form, so both show the same label. A new Yaku
        // constant needs a case here or it throws.
        switch (yaku) {
            case Riichi:
                return R.string.riichi;
            case MenzenTsumo:
                return R.string.menzen_tsumo;
            case Ippatsu:
                return R.string.ippatsu;
            case Haitei:
                return R.string.haitei_raoyue;
            case Houtei:
                return R.string.houtei_raoyui;
            case Rinshan:
                return R.string.rinshan_kaihou;
            case Chankan:
                return R.string.chankan;
            case Pinfu:
                return R.string.pinfu;
            case Iipeikou:
                return R.string.iipeikou;
            case Tanyao:
                return R.string.tanyao;
            case Yakuhai:
                return R.string.yakuhai;
            case Dora:
                return R.string.dora;
            case DaburuRiichi:
                return R.string.daburu_riichi;
            case ChiiToitsu:
                return R.string.chiitoitsu;
            case SanshokuDoujun:
            case SanshokuDoujunMenzen:
                return R.string.sanshoku_doujun;
            case SanshokuDoukou:
                return R.string.sanshoku_doukou;
            case Ittsuu:
            case IttsuuMenzen:
                return R.string.ittsuu;
            case Toitoi:
                return R.string.toitoi;
            case SanAnkou:
                return R.string.san_ankou;
            case SanKantsu:
                return R.string.san_kantsu;
            case Chanta:
            case ChantaMenzen:
                return R.string.chanta;
            case Honroutou:
                return R.string.honroutou;
            case Shousangen:
                return R.string.shousangen;
            case Ryanpeikou:
                return R.string.ryanpeikou;
            case JunchanTaiyao:
            case JunchanTaiyaoMenzen:
                return R.string.junchan_taiyao;
            case Honitsu:
            case HonitsuMenzen:
                return R.string.honitsu;
            case Chinitsu:
            case ChinitsuMenzen:
                return R.string.chinitsu;
            case KokushiMusou:
                return R.string.kokushi_musou;
            case SuuAnkou:
                return R.string.suu_ankou;
            case Daisangen:
                return R.string.daisangen;
            case Shousuushii:
                return R.string.shousuushii;
            case Tsuuiisou:
                return R.string.tsuuiisou;
            case Chinroutou:
                return R.string.chinroutou;
            case Ryuuiisou:
                return R.string.ryuuiisou;
            case ChuurenPoutou:
                return R.string.chuuren_poutou;
            case SuuKantsu:
                return R.string.suu_kantsu;
            case JunseiKokushiMusou:
                return R.string.junsei_kokushi_musou;
            case SuuAnkouTanki:
                return R.string.suu_ankou_tanki;
            case Daisuushii:
                return R.string.daisuushii;
            case JunseiChuurenPoutou:
                return R.string.junsei_chuuren_poutou;
            // Fails loudly for a yaku without a name resource.
            default:
                throw new RuntimeException("Name does not exist for " + yaku.toString());
        }
    }

    /**
     * A bonus han of 0 selects the kazoe label, and 1 to 3 select single, double and triple
     * labels. Every other value, including negatives, goes to the default.
     */
    private static String getYakumanLabel(Context context, int bonusHan, TerminologyLanguage lang) {
        switch (bonusHan) {
            case 0:
                return getLocalizedString(context, R.string.kazoe_yakuman, lang);
            case 1:
                return getLocalizedString(context, R.string.yakuman, lang);
            case 2:
                return getLocalizedString(context, R.string.double_yakuman, lang);
            case 3:
                return getLocalizedString(context, R.string.triple_yakuman, lang);
            // The super label is a format string, so the localized variant must contain a
            // placeholder for an integer, which receives bonusHan. For example, 4 is inserted into
            // the chosen text.
            default:
                return String.format(getLocalizedString(context, R.string.super_yakuman, lang), bonusHan);
        }
    }
}
