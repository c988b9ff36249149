/*
 * Stores ad and free generation counters, plus a next-day strategy flag and a date string, in the
 * private SharedPreferences file ads_app_prefs, and serves them through UserDao. Each increment
 * reads the stored count through its getter and writes back that value plus one. Every write goes
 * through apply, which updates the in-memory values at once and saves to disk in the background. A
 * key that was never written reads as 0, false or null.
 */
package app.generator;

import android.content.Context;
import android.content.SharedPreferences;

import app.domain.UserDao;

public final class AdsPreferencesStore implements UserDao {
    public final SharedPreferences prefs;

    public AdsPreferencesStore(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        this.prefs = context.getSharedPreferences("ads_app_prefs", 0);
    }

    @Override
    public int getAdsGenerationCount() {
        // Reads 0 until the first increment stores the key.
        return this.prefs.getInt("COUNT_OF_ADS_GENERATION_1", 0);
    }

    @Override
    public void setLastAdsStrategyDate(String dateTimeString) {
        this.prefs.edit().putString("LAST_ADS_STRATEGY_DATE", dateTimeString).apply();
    }

    @Override
    public int getAdsNewDayGenerationCount() {
        return this.prefs.getInt("COUNT_OF_ADS_NEW_DAY_GENERATION", 0);
    }

    @Override
    public void resetAdsNewDayGenerationCount() {
        // A reset writes 0 instead of removing the key; the getter returns 0 in both cases.
        this.prefs.edit().putInt("COUNT_OF_ADS_NEW_DAY_GENERATION", 0).apply();
    }

    @Override
    public void resetFreeNewDayGenerationCount() {
        this.prefs.edit().putInt("COUNT_OF_FREE_NEW_DAY_GENERATION", 0).apply();
    }

    @Override
    public void incrementFreeNewDayGenerationCount() {
        int count = getFreeNewDayGenerationCount();
        // Example: a stored 2 becomes 3. With no key stored, the getter's default of 0 makes the
        // first write 1.
        this.prefs.edit().putInt("COUNT_OF_FREE_NEW_DAY_GENERATION", count + 1).apply();
    }

    @Override
    public void enableNextDayAdsStrategy() {
        // Only true is ever written to this key in this class, so once set the flag stays on.
        this.prefs.edit().putBoolean("GET_USE_NEXT_DAY_ADS_STRATEGY", true).apply();
    }

    @Override
    public void incrementFreeGenerationCount() {
        int count = getFreeGenerationCount();
        this.prefs.edit().putInt("COUNT_OF_FREE_GENERATION_1", count + 1).apply();
    }

    @Override
    public void incrementAdsGenerationCount() {
        int count = getAdsGenerationCount();
        this.prefs.edit().putInt("COUNT_OF_ADS_GENERATION_1", count + 1).apply();
    }

    @Override
    public int getFreeGenerationCount() {
        return this.prefs.getInt("COUNT_OF_FREE_GENERATION_1", 0);
    }

    @Override
    public String getLastAdsStrategyDate() {
        // Null until a date has been stored. The string is kept exactly as the caller passed it
        // and is never parsed here.
        return this.prefs.getString("LAST_ADS_STRATEGY_DATE", null);
    }

    @Override
    public int getFreeNewDayGenerationCount() {
        return this.prefs.getInt("COUNT_OF_FREE_NEW_DAY_GENERATION", 0);
    }

    @Override
    public void incrementAdsNewDayGenerationCount() {
        int count = getAdsNewDayGenerationCount();
        this.prefs.edit().putInt("COUNT_OF_ADS_NEW_DAY_GENERATION", count + 1).apply();
    }

    @Override
    public boolean isNextDayAdsStrategyEnabled() {
        return this.prefs.getBoolean("GET_USE_NEXT_DAY_ADS_STRATEGY", false);
    }
}
