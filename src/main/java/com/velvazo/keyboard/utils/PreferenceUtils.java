package com.velvazo.keyboard.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private preferences file "softKeys.Urdu", and every setter commits immediately.
 */
public class PreferenceUtils {
	protected Context mContext;
	private static PreferenceUtils mSharedPreferenceUtils;
	private SharedPreferences mSharedPreferences;
	private SharedPreferences.Editor mSharedPreferencesEditor;



	private PreferenceUtils(Context c) {
		this.mContext = c;
		// Urdu Key Board
		this.mSharedPreferences = this.mContext.getSharedPreferences(
				"softKeys.Urdu",Context.MODE_PRIVATE);
		// This one editor is reused by every setter and by removeKey and clear.
		this.mSharedPreferencesEditor = this.mSharedPreferences.edit();
	}

	/**
	 * returns an instance of this class which is initialized with application
	 * context
	 *
	 * @param c
	 * @return
	 */
	public static synchronized PreferenceUtils getInstance(Context c) {
		// Keeps the application context, so a passed activity is not held by the static field.
		if (mSharedPreferenceUtils == null)
			mSharedPreferenceUtils = new PreferenceUtils(c.getApplicationContext());

		return mSharedPreferenceUtils;
	}

	/**
	 * stores String value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, String value) {
		this.mSharedPreferencesEditor.putString(key, value);
		// commit writes synchronously, blocking the calling thread until the file is saved.
		this.mSharedPreferencesEditor.commit();
	}

	/**
	 * stores int value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, int value) {
		this.mSharedPreferencesEditor.putInt(key, value);
		this.mSharedPreferencesEditor.commit();
	}

	/**
	 * stores float value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, float value) {
		this.mSharedPreferencesEditor.putFloat(key, value);
		this.mSharedPreferencesEditor.commit();

	}

	/**
	 * stores double value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, double value) {
		// Stored as a string, e.g. 2.5 becomes "2.5". Read it back with getStringValue and parse
		// it.
		setValue(key, Double.toString(value));
	}

	/**
	 * stores long value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, long value) {
		this.mSharedPreferencesEditor.putLong(key, value);
		this.mSharedPreferencesEditor.commit();
	}

	/**
	 * stores boolean value against key
	 *
	 * @param key
	 * @param value
	 */
	public void setValue(String key, boolean value) {
		this.mSharedPreferencesEditor.putBoolean(key, value);
		this.mSharedPreferencesEditor.commit();

	}

	/**
	 * get String value
	 *
	 * @param key
	 * @return
	 */
	public String getStringValue(String key, String defValue) {
		return this.mSharedPreferences.getString(key, defValue);
	}
    public String getCurrentTheme(String key){
        String theme=this.mSharedPreferences.getString(key,null);
        // A missing key falls back to THEME_1, but a stored empty string is returned as is.
        if(theme!=null){
            return theme;
        }else {
            return Constants.THEME_BG.THEME_1;
        }
    }
	/**
	 * get Int value
	 *
	 * @param key
	 * @return
	 */
	public int getIntValue(String key, int defValue) {
		// A key stored under another type throws ClassCastException instead of returning defValue.
		return this.mSharedPreferences.getInt(key, defValue);
	}
	public float getFloatValue(String key, float defValue) {
		return this.mSharedPreferences.getFloat(key, defValue);
	}

	/**
	 * get Long value
	 *
	 * @param key
	 * @return
	 */
	public long getLongValue(String key, long defValue) {
		return this.mSharedPreferences.getLong(key, defValue);
	}

	/**
	 * get Boolean value
	 *
	 * @param key
	 * @return
	 */
	public boolean getBooleanValue(String key, boolean defValue) {
		return this.mSharedPreferences.getBoolean(key, defValue);
	}

	/**
	 * remove key against argument key
	 *
	 * @param key
	 */
	public void removeKey(String key) {
		if (this.mSharedPreferencesEditor != null) {
			this.mSharedPreferencesEditor.remove(key);
			this.mSharedPreferencesEditor.commit();
		}
	}

	/**
	 * remove all data from instance of SharedPreferences
	 */
	public void clear() {
		// Removes every key in this file.
		this.mSharedPreferencesEditor.clear().commit();
	}
}
