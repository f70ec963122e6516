/*
 * Builds MainActivity under native graphics and idles the main looper so that the list lays out
 * its rows. It then prints each row's number and title separated by two spaces, and renders the
 * window's decor view into an ARGB bitmap written out as a PNG.
 */
package io.github.talvatro.thousandsunnahenglish;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command, not a test (surefire's test run leaves it out): starts MainActivity,
 * prints the rows it shows and draws the screen into target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

  @Test
  public void start() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    RecyclerView list = activity.findViewById(ViewId.recyclerView);
    // Only the rows attached to the RecyclerView are children, so rows that did not fit on the
    // screen are not printed.
    for (int i = 0; i < list.getChildCount(); i++) {
      View row = list.getChildAt(i);
      System.out.println(((TextView) row.findViewById(ViewId.number)).getText() + "  "
          + ((TextView) row.findViewById(ViewId.title)).getText());
    }
    View screen = activity.getWindow().getDecorView();
    // The bitmap has the decor view's own measured size, which is known only after setup() has
    // laid the window out.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    // NATIVE graphics mode makes this draw produce real pixels instead of a blank bitmap.
    screen.draw(new Canvas(bitmap));
    // The path is relative to the working directory, and FileOutputStream throws if the target
    // directory does not exist. Try-with-resources closes the stream even when compress fails.
    try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
      // PNG is lossless, so the quality value of 100 has no effect on the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
  }
}
