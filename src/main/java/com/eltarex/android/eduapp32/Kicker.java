/*
 * Receives a host activity and opens native UI for it. Each kick method wraps one activity action
 * or a VIEW intent on a fixed URL in a runOnUiThread block, so dialogs and activity starts happen
 * on the Android UI thread. The two LINE actions first check on the calling thread that the LINE
 * package is installed and do nothing otherwise. The class keeps no state of its own, only URL
 * constants.
 */
package com.eltarex.android.eduapp32;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Bridge whose methods receive the host Activity. Each posted Runnable casts it to
 * EltarexUnityPlayerActivity, so any other Activity throws ClassCastException on the UI thread
 * rather than at the call.
 */
public class Kicker {

  /**
   * The E and J constants hold the same URLs; the kick methods read only the J ones, so those are
   * the ones to change.
   */
  public static final String EltarexAdBannerUrlE = "http://maker.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea32and";
  public static final String EltarexAdBannerUrlJ = "http://maker.example/?utm_source=app&utm_campaign=bnr&utm_medium=ea32and";
  public static final String EltarexTraingoUpdateInfoUrlE = "http://maker.example/app_update_traingo?utm_source=app&utm_campaign=bnr&utm_medium=ea32and";
  public static final String EltarexTraingoUpdateInfoUrlJ = "http://maker.example/app_update_traingo?utm_source=app&utm_campaign=bnr&utm_medium=ea32and";

  /**
   * Returns the fixed value 1200 for any activity.
   */
  public int getPleaseRateInterval(Activity activity) {
    return 1200;
  }

  public void kickMoreApps(final Activity activity) {
    // runOnUiThread runs the block at once when already on the UI thread and queues it otherwise;
    // from another thread this call returns before the browser opens.
    activity.runOnUiThread(new Runnable() {
      public void run() {
        EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
         Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(
         EltarexAdBannerUrlJ
        ));
        theActivity.startActivity(it);
      }
    });
  }

  public void kickUpdateInfo(final Activity activity) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
         Intent it = new Intent(Intent.ACTION_VIEW,Uri.parse(
         EltarexTraingoUpdateInfoUrlJ
        ));
        theActivity.startActivity(it);
      }
    });
  }

  /**
   * kickPlease and kickQuitDialog only forward to the activity's dialog builders, which must run
   * on the UI thread to show.
   */
  public void kickPlease(final Activity activity) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
        theActivity.showRateDialog();
      }
    });
  }

  public void kickQuitDialog(final Activity activity) {
    activity.runOnUiThread(new Runnable() {
      public void run() {
        EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
        theActivity.showQuitDialog();
      }
    });
  }


    /**
     * Reports 1 for any activity without checking; the installed check used by the kick methods is
     * _isLineReady.
     */
    public int isLineReady(Activity activity) {
        return 1;
    }
    private int _isLineReady(Activity activity) {
        String appId = "jp.naver.line.android";
        int retVal = 0;
        try {
            // getApplicationInfo throws NameNotFoundException when jp.naver.line.android is not
            // installed, so reaching the next line means LINE is present and 1 is returned;
            // otherwise 0.
            activity.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
            retVal = 1;

        } catch (PackageManager.NameNotFoundException e) {
            retVal = 0;
        }
        return retVal;
    }

    public void kickLineSend(final Activity activity) {

        // The check runs on the caller's thread before posting; when LINE is missing nothing is
        // posted and the caller gets no signal.
        if (_isLineReady(activity) != 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity) activity;
                    theActivity.lineSend();
                }
            });
        }
    }
    public void kickLineAddFriend(final Activity activity) {

        if (_isLineReady(activity) != 0) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity) activity;
                    theActivity.lineAddFriend();
                }
            });
        }
    }


    /**
     * The three follow methods and kickCopySentence post without any installed-app check, leaving
     * each URL to whatever app or browser handles it.
     */
    public void kickTwitterFollow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
                theActivity.twitterFollow();
          }
        });
    }

    public void kickFaceBookFollow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
            theActivity.facebookFollow();
          }
        });
    }

    public void kickInstagramFollow(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
            theActivity.instagramFollow();
          }
        });
    }

    public void kickCopySentence(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
          public void run() {
            EltarexUnityPlayerActivity theActivity = (EltarexUnityPlayerActivity)activity;
            theActivity.copySentence();
          }
        });
    }
}
