/*
 * Launches whichever activity the package manager gives as the package's launch intent, as Android
 * would. It then types an address into et_url: the url system property, or example.com when that
 * is unset. It prints the launcher's name, the tab count and the URL of the first WebView under
 * the tab container. Finally it lays the window out at 480 by 800, draws it into a bitmap and
 * saves it as a PNG.
 */
package com.elravo.security;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.elravo.antivirus.browser.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not part of the test suite: launches the manifest's MAIN/LAUNCHER activity as Android
 * would, types the address given as -Durl into the first tab, prints what the screen holds and
 * writes target/screen.png. See README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher, and the
        // next line would then throw.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // Passing the launch intent gives the activity the intent Android would deliver.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        EditText address = activity.findViewById(R.id.et_url);
        address.setText(System.getProperty("url", "https://example.com/"));
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        shadowOf(Looper.getMainLooper()).idle();

        // Searched by type rather than by id; "none" is printed when no WebView is found.
        WebView webView = Ui.find(activity.findViewById(R.id.container_webview), WebView.class);
        System.out.println("Launched: " + launcher.getSimpleName());
        System.out.println("Tabs: " + ((TextView) activity.findViewById(R.id.tv_count)).getText());
        System.out.println("Tab address: " + (webView == null ? "none" : webView.getUrl()));

        View decor = activity.getWindow().getDecorView();
        // Measuring and laying out at exactly 480 by 800 matches the bitmap's size, so the drawing
        // fills it.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new android.graphics.Canvas(bitmap));
        // A relative path, resolved against the working directory; the stream throws
        // FileNotFoundException if target does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }
}
