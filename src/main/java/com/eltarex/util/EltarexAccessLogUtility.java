/*
 * Creates and keeps a per-install user ID in default shared preferences. The first getUserId call
 * builds one from a fixed prefix, the local time as yyyyMMddHHmmss and six random alphanumerics,
 * then stores it; later calls return the stored value. It also reports the default locale's
 * two-letter country code.
 */
package com.eltarex.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class EltarexAccessLogUtility {

    public static final String prefKeyUserId = "EltarexAdUserId";

    /** ユーザIDの取得 */
    public static String getUserId() {
        // UnityPlayer.currentActivity must already be set, since the context comes from it.
        Context con = UnityPlayer.currentActivity.getApplicationContext();
        String ret = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).getString(prefKeyUserId, "");
        if(ret == null || ret.isEmpty()) {
            ret = makeRegkey();
            SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(con.getApplicationContext()).edit();
            ed.putString(prefKeyUserId, ret);
            // commit() writes synchronously, so the ID is saved before it is returned.
            ed.commit();
        }
        return ret;
    }

    public static String makeRegkey() {
        // The result is 23 characters: 3 for the prefix, 14 for the timestamp and 6 random.
        return "AAI" + getYmdHis() + randmoji(6);
    }

    public static String getYmdHis() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1 below: January reads 0 and prints 01.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        return String.format(
                "%04d%02d%02d"+"%02d%02d%02d",
                year, month + 1, day,
                hour, minute, second
        );
    }

    /** size 文字のランダム文字列を返す */
    public static String randmoji(int size) {
        Random rand = new Random(System.currentTimeMillis());
        String chars = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String ret = "";
        for(int i=0; i<size; i++) {
            // Each step picks one of the 62 characters by index, so size 6 gives one of 62^6
            // strings.
            int r = rand.nextInt(chars.length());
            ret += chars.substring(r, r+1);
        }
        return ret;
    }

    /** alpha 2 国コード */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }
}
