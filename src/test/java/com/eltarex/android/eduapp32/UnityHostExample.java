/*
 * Reads system properties to set up a run: "lang" sets resource qualifiers, "installed" registers
 * a package, "calls" names methods to invoke in order, and "press" clicks one button of the last
 * dialog shown. After each call or press it drains the main looper and report() prints only what
 * is new since the previous report. The fields track what has been printed so far: the last
 * dialog, how many Unity log entries, how many toasts, and a flag set when the clipboard changes.
 * At the end it prints whether the activity is finishing.
 */
package com.eltarex.android.eduapp32;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltarex.util.EltarexAccessLogUtility;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: plays the part of Android and of the game's scripts, which are not in this project.
 * It launches EltarexUnityPlayerActivity as Android would, then calls by name each method listed
 * in -Dcalls (comma separated) as the scripts do, and prints what happened. See the README.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

  private EltarexUnityPlayerActivity activity;
  /**
   * The last AlertDialog that report() printed; press acts on this dialog.
   */
  private AlertDialog dialogSeen;
  /**
   * How many "Unity" log entries have been printed, which is also the index of the next one to
   * print.
   */
  private int unitySeen;
  private int toastsSeen;
  private ClipboardManager clipboard;
  /**
   * Set by the clipboard listener and cleared once report() has printed the new clip.
   */
  private boolean clipChanged;

  @Test
  public void run() throws Exception {
    // Qualifiers are set before the launch so that the activity's resources resolve for that
    // language, as with -Dlang=ja.
    String lang = System.getProperty("lang", "");
    if (!lang.isEmpty()) {
      RuntimeEnvironment.setQualifiers(lang);
    }
    Application app = RuntimeEnvironment.getApplication();
    // For example -Dinstalled=jp.naver.line.android makes calls that need LINE see it as
    // installed.
    String installed = System.getProperty("installed", "");
    if (!installed.isEmpty()) {
      shadowOf(app.getPackageManager()).addPackage(installed);
    }
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    activity = Robolectric.buildActivity(EltarexUnityPlayerActivity.class, launch).setup().get();
    clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The listener only raises a flag; report() reads the clip and lowers the flag, so each change
    // is printed once.
    clipboard.addPrimaryClipChangedListener(() -> clipChanged = true);
    Kicker kicker = new Kicker();
    // Splitting the default "" gives [""], and "a,,b" gives an empty middle entry; the isEmpty
    // check skips both.
    for (String name : System.getProperty("calls", "").split(",")) {
      if (!name.isEmpty()) {
        Object value = call(kicker, name);
        // Idling first lets work posted to the main looper, such as showing a dialog, finish
        // before the result is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("call " + name + " -> " + value);
        report();
      }
    }
    String press = System.getProperty("press", "");
    if (!press.isEmpty()) {
      int which = switch (press) {
        case "positive" -> AlertDialog.BUTTON_POSITIVE;
        case "neutral" -> AlertDialog.BUTTON_NEUTRAL;
        case "negative" -> AlertDialog.BUTTON_NEGATIVE;
        default -> throw new IllegalArgumentException("press: positive, neutral or negative");
      };
      // Only a dialog that report() has printed and that is still showing can be pressed;
      // otherwise the run stops here.
      if (dialogSeen == null || !dialogSeen.isShowing()) {
        throw new IllegalStateException("press: no dialog is showing");
      }
      dialogSeen.getButton(which).performClick();
      // As after each call, the click listener runs on the main looper, so it must be drained
      // before the report.
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("pressed: " + press);
      report();
    }
    System.out.println("finishing: " + activity.isFinishing());
  }

  /** Calls a public method of Kicker, or a static one of the activity or the utility, by name. */
  private Object call(Kicker kicker, String name) throws Exception {
    // Kicker is searched first, so a method name that also exists on the activity or on the
    // utility resolves to Kicker's.
    for (Class<?> type : Arrays.asList(Kicker.class, EltarexUnityPlayerActivity.class, EltarexAccessLogUtility.class)) {
      boolean onKicker = type == Kicker.class;
      for (Method m : type.getDeclaredMethods()) {
        // Instance methods are accepted only on Kicker, which has an instance to call them on; the
        // other two classes offer only static ones. Among overloads, the first one
        // getDeclaredMethods returns wins, and that order is unspecified.
        if (m.getName().equals(name) && Modifier.isPublic(m.getModifiers())
            && (onKicker || Modifier.isStatic(m.getModifiers()))) {
          Object[] args = new Object[m.getParameterCount()];
          // Every parameter receives the current activity, so only methods whose parameters accept
          // an Activity can be called; any other parameter type makes invoke throw
          // IllegalArgumentException.
          Arrays.fill(args, UnityPlayer.currentActivity);
          Object value = m.invoke(onKicker ? kicker : null, args);
          // The string "void" tells a method with no result apart from one that returned null.
          return m.getReturnType() == void.class ? "void" : value;
        }
      }
    }
    throw new IllegalArgumentException("calls: no such method " + name);
  }

  /** Prints what happened since the last report. */
  private void report() {
    Dialog dialog = ShadowDialog.getLatestDialog();
    // A dialog is printed once, the first time it is seen showing; later reports skip it while it
    // stays the latest dialog.
    if (dialog instanceof AlertDialog && dialog != dialogSeen && dialog.isShowing()) {
      dialogSeen = (AlertDialog) dialog;
      StringBuilder buttons = new StringBuilder();
      // Buttons are listed in the order positive, neutral, negative, and hidden ones are left out,
      // giving for example "Rate It Now / Remind Me Later / No,Thanks".
      for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEUTRAL, AlertDialog.BUTTON_NEGATIVE}) {
        Button button = dialogSeen.getButton(which);
        if (button.getVisibility() == View.VISIBLE) {
          buttons.append(buttons.length() == 0 ? "" : " / ").append(button.getText());
        }
      }
      System.out.println("dialog: " + text(android.support.v7.appcompat.R.id.alertTitle)
          + " | " + text(android.R.id.message) + " | " + buttons);
    }
    // Drains the whole started-activity queue, so each intent is printed exactly once.
    for (Intent it; (it = shadowOf(activity).getNextStartedActivity()) != null; ) {
      System.out.println("started: " + it.getAction() + " " + it.getDataString());
    }
    List<ShadowLog.LogItem> unity = ShadowLog.getLogsForTag("Unity");
    // unitySeen keeps its value between reports, so each report starts right after the last entry
    // it printed.
    for (; unitySeen < unity.size(); unitySeen++) {
      System.out.println("unity: " + unity.get(unitySeen).msg);
    }
    if (clipChanged) {
      clipChanged = false;
      System.out.println("clipboard: " + clipboard.getPrimaryClip().getItemAt(0).getText());
    }
    // Only the newest toast text is printed, even if several toasts were shown since the last
    // report.
    if (ShadowToast.shownToastCount() > toastsSeen) {
      toastsSeen = ShadowToast.shownToastCount();
      System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }
  }

  private CharSequence text(int id) {
    TextView view = dialogSeen.findViewById(id);
    // A missing or hidden view prints as empty, so a dialog with no message shows as "title |  |
    // buttons".
    return view == null || view.getVisibility() != View.VISIBLE ? "" : view.getText();
  }
}
