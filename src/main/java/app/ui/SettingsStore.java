/*
 * Reads and writes user settings in one private SharedPreferences file. Booleans are addressed by
 * caller-given keys, while the rule set and terminology language use keys taken from string
 * resources. getRuleSettings turns four stored flags, with their defaults, into a RuleSet. The
 * terminology language is stored as an enum ordinal. Writes use commit, which saves synchronously
 * before returning.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;

import mahjong.RuleSet;

import ric.ov.RiichiCalc.R;

public abstract class SettingsStore
{
	private static SharedPreferences getPreferences(Context context)
	{
		// The file is private to this app. All settings share the one "settings" file.
		return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
	}

	public static boolean getBooleanSetting(Context context, String key, boolean defaultValue)
	{
		SharedPreferences prefs = getPreferences(context);
		return prefs.getBoolean(key, defaultValue);
	}

	/**
	 * The defaults for unset keys are open tanyao on, round-up mangan off, rinshan tsumo fu on and
	 * four fu for a double wind pair on. They are passed to RuleSet in that order.
	 */
	public static RuleSet getRuleSettings(Context context)
	{
		SharedPreferences prefs = getPreferences(context);
		boolean openTanyao = prefs.getBoolean(context.getString(R.string.settings_key_open_tanyao), true);
		boolean kiriageMangan = prefs.getBoolean(context.getString(R.string.settings_key_round_up_mangan), false);
		boolean rinshan = prefs.getBoolean(context.getString(R.string.settings_key_rinshan_kaihou_tsumo_fu),
		true);
		boolean doubleWindPlus2 = prefs.getBoolean(context.getString(R.string.settings_key_double_wind_pair_4_fu),
		true);
		return new RuleSet(openTanyao, kiriageMangan, rinshan, doubleWindPlus2);
	}
	
	public static TerminologyLanguage getTerminologyLanguage(Context context)
	{
		SharedPreferences prefs = getPreferences(context);
		// An unset key defaults to ordinal 0, which is English. The value is read back as an index
		// into the enum's declaration order, so it must match what setTerminologyLanguage wrote.
		int ordinal = prefs.getInt(context.getString(R.string.settings_key_terminology_language), 0);
		return TerminologyLanguage.values()[ordinal];
	}

	public static void setBooleanSetting(Context context, String key, boolean value)
	{
		SharedPreferences prefs = getPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}
	
	public static void setTerminologyLanguage(Context context, TerminologyLanguage value)
	{
		SharedPreferences prefs = getPreferences(context);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(context.getString(R.string.settings_key_terminology_language), value.ordinal());
		editor.commit();
	}
}
