/*
 * Checks with Robolectric that the app's launcher intent resolves to EltarexUnityPlayerActivity,
 * that starting it makes a UnityPlayer the first child of the content view and records the
 * activity in UnityPlayer.currentActivity, and that getVersionCode returns the manifest's version
 * as a string, or "0" for a package that cannot be found.
 */
package com.eltarex.android.eduapp32;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EltarexUnityPlayerActivityTest {

  @Test
  public void launcherStartsTheUnityPlayer() {
    Application app = RuntimeEnvironment.getApplication();
    // getLaunchIntentForPackage returns null when the manifest declares no launcher activity, so a
    // missing launcher fails on the next line as a NullPointerException rather than as an
    // assertion message.
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    assertEquals(EltarexUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
    EltarexUnityPlayerActivity activity =
        Robolectric.buildActivity(EltarexUnityPlayerActivity.class, launch).setup().get();
    ViewGroup content = activity.findViewById(android.R.id.content);
    assertSame(UnityPlayer.class, content.getChildAt(0).getClass());
    // The UnityPlayer constructor stores an Activity context in this static field, so assertSame
    // proves the player was built with this very activity.
    assertSame(activity, UnityPlayer.currentActivity);
  }

  @Test
  public void versionCodeIsTheManifestsOrZeroForAnUnknownPackage() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("1", EltarexUnityPlayerActivity.getVersionCode(app));
    // Only getPackageName is overridden, so the expected "0" depends on getVersionCode looking the
    // package up by the context's package name.
    assertEquals("0", EltarexUnityPlayerActivity.getVersionCode(new ContextWrapper(app) {
      @Override
      public String getPackageName() {
        return "no.such.app";
      }
    }));
  }
}
