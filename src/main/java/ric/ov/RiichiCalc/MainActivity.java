/*
 * Ties every control of the screen to one refresh method: each tile, meld, condition, value, rule
 * or language change ends in refresh. refresh rebuilds the Hand from the two layouts and the
 * stored winning tile, updates the keyboard and scores every composition. It then shows the best
 * one and prices the han and fu steppers in the points table. Rule checkboxes and the language
 * group first write through SettingsStore, which refresh reads back, so saved settings and screen
 * share one state.
 */
package ric.ov.RiichiCalc;

import mahjong.Decomposition;
import mahjong.Hand;
import mahjong.HandConditions;
import mahjong.HandException;
import mahjong.HandScore;
import mahjong.Meld;
import mahjong.RuleSet;
import mahjong.Tile;
import mahjong.WinContext;
import mahjong.YakuEvaluator;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import app.ui.AdManager;
import app.ui.DeviceUtils;
import app.ui.RiichiStrings;
import app.ui.SettingsStore;
import app.ui.TerminologyLanguage;
import app.ui.ViewIndex;

import ric.ov.RiichiCalc.view.HandKeyboard;
import ric.ov.RiichiCalc.view.MeldsLayout;
import ric.ov.RiichiCalc.view.NumericUpDown;
import ric.ov.RiichiCalc.view.TilesLayout;
import ric.ov.RiichiCalc.view.WindSelector;

/**
 * The app's one screen: hand entry, the win's conditions, its result, the points table, the
 * settings, help, the store links and the ad.
 */
public final class MainActivity extends Activity implements HandKeyboard.OnActionListener,
        TilesLayout.OnTileEventListener, MeldsLayout.OnMeldClickListener {
    private HandKeyboard keyboard;
    private TilesLayout tilesLayout;
    private MeldsLayout meldsLayout, resultLayout;
    private WindSelector roundWind, seatWind;
    private CheckBox tsumo, riichi, doubleRiichi, ippatsu, lastTile, rinshan, chankan;
    private NumericUpDown dora, honba, han, fu;
    private TextView resultText, tableText;
    /**
     * Set only by onWinTileChanged and null until the tiles layout first reports a tile. A hand
     * without one fails, and its HandException reason is shown as the result text.
     */
    private Tile winTile;
    /**
     * The winds of the results shown; the wind selectors tell no one of a change, so it is seen
     * before the next draw.
     */
    private Tile shownRoundWind, shownSeatWind;

    /**
     * Shared by all seven condition checkboxes, since each of them only needs the result
     * recomputed.
     */
    private final CompoundButton.OnCheckedChangeListener conditionListener =
            new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean checked) {
            refresh();
        }
    };

    /**
     * Shared by the dora, honba, han and fu steppers. refresh reads all four again, so the value
     * passed in is not used.
     */
    private final NumericUpDown.OnValueChangedListener valueListener =
            new NumericUpDown.OnValueChangedListener() {
        @Override
        public void onValueChanged(int value) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Views are found before any listener is set or refresh runs, since both depend on these
        // fields.
        keyboard = (HandKeyboard)findViewById(R.id.keyboard);
        tilesLayout = (TilesLayout)findViewById(R.id.tiles);
        meldsLayout = (MeldsLayout)findViewById(R.id.melds);
        resultLayout = (MeldsLayout)findViewById(R.id.resultMelds);
        roundWind = (WindSelector)findViewById(R.id.roundWind);
        seatWind = (WindSelector)findViewById(R.id.seatWind);
        resultText = (TextView)findViewById(R.id.txtResult);
        tableText = (TextView)findViewById(R.id.txtTable);
        keyboard.setOnActionListener(this);
        tilesLayout.setEventListener(this);
        meldsLayout.setOnMeldClickListener(this);

        // Each binding returns its view so readConditions can poll it on every refresh.
        tsumo = bindCondition(R.id.chkTsumo);
        riichi = bindCondition(R.id.chkRiichi);
        doubleRiichi = bindCondition(R.id.chkDoubleRiichi);
        ippatsu = bindCondition(R.id.chkIppatsu);
        lastTile = bindCondition(R.id.chkLastTile);
        rinshan = bindCondition(R.id.chkRinshan);
        chankan = bindCondition(R.id.chkChankan);
        dora = bindValue(R.id.dora);
        honba = bindValue(R.id.honba);
        han = bindValue(R.id.han);
        fu = bindValue(R.id.fu);

        // The same keys and defaults as SettingsStore.getRuleSettings.
        bindRule(R.id.chkOpenTanyao, R.string.settings_key_open_tanyao, true);
        bindRule(R.id.chkRoundUpMangan, R.string.settings_key_round_up_mangan, false);
        bindRule(R.id.chkRinshanTsumoFu, R.string.settings_key_rinshan_kaihou_tsumo_fu, true);
        bindRule(R.id.chkDoubleWindFu, R.string.settings_key_double_wind_pair_4_fu, true);
        // A child's position in the group is taken as the TerminologyLanguage ordinal both ways:
        // the stored value checks the child at its ordinal, and a new check stores
        // values()[index].
        final RadioGroup languages = (RadioGroup)findViewById(R.id.grpLanguage);
        ((RadioButton)languages.getChildAt(SettingsStore.getTerminologyLanguage(this).ordinal()))
                .setChecked(true);
        languages.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looking the checked id up in the group turns it back into its button so its
                // position can be found; the third button stores the enum at ordinal 2.
                final int index = ViewIndex.indexOf(group, group.findViewById(checkedId));
                SettingsStore.setTerminologyLanguage(MainActivity.this,
                        TerminologyLanguage.values()[index]);
                refresh();
            }
        });

        // The store buttons only report failure: a toast appears when no market could be opened.
        findViewById(R.id.drawerRate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoreResult(DeviceUtils.openAppMarket(MainActivity.this));
            }
        });
        findViewById(R.id.drawerKey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoreResult(DeviceUtils.openMarketPage(MainActivity.this, "ric.ov.key"));
            }
        });

        // Compares the selectors with the winds the last refresh recorded, so a wind change causes
        // exactly one refresh before the next frame. Returning true lets that frame draw rather
        // than cancel it.
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (roundWind.getSelectedWind() != shownRoundWind
                        || seatWind.getSelectedWind() != shownSeatWind) {
                    refresh();
                }
                return true;
            }
        });

        AdManager.getInstance(this).attachAd((AdView)findViewById(R.id.adView));
        // This first refresh fills the result and table and records the shown winds, so the first
        // frame's check finds nothing changed.
        refresh();
    }

    private CheckBox bindCondition(int id) {
        final CheckBox checkBox = (CheckBox)findViewById(id);
        checkBox.setOnCheckedChangeListener(conditionListener);
        return checkBox;
    }

    private NumericUpDown bindValue(int id) {
        final NumericUpDown upDown = (NumericUpDown)findViewById(id);
        upDown.setOnValueChangedListener(valueListener);
        return upDown;
    }

    /**
     * The saved value is read before the listener is attached, so loading the box neither writes
     * the setting back nor triggers a refresh.
     */
    private void bindRule(int id, int keyId, boolean defaultValue) {
        final String key = getString(keyId);
        final CheckBox checkBox = (CheckBox)findViewById(id);
        checkBox.setChecked(SettingsStore.getBooleanSetting(this, key, defaultValue));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // Saved before refresh so that getRuleSettings inside refresh already sees the new
                // value.
                SettingsStore.setBooleanSetting(MainActivity.this, key, checked);
                refresh();
            }
        });
    }

    private void showStoreResult(boolean opened) {
        if (!opened) {
            Toast.makeText(this, R.string.no_store, Toast.LENGTH_SHORT).show();
        }
    }

    private HandConditions readConditions() {
        final HandConditions conditions = new HandConditions();
        conditions.winMethod = tsumo.isChecked()
                ? WinContext.WinMethod.Tsumo
                : WinContext.WinMethod.Ron;
        // Double riichi wins when both boxes are checked; riichi alone gives Single, and neither
        // gives None.
        conditions.riichiType = doubleRiichi.isChecked()
                ? HandConditions.RiichiType.Double
                : riichi.isChecked() ? HandConditions.RiichiType.Single : HandConditions.RiichiType.None;
        conditions.ippatsu = ippatsu.isChecked();
        conditions.lastTile = lastTile.isChecked();
        conditions.rinshan = rinshan.isChecked();
        conditions.chankan = chankan.isChecked();
        conditions.roundWind = roundWind.getSelectedWind();
        conditions.seatWind = seatWind.getSelectedWind();
        conditions.doraCount = dora.getValue();
        conditions.honba = honba.getValue();
        return conditions;
    }

    /**
     * Rebuilds the hand from the layouts, refreshes the keyboard with it, and shows the result and
     * the points table again.
     */
    private void refresh() {
        // A new Hand is built on every call from what the layouts hold now, so no hand state lives
        // between refreshes.
        final Hand hand = new Hand(tilesLayout.getTiles(), meldsLayout.getMelds());
        hand.setWinTile(winTile);
        keyboard.refresh(hand);

        final HandConditions conditions = readConditions();
        final RuleSet rules = SettingsStore.getRuleSettings(this);
        final TerminologyLanguage language = SettingsStore.getTerminologyLanguage(this);
        // Recorded before scoring, so the pre-draw check compares against what this call used even
        // when showResult stops early on an invalid hand.
        shownRoundWind = conditions.roundWind;
        shownSeatWind = conditions.seatWind;
        showResult(hand, conditions, rules, language);

        // The table ignores the hand: it prices the han and fu steppers with the current honba,
        // dealer seat and rules. For 3 han 30 fu and a non-dealer the tsumo text is 1000 / 2000.
        final HandScore table = new HandScore(han.getValue(), fu.getValue(), conditions.honba,
                conditions.isDealer(), rules);
        tableText.setText(RiichiStrings.getYakuLabel(this, table, language) + "\n"
                + getString(R.string.ron_points, table.totalPoints()) + "\n"
                + getString(R.string.tsumo_points, RiichiStrings.formatScore(table)));
    }

    private void showResult(Hand hand, HandConditions conditions, RuleSet rules,
            TerminologyLanguage language) {
        // Cleared first, so an invalid hand leaves no old melds beside its error text.
        resultLayout.clearMelds();
        HandScore best = null;
        Decomposition bestDecomposition = null;
        try {
            // Every composition is scored with the same conditions and rules, and isBetter picks
            // among them; a HandException ends the search.
            for (Object item : hand.getCompositions()) {
                final Decomposition decomposition = (Decomposition)item;
                final HandScore score = new YakuEvaluator(decomposition, conditions, rules).toHandScore();
                if (best == null || isBetter(score, best)) {
                    best = score;
                    bestDecomposition = decomposition;
                }
            }
        } catch (HandException e) {
            // The array is indexed by the reason's ordinal, so its entries must follow the
            // HandException.Reason order.
            resultText.setText(getResources().getStringArray(R.array.hand_errors)[e.reason.ordinal()]);
            return;
        }

        for (Meld meld : bestDecomposition.melds) {
            resultLayout.addMeld(meld);
        }
        // Marks the winning tile on the meld that the chosen reading says it completed.
        resultLayout.setWinTile(bestDecomposition.shape.winTile, bestDecomposition.shape.winningMeldIndex);

        final StringBuilder text = new StringBuilder();
        text.append(RiichiStrings.getYakuLabel(this, best, language)).append('\n');
        text.append(getString(R.string.han_fu, best.getHan(), best.getFu())).append('\n');
        // Each yaku and fu item is listed once, with its count added by appendCount.
        for (HandScore.Yaku yaku : best.distinctYaku()) {
            text.append(RiichiStrings.getYakuName(this, yaku, language));
            appendCount(text, best.countYaku(yaku));
        }
        for (HandScore.FuItem item : best.distinctFuItems()) {
            text.append(RiichiStrings.getFuLabel(this, item, language));
            appendCount(text, best.countFuItem(item));
        }
        // The last line depends on the win method: a single ron total, or the tsumo payments as
        // formatScore writes them.
        text.append(conditions.winMethod == WinContext.WinMethod.Ron
                ? getString(R.string.ron_points, best.totalPoints())
                : getString(R.string.tsumo_points, RiichiStrings.formatScore(best)));
        resultText.setText(text);
    }

    private static void appendCount(StringBuilder text, int count) {
        // A count of 1 prints the bare name and 2 prints " x2"; every call ends the line.
        if (count > 1) {
            text.append(" x").append(count);
        }
        text.append('\n');
    }

    /**
     * The best score has the most points, then the most han, then the most fu.
     */
    private static boolean isBetter(HandScore score, HandScore best) {
        // Ties at every level return false, so the composition met first stays best. Two readings
        // at 8000 points with 5 and 4 han keep the 5 han one.
        if (score.totalPoints() != best.totalPoints()) return score.totalPoints() > best.totalPoints();
        if (score.getHan() != best.getHan()) return score.getHan() > best.getHan();
        return score.getFu() > best.getFu();
    }

    /**
     * The refresh happens in onWinTileChanged, which adding the tile leads to.
     */
    @Override
    public void onTileSelected(Tile tile) {
        // The layout makes the new tile the winning tile and reports it.
        tilesLayout.addTile(tile);
    }

    @Override
    public void onMeldSelected(Meld meld) {
        meldsLayout.addMeld(meld);
        refresh();
    }

    @Override
    public void onCallToggled() {
        refresh();
    }

    /**
     * The clicked tile is removed before the hand is rebuilt from what remains.
     */
    @Override
    public void onTileClicked(int index) {
        tilesLayout.removeTile(index);
        refresh();
    }

    @Override
    public void onWinTileChanged(Tile tile) {
        winTile = tile;
        refresh();
    }

    /**
     * A meld click removes that meld, while meld selections from the keyboard add one; both then
     * refresh.
     */
    @Override
    public void onMeldClick(int index) {
        meldsLayout.removeMeld(index);
        refresh();
    }
}
