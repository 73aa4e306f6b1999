/*
 * Drives MainActivity under Robolectric by clicking its views, then checks the text, child counts,
 * selection and enabled state that follow. Each test starts from a fresh activity built by
 * start(). Hands are typed through enter(), which clicks one keyboard button per tile that
 * ScoringTest.tiles parses from a string, and key() maps each tile to its button. Results are read
 * back as plain strings from txtResult and txtTable, so the expected texts depend on the
 * activity's wording and on its current settings, such as the seat and the rule checkboxes.
 */
package ric.ov.RiichiCalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.SettingsStore;
import app.ui.TerminologyLanguage;

import mahjong.ScoringTest;
import mahjong.Tile;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Keyboard rows in tile order, nine keys per row; key() relies on Tile's ordinals following
     * this order.
     */
    private static final int[] ROWS = { R.id.layRow1, R.id.layRow2, R.id.layRow3, R.id.layRow4 };
    private MainActivity activity;

    @Before
    public void start() {
        // Runs the activity through setup; tests also call this mid-test to go back to an empty
        // hand.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The keyboard's button for a tile; the honor row starts after a spacer. */
    private View key(Tile tile) {
        int row = tile.ordinal() / 9;
        // Example: ordinal 30 lies in row 30 / 9 = 3, the honor row, so its button is child 30 % 9
        // + 1 = 4, because child 0 of that row is the spacer.
        return ((ViewGroup)activity.findViewById(ROWS[row])).getChildAt(tile.ordinal() % 9 + (row == 3 ? 1 : 0));
    }

    private void enter(String tiles) {
        // Clicks happen in string order, so each one acts on the state that the earlier clicks
        // left.
        for (Tile tile : ScoringTest.tiles(tiles)) {
            key(tile).performClick();
        }
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View child(int parentId, int childId) {
        return view(parentId).findViewById(childId);
    }

    private String text(int id) {
        return ((TextView)view(id)).getText().toString();
    }

    @Test
    public void scoresAHandEnteredOnTheKeyboard() {
        // Fourteen tiles in all: six man, five pin and three sou.
        enter("234567m34522p67s8s");
        assertTrue(text(R.id.txtResult).contains("2 han 30 fu\nNo-Points Hand\nAll Simples\n"));
        // the dealer's ron, East being the default seat
        assertTrue(text(R.id.txtResult).endsWith("Ron: 2900"));
        // Five groups match the split 234m, 567m, 345p, 22p pair and 678s.
        assertEquals(5, ((ViewGroup)view(R.id.resultMelds)).getChildCount());

        child(R.id.seatWind, R.id.imgNan).performClick();
        // The main looper is idled 100 ms before the result is read, so any update that the seat
        // click posts to it has already run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(text(R.id.txtResult).endsWith("Ron: 2000"));
        ((TextView)view(R.id.chkTsumo)).performClick();
        assertTrue(text(R.id.txtResult).endsWith("Tsumo: 700 / 1300"));
    }

    @Test
    public void highlightsWaitsAndDisablesWhatTheHandCannotTake() {
        enter("1111m");
        // Four 1m use up every copy of that tile, so only its key turns disabled while 2m stays
        // available.
        assertFalse(key(Tile.Man1).isEnabled());
        assertTrue(key(Tile.Man2).isEnabled());
        // A new activity clears the four 1m before the next hand.
        start();
        enter("234567m34522p67s");
        // With thirteen tiles in, the keys of the waits on 67s, 5s and 8s, are selected, and 4s is
        // not.
        assertTrue(key(Tile.Sou5).isSelected());
        assertTrue(key(Tile.Sou8).isSelected());
        assertFalse(key(Tile.Sou4).isSelected());
        assertEquals("The hand is not complete", text(R.id.txtResult));
        enter("8s");
        assertFalse(key(Tile.Sou8).isSelected());
        // At fourteen tiles the hand is full, so even the untouched Chun key is disabled.
        assertFalse(key(Tile.Chun).isEnabled());
    }

    @Test
    public void buildsAndRemovesMeldsAndTiles() {
        view(R.id.btnPon).performClick();
        assertTrue(view(R.id.btnPon).isSelected());
        // a pon of honors is allowed, a chi is not
        view(R.id.btnChi).performClick();
        // Pon and chi act as a toggle pair: selecting chi deselects pon.
        assertFalse(view(R.id.btnPon).isSelected());
        assertFalse(key(Tile.Ton).isEnabled());
        key(Tile.Man2).performClick();
        ViewGroup melds = (ViewGroup)view(R.id.melds);
        assertEquals(1, melds.getChildCount());
        // The single new meld shows three tile children.
        assertEquals(3, ((ViewGroup)melds.getChildAt(0)).getChildCount());
        // A second chi click ends meld entry, so the following keys add single tiles.
        view(R.id.btnChi).performClick();

        // Three meld tiles plus these eleven make fourteen.
        enter("567m34522p678s");
        assertTrue(text(R.id.txtResult).contains("All Simples"));
        ((ViewGroup)view(R.id.tiles)).getChildAt(0).performClick();
        // Clicking a hand tile removes it, so eleven tiles become ten.
        assertEquals(10, ((ViewGroup)view(R.id.tiles)).getChildCount());
        melds.getChildAt(0).performClick();
        // Clicking the meld removes it whole, leaving ten tiles, too few for a complete hand.
        assertEquals(0, melds.getChildCount());
        assertEquals("The hand is not complete", text(R.id.txtResult));
    }

    @Test
    public void aLongPressMovesTheWinningTile() {
        enter("234567m34522p678s");
        assertTrue(text(R.id.txtResult).endsWith("Ron: 2900"));
        // 7s in 6-7-8 is a closed wait: no pinfu, 40 fu
        ((ViewGroup)view(R.id.tiles)).getChildAt(12).performLongClick();
        assertTrue(text(R.id.txtResult).contains("1 han 40 fu"));
        assertTrue(text(R.id.txtResult).contains("Single Wait"));
        assertTrue(text(R.id.txtResult).endsWith("Ron: 2000"));
    }

    @Test
    public void stepsHanAndFuWithTheirPoints() {
        int[] fuSteps = { 25, 20, 20, 25, 30, 40, 30 };
        // Each step presses down or up and checks the shown fu: going down, 25 comes before a
        // floor of 20; going up from 20 runs 25, 30, 40; and down from 40 skips straight to 30.
        boolean[] up = { false, false, false, true, true, true, false };
        for (int i = 0; i < fuSteps.length; i++) {
            child(R.id.fu, up[i] ? R.id.btnUp : R.id.btnDown).performClick();
            assertEquals(String.valueOf(fuSteps[i]), ((TextView)child(R.id.fu, R.id.txtValue)).getText().toString());
        }
        // the dealer's 1 han 30 fu
        assertEquals("\nRon: 1500\nTsumo: 500", text(R.id.txtTable));
        // Fourteen up presses go past the top, so the value must stop at 13+.
        for (int i = 0; i < 14; i++) {
            child(R.id.han, R.id.btnUp).performClick();
        }
        assertEquals("13+", ((TextView)child(R.id.han, R.id.txtValue)).getText().toString());
        // The 48000 ron is three times the 16000 tsumo figure.
        assertEquals("Counted Yakuman\nRon: 48000\nTsumo: 16000", text(R.id.txtTable));
    }

    @Test
    public void rulesAndTerminologyChangeTheResult() {
        view(R.id.btnChi).performClick();
        key(Tile.Man2).performClick();
        // Chi on, 2m, chi off builds one open meld, so All Simples now hangs on the chkOpenTanyao
        // rule.
        view(R.id.btnChi).performClick();
        enter("567m34522p678s");
        assertTrue(text(R.id.txtResult).contains("All Simples"));
        view(R.id.chkOpenTanyao).performClick();
        assertTrue(text(R.id.txtResult).startsWith("No Yaku"));
        // The second click restores the rule before the language check.
        view(R.id.chkOpenTanyao).performClick();
        view(R.id.radJapanese).performClick();
        assertTrue(text(R.id.txtResult).contains("断幺九"));
        // The choice is also stored through SettingsStore, not only applied to the shown text.
        assertEquals(TerminologyLanguage.Japanese, SettingsStore.getTerminologyLanguage(activity));
    }

    @Test
    public void opensAndClosesTheHelp() {
        View content = child(R.id.help, R.id.layContent);
        child(R.id.help, R.id.btnItem).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        child(R.id.help, R.id.btnItem).performClick();
        // btnItem toggles layContent between visible and gone.
        assertEquals(View.GONE, content.getVisibility());
    }

    @Test
    public void opensTheStorePagesOnlyWhenAStoreHandlesThem() {
        view(R.id.drawerKey).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no activity resolving the market URI, the click starts nothing and shows a toast
        // instead.
        assertEquals("No app store can open this page", ShadowToast.getTextOfLatestToast());

        for (String page : new String[] { "ric.ov.key", "ric.ov.RiichiCalc" }) {
            ResolveInfo store = new ResolveInfo();
            store.activityInfo = new ActivityInfo();
            store.activityInfo.packageName = "store";
            store.activityInfo.name = "store.Main";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + page)), store);
        }
        view(R.id.drawerKey).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // rate page's intent.
        assertEquals("market://details?id=ric.ov.key", shadowOf(activity).getNextStartedActivity().getDataString());
        view(R.id.drawerRate).performClick();
        assertEquals("market://details?id=ric.ov.RiichiCalc", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void requestsTheAd() {
        AdView adView = (AdView)view(R.id.adView);
        // A request is present, which shows that the activity called loadAd on the view, since
        // AdView keeps the request it was given.
        assertNotNull(adView.getRequest());
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
