/*
 * Checks that getUserId builds an id of "AAI", today's date, six more digits and six letters or
 * digits, saves it under "EltarexAdUserId" in the default shared preferences, and afterwards
 * returns whatever value is stored there. It also checks that getCountry reports the country of
 * the default locale. An activity is launched before each test so that UnityPlayer.currentActivity
 * is set, and the utility's methods take no arguments.
 */
package com.eltarex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.eltarex.android.eduapp32.EltarexUnityPlayerActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class EltarexAccessLogUtilityTest {

  @Before
  public void launch() {
    Robolectric.buildActivity(EltarexUnityPlayerActivity.class).setup();
  }

  @Test
  public void userIdIsMadeOnceThenReadFromThePreferences() {
    String id = EltarexAccessLogUtility.getUserId();
    // The id is passed as the failure message, so a mismatch shows the actual value.
    assertTrue(id, id.matches("AAI[0-9]{14}[0-9a-zA-Z]{6}"));
    // Characters 3 to 10 are the first eight of the fourteen digits, and they must equal today's
    // date as yyyyMMdd.
    assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), id.substring(3, 11));
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    assertEquals(id, prefs.getString("EltarexAdUserId", null));
    assertEquals(id, EltarexAccessLogUtility.getUserId());
    // Overwriting the preference shows that each call reads the stored value instead of keeping
    // the first id in memory.
    prefs.edit().putString("EltarexAdUserId", "stored").commit();
    assertEquals("stored", EltarexAccessLogUtility.getUserId());
  }

  @Test
  @Config(qualifiers = "ja-rJP")
  public void countryIsTheDefaultLocales() {
    assertEquals("JP", EltarexAccessLogUtility.getCountry());
  }
}
