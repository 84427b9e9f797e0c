/*
 * Launches one activity of the app under Robolectric against a local content server on the sample
 * catalogue, pumps the main looper until background work settles, then prints the decor view's
 * tree and draws the window into a PNG. run() keeps a fixed order: the server must be running
 * before its base URL is stored in prefs, and prefs must hold that URL before the activity is
 * built, so the activity reads the local server's address. dump() walks the tree recursively,
 * indenting two spaces per depth level.
 */
package com.downloader.dramvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.smart.browser.PrefsUtils;
import contentserver.ContentServer;
import contentserver.MediaDurations;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Not a test: starts the app under Robolectric for a manual look, with the content server from
 * stubs/server on its sample catalogue, prints the view tree and writes a PNG of the window. Its name
 * does not match Surefire's test patterns, so `mvn test` skips it; run it with
 *   mvn -B test -Dtest=ManualRun [-Dactivity=<class>] [-Dtab=m_drama|m_short_tv] [-Dscreenshot=target/screen.png]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class ManualRun {

  @Test
  public void run() throws Exception {
    // Sends the log lines Robolectric captures from android.util.Log to stdout, so app logs print
    // in the console next to the tree dump.
    ShadowLog.stream = System.out;
    ContentServer.start(ContentServer.SAMPLE, 0);
    MediaDurations.register();
    PrefsUtils.putString(RuntimeEnvironment.getApplication(),
        PrefsUtils.KEY_CONTENT_BASE_URL, ContentServer.baseUrl());
    // The same class name drives the intent's component and the Class.forName lookup; a name that
    // is not an Activity fails at asSubclass with ClassCastException.
    String name = System.getProperty("activity", MainActivity.class.getName());
    Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), name);
    String tab = System.getProperty("tab");
    // Without -Dtab the intent carries no tab extra at all.
    if (tab != null) intent.putExtra(MainActivity.EXTRA_TAB, tab);
    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    // let executors and HTTP calls finish and the main looper drain
    for (int i = 0; i < 100; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      // idle() only runs what is already queued, so the sleep gives other threads time to post
      // back; 100 rounds of 20 ms allow about two seconds in all.
      Thread.sleep(20);
    }
    View root = activity.getWindow().getDecorView();
    System.out.println("=== view tree of " + name + " ===");
    dump(root, 0);
    String shot = System.getProperty("screenshot", "target/screen.png");
    // An empty -Dscreenshot turns the PNG off, and a decor view with zero width or height is
    // skipped because createBitmap rejects a zero size.
    if (!shot.isEmpty() && root.getWidth() > 0 && root.getHeight() > 0) {
      Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bmp));
      File f = new File(shot);
      try (FileOutputStream out = new FileOutputStream(f)) {
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("=== screenshot: " + f.getAbsolutePath() + " (" + bmp.getWidth() + "x" + bmp.getHeight() + ")");
    }
    ContentServer.stop();
  }

  /**
   * Builds one line per view, with its bounds as [left,top widthxheight] relative to the parent,
   * then recurses into children in child-index order at depth + 1.
   */
  static void dump(View v, int depth) {
    StringBuilder b = new StringBuilder();
    for (int i = 0; i < depth; i++) b.append("  ");
    b.append(v.getClass().getName());
    if (v.getId() != View.NO_ID) {
      // ids below 0x01000000 come from View.generateViewId(), not from resources
      String id = "0x" + Integer.toHexString(v.getId());
      // A nonzero top byte marks a resource id, for example 0x7f0a0012 >>> 24 is 0x7f, and only
      // then is a name lookup tried.
      if ((v.getId() >>> 24) != 0) {
        try {
          // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, when the
          // id has no entry; the hex form then stays.
          id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException ignored) {
          // keep the number
        }
      }
      b.append(" id=").append(id);
    }
    if (v instanceof TextView) b.append(" text=\"").append(((TextView) v).getText()).append('"');
    // Any value that is not VISIBLE and not GONE is printed as INVISIBLE.
    if (v.getVisibility() != View.VISIBLE) b.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
    b.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
        .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
    System.out.println(b);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
    }
  }
}
