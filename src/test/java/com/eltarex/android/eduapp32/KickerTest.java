/*
 * Drives the public kick methods of Kicker against an activity launched by Robolectric and checks
 * what each one visibly does: the dialog it shows, the message logged under "Unity", the intent it
 * starts, the clipboard or the toast. The helpers read the newest dialog, press a button and then
 * drain the main looper, take the newest "Unity" log entry, and pop the next started intent. A new
 * activity is launched before each test.
 */
package com.eltarex.android.eduapp32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KickerTest {

  /**
   * The exact text that both the LINE send, after URL decoding, and the clipboard copy are
   * expected to carry.
   */
  private static final String SHARE_TEXT = "「ツクレール」\nhttp://maker.example/l/32\nメーカーの知育アプリ";

  /**
   * JUnit builds a new test object for each test method, so each test gets its own Kicker.
   */
  private final Kicker kicker = new Kicker();
  private EltarexUnityPlayerActivity activity;

  @Before
  public void launch() {
    // setup() drives the activity through create, start and resume and makes it visible, so
    // dialogs can be shown over it.
    activity = Robolectric.buildActivity(EltarexUnityPlayerActivity.class).setup().get();
  }

  private AlertDialog dialog() {
    // The latest dialog is the one the last kick call created; the cast fails if that call showed
    // something other than a support AlertDialog.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private String title() {
    // The support AlertDialog uses the appcompat layout, so its title is found by the appcompat id
    // rather than an android one.
    return ((TextView) dialog().findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
  }

  private void press(int which) {
    dialog().getButton(which).performClick();
    // AlertDialog hands button clicks to a handler on the main looper, so idling runs the listener
    // and the dismiss before the test reads the log or the started intents.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The last message that reached the Unity stand-in. */
  private String sent() {
    List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
    // Takes the newest entry; if nothing was logged under "Unity", get(-1) throws.
    return sent.get(sent.size() - 1).msg;
  }

  /** What the last call opened, as "ACTION DATA", or null when it opened nothing. */
  private String opened() {
    // getNextStartedActivity removes the intent it returns from the queue, so each call consumes
    // one started activity and returns null once the queue is empty.
    Intent it = shadowOf(activity).getNextStartedActivity();
    return it == null ? null : it.getAction() + " " + it.getDataString();
  }

  @Test
  public void rateRequestReportsEachButtonToUnity() {
    // The expected interval is 1200 in whatever unit getPleaseRateInterval uses.
    assertEquals(1200, kicker.getPleaseRateInterval(activity));
    kicker.kickPlease(activity);
    assertEquals("Rate Rail Maker", title());
    assertEquals("Rate It Now", dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    press(AlertDialog.BUTTON_POSITIVE);
    assertEquals("PleaseListener.PleaseNow()", sent());
    // The positive button does two things: it reports to Unity and opens the store page for this
    // package.
    assertEquals(Intent.ACTION_VIEW + " market://details?id=com.eltarex.android.eduapp32", opened());
    kicker.kickPlease(activity);
    assertEquals("Remind Me Later", dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
    press(AlertDialog.BUTTON_NEUTRAL);
    assertEquals("PleaseListener.PleaseRater()", sent());
    kicker.kickPlease(activity);
    assertEquals("No,Thanks", dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
    press(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("PleaseListener.PleaseNever()", sent());
    // The positive press's intent was already consumed above, so null here shows that neither the
    // neutral nor the negative press started anything.
    assertNull(opened());
  }

  @Test
  @Config(qualifiers = "ja")
  public void rateRequestIsJapaneseUnderJa() {
    kicker.kickPlease(activity);
    assertEquals("ツクレールの評価のお願い", title());
  }

  @Test
  public void quitFinishesOnlyOnYes() {
    kicker.kickQuitDialog(activity);
    assertEquals("Quit this game?", title());
    press(AlertDialog.BUTTON_NEGATIVE);
    // The negative button only closes the dialog; the activity keeps running.
    assertFalse(activity.isFinishing());
    kicker.kickQuitDialog(activity);
    press(AlertDialog.BUTTON_POSITIVE);
    assertTrue(activity.isFinishing());
  }

  @Test
  public void moreAppsAndUpdateInfoOpenTheirPages() {
    kicker.kickMoreApps(activity);
    // Compared with Kicker's own public constant, so this check follows any change to that URL.
    assertEquals(Intent.ACTION_VIEW + " " + Kicker.EltarexAdBannerUrlJ, opened());
    kicker.kickUpdateInfo(activity);
    assertEquals(Intent.ACTION_VIEW + " " + Kicker.EltarexTraingoUpdateInfoUrlJ, opened());
  }

  @Test
  public void lineSendNeedsLineAndSendsTheEncodedText() throws Exception {
    // isLineReady is expected to return 1 here, before the LINE package has been added.
    assertEquals(1, kicker.isLineReady(activity));
    kicker.kickLineSend(activity);
    kicker.kickLineAddFriend(activity);
    // One check covers both calls: had either started an intent, the queue would not be empty.
    assertNull(opened());
    // Registering the package makes the package manager report LINE as installed, which both LINE
    // calls check before starting anything.
    shadowOf(activity.getPackageManager()).addPackage("jp.naver.line.android");
    kicker.kickLineSend(activity);
    String data = shadowOf(activity).getNextStartedActivity().getDataString();
    // The data is the fixed prefix followed by the URL-encoded share text.
    assertTrue(data.startsWith("line://msg/text/%E3%80%8C"));
    // Decoding everything after the prefix as UTF-8 must give back SHARE_TEXT exactly, line breaks
    // included.
    assertEquals(SHARE_TEXT, URLDecoder.decode(data.substring("line://msg/text/".length()), "UTF-8"));
  }

  @Test
  public void lineAddFriendOpensTheFriendPageWithLine() {
    shadowOf(activity.getPackageManager()).addPackage("jp.naver.line.android");
    kicker.kickLineAddFriend(activity);
    assertEquals(Intent.ACTION_VIEW + " https://line.me/R/ti/p/%40example", opened());
  }

  @Test
  public void followCallsOpenTheirPages() {
    kicker.kickTwitterFollow(activity);
    assertEquals(Intent.ACTION_VIEW + " https://twitter.com/intent/follow?screen_name=example_account", opened());
    kicker.kickFaceBookFollow(activity);
    assertEquals(Intent.ACTION_VIEW + " https://www.facebook.com/example.account", opened());
    kicker.kickInstagramFollow(activity);
    assertEquals(Intent.ACTION_VIEW + " https://www.instagram.com/example.account/?ref=badge", opened());
  }

  @Test
  public void copyPutsTheShareTextOnTheClipboard() {
    kicker.kickCopySentence(activity);
    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    assertEquals(SHARE_TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // This toast text is expected under the default configuration, without any ja qualifier.
    assertEquals("コピーしました。", ShadowToast.getTextOfLatestToast());
  }
}
