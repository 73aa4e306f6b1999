/*
 * Renders the activity's whole scrollable content rather than just the visible window. It measures
 * the content with the screen's width and an unbounded height, lays it out at that size, draws it
 * onto a white bitmap and saves the bitmap as a PNG.
 */
package ric.ov.RiichiCalc;

import java.io.File;
import java.io.FileOutputStream;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts MainActivity and writes its whole screen to target/screenshots/main.png (the README's
 * start command runs it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenshot {
    @Test
    public void writeScreenshot() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The scroll view's content, at the screen's width and its full height.
        View content = ((ViewGroup)activity.findViewById(R.id.keyboard).getRootView()
                .findViewById(android.R.id.content)).getChildAt(0);
        // Two levels below android.R.id.content is the view inside the scroll container, which can
        // be taller than the screen.
        content = ((ViewGroup)content).getChildAt(0);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // createBitmap throws on a zero width or height, so the layout above must come first.
        Bitmap bitmap = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        // White fill gives any transparent background a solid colour in the PNG.
        bitmap.eraseColor(0xFFFFFFFF);
        content.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/main.png");
        // Creates target/screenshots when it is missing, so the stream below can open the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
