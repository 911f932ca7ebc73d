/*
 * Android activity on top of the Unity player that adds native pieces for the game. It offers a
 * localized rate-the-app dialog whose three buttons report the user's choice back to Unity by
 * message, and a quit confirmation. It also returns the app version code as text, fires intents
 * that open LINE, social pages or the store listing, and copies a share text to the clipboard.
 * Kicker invokes these methods on the UI thread, and line_send_str is shared by the LINE share and
 * the copy.
 */
package com.eltarex.android.eduapp32;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EltarexUnityPlayerActivity extends UnityPlayerActivity {

  /**
   * The market: scheme is handled by the store app and opens this package's listing; the rate
   * button's intent uses it.
   */
  public static final String GooglePlayURL = "market://details?id=com.eltarex.android.eduapp32";

  public void showRateDialog() {
    boolean isJp;
    // Only the language part of the locale is compared, so ja with any region picks the Japanese
    // texts and every other language gets English.
    if(getResources().getConfiguration().locale.getLanguage().equals("ja")) {
      isJp = true;
    } else {
      isJp = false;
    }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
    alertDialog.setTitle(isJp?"ツクレールの評価のお願い":"Rate Rail Maker");
    alertDialog.setMessage(isJp ? "いつも遊んでいただきありがとうございます。ツクレールの評価にご協力ください。評価は簡単に完了します。\nご協力お願いいたします。"
                                : "If you enjoy using Rail Maker, would you mind taking a moment to rate it? It wont' take more than a minute.\nThanks for your support!");
    // Rate opens the store listing first, then sends PleaseNow to the Unity object PleaseListener;
    // UnitySendMessage dispatches by object and method name, so these strings must match the
    // receiver.
    alertDialog.setPositiveButton(isJp?"評価する":"Rate It Now", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(GooglePlayURL));
            startActivity(it);
            UnityPlayer.UnitySendMessage("PleaseListener", "PleaseNow", "");
          }
        });
    // The neutral and negative buttons only send PleaseRater or PleaseNever; no native state is
    // kept, so whether the dialog reappears depends on what the receiver does with these messages.
    alertDialog.setNeutralButton(isJp?"あとでする":"Remind Me Later", new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        UnityPlayer.UnitySendMessage("PleaseListener", "PleaseRater", "");
      }
    });
    alertDialog.setNegativeButton(isJp?"評価しない":"No,Thanks", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            UnityPlayer.UnitySendMessage("PleaseListener", "PleaseNever", "");
          }
        });
    alertDialog.show();
  }

  public void showQuitDialog() {
    boolean isJp;
    if(getResources().getConfiguration().locale.getLanguage().equals("ja")) {
      isJp = true;
    } else {
      isJp = false;
    }
    AlertDialog.Builder dlgAlert = new AlertDialog.Builder(this);
    dlgAlert.setTitle(isJp?"アプリを終了しますか？":"Quit this game?");
    // Yes ends this activity with finish(); Cancel can have an empty listener because AlertDialog
    // already dismisses itself on any button click.
    dlgAlert.setPositiveButton(isJp?"はい":"Yes", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                finish();
              }
            });
    dlgAlert.setNegativeButton(isJp?"キャンセル":"Cancel", new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
              }
            });
    dlgAlert.show();
  }

    /**
     * Looks up this context's own package; if the lookup throws, the stack trace is printed and
     * "0" is returned, so callers always get a numeric string.
     */
    public static String getVersionCode(Context context)
    {
        PackageManager pm = context.getPackageManager();
        int versionCode = 0;
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return String.valueOf(versionCode);
    }
    /**
     * Shared by lineSend and copySentence, so editing it changes both the LINE message and the
     * copied text.
     */
    String line_send_str = "「ツクレール」\nhttp://maker.example/l/32\nメーカーの知育アプリ";
    public void lineSend() {
      Log.d("kick", "lineSend");
      //EncodingをUTF-8に指定して文字列をエンコードする
      String encodedText;
      // If encoding throws, control skips startActivity and the method returns without opening
      // anything.
      try {
          encodedText = URLEncoder.encode( line_send_str, "UTF-8" );
          //LINE送信ボタンのIntentを生成する

          Intent viewIntent = new Intent();
          //アクションを設定する
          viewIntent.setAction( Intent.ACTION_VIEW );
          //URIをセットする
          viewIntent.setData( Uri.parse( "line://msg/text/"+encodedText ) );
          startActivity( viewIntent );
      } catch (UnsupportedEncodingException e1) {
      }
    }
    /**
     * lineAddFriend and the three follow methods below share one pattern: a VIEW intent on a fixed
     * https URL, which the system hands to the matching app or a browser.
     */
    public void lineAddFriend() {
            Intent viewIntent = new Intent();
            //アクションを設定する
            viewIntent.setAction( Intent.ACTION_VIEW );
            //URIをセットする
            viewIntent.setData( Uri.parse( "https://line.me/R/ti/p/%40example" ) );
            startActivity( viewIntent );
    }
    public void twitterFollow() {
            Intent viewIntent = new Intent();
            //アクションを設定する
            viewIntent.setAction( Intent.ACTION_VIEW );
            //URIをセットする
            viewIntent.setData( Uri.parse( "https://twitter.com/intent/follow?screen_name=example_account" ) );
            startActivity( viewIntent );
    }
    public void facebookFollow() {
            Intent viewIntent = new Intent();
            //アクションを設定する
            viewIntent.setAction( Intent.ACTION_VIEW );
            //URIをセットする
            viewIntent.setData( Uri.parse( "https://www.facebook.com/example.account" ) );
            startActivity( viewIntent );
    }
    public void instagramFollow() {
            Intent viewIntent = new Intent();
            //アクションを設定する
            viewIntent.setAction( Intent.ACTION_VIEW );
            //URIをセットする
            viewIntent.setData( Uri.parse( "https://www.instagram.com/example.account/?ref=badge" ) );
            startActivity( viewIntent );
    }
    public void copySentence() {
        Log.d("kick", "copySentence");
        // Below HONEYCOMB only android.text.ClipboardManager exists and takes plain text; newer
        // levels use ClipData labelled text. Both branches store the same string.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
          android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          clipboard.setText(line_send_str);
        }
        else {
          android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
          ClipData clip = ClipData.newPlainText("text", line_send_str);
          clipboard.setPrimaryClip(clip);
        }
      // The toast shows after either branch and is in Japanese regardless of locale.
      android.widget.Toast.makeText(this, "コピーしました。", android.widget.Toast.LENGTH_LONG).show();
    }
}
