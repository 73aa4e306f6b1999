/*
 * Runs under Robolectric against the app's resources. It checks term lookup in each terminology
 * language, score text and labels, the stored rule and language settings, and that no ad is
 * attached without a network. The rules field turns on open tanyao, rinshan tsumo fu and four-fu
 * double wind pairs, with kiriage off.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;
import java.util.Collections;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;


import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mahjong.HandScore;
import mahjong.RuleSet;
import ric.ov.RiichiCalc.R;

@RunWith(RobolectricTestRunner.class)
public class AppUiTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final RuleSet rules = new RuleSet(true, false, true, true);

    @Test
    public void localizesTermsInEachLanguage() {
        // One yaku gives three spellings, one per TerminologyLanguage.
        assertEquals("All Simples", RiichiStrings.getYakuName(context, HandScore.Yaku.Tanyao, TerminologyLanguage.English));
        assertEquals("Tanyao", RiichiStrings.getYakuName(context, HandScore.Yaku.Tanyao, TerminologyLanguage.Romaji));
        assertEquals("断幺九", RiichiStrings.getYakuName(context, HandScore.Yaku.Tanyao, TerminologyLanguage.Japanese));
        // two parts: Romaji falls back to English
        assertEquals("Mangan", RiichiStrings.getLocalizedString(context, R.string.mangan, TerminologyLanguage.Romaji));
        assertEquals("満貫", RiichiStrings.getLocalizedString(context, R.string.mangan, TerminologyLanguage.Japanese));
        assertEquals("Single Wait", RiichiStrings.getFuLabel(context, HandScore.FuItem.SingleWait, TerminologyLanguage.English));
    }

    @Test
    public void formatsScoresAndYakumanLabels() {
        // For a non-dealer tsumo at 3 han 30 fu the text is two payments joined by " / "; the
        // dealer's is a single figure.
        assertEquals("1000 / 2000", RiichiStrings.formatScore(new HandScore(3, 30, 0, false, rules)));
        assertEquals("2000", RiichiStrings.formatScore(new HandScore(3, 30, 0, true, rules)));
        assertEquals("Mangan", RiichiStrings.getYakuLabel(context, new HandScore(5, 30, 0, false, rules), TerminologyLanguage.English));
        // Daisuushii alone is labelled a double yakuman, and with SuuAnkouTanki added the label is
        // 4倍役満, so each of the two counts as two here.
        HandScore doubleYakuman = new HandScore(Arrays.asList(HandScore.Yaku.Daisuushii),
                Collections.<HandScore.FuItem>emptyList(), 0, false, rules);
        assertEquals("Double Yakuman", RiichiStrings.getYakuLabel(context, doubleYakuman, TerminologyLanguage.English));
        HandScore quadruple = new HandScore(Arrays.asList(HandScore.Yaku.Daisuushii, HandScore.Yaku.SuuAnkouTanki),
                Collections.<HandScore.FuItem>emptyList(), 0, false, rules);
        assertEquals("4倍役満", RiichiStrings.getYakuLabel(context, quadruple, TerminologyLanguage.Japanese));
    }

    @Test
    public void storesRulesAndTerminology() {
        // Read before this test writes anything, and no other test here writes settings, so these
        // are the defaults; they match the ones bindRule passes in MainActivity.
        RuleSet defaults = SettingsStore.getRuleSettings(context);
        assertTrue(defaults.openTanyao);
        assertFalse(defaults.kiriageMangan);
        assertTrue(defaults.allowTsumoOnRinshan);
        assertTrue(defaults.doubleWindPairFourFu);
        assertEquals(TerminologyLanguage.English, SettingsStore.getTerminologyLanguage(context));

        // The key comes from the same string resource MainActivity uses, so this follows the path
        // the rule checkbox takes.
        SettingsStore.setBooleanSetting(context, context.getString(R.string.settings_key_round_up_mangan), true);
        SettingsStore.setTerminologyLanguage(context, TerminologyLanguage.Japanese);
        assertTrue(SettingsStore.getRuleSettings(context).kiriageMangan);
        assertEquals(TerminologyLanguage.Japanese, SettingsStore.getTerminologyLanguage(context));
    }

    @Test
    public void attachesNoAdOffline() throws Exception {
        // a new manager for this test's context
        java.lang.reflect.Field instance = AdManager.class.getDeclaredField("INSTANCE");
        // INSTANCE is private, so setAccessible is needed before it can be set to null.
        instance.setAccessible(true);
        instance.set(null, null);
        AdManager ads = AdManager.getInstance(context);
        // This manager reports no valid signature under the test runner.
        assertFalse(ads.hasValidSignature());

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, attachAd returns null and the AdView never gets an ad request.
        shadowOf(cm).setActiveNetworkInfo(null);
        AdView adView = new AdView(context, null);
        assertNull(ads.attachAd(adView));
        assertNull(adView.getRequest());
    }
}
