/*
 * Starts the platform and voiceprint test servers and points the app at them. It then resolves the
 * launcher activity from the manifest and creates it under Robolectric. Next it lets background
 * work settle, prints every visible text, and saves a PNG of the window. The servers must be
 * pointed before the activity is built, so its first requests go to them.
 */
package com.cyrelio.mwplatform;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrelio.mwplatform.stub.PlatformServer;
import com.cyrelio.mwplatform.stub.VoiceprintServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * The start (not a test): starts the stand-in platform and voiceprint servers, launches the manifest's launcher activity under Robolectric, the way the
 * app's host starts it, prints the texts the screen shows and writes target/start.png.
 * Run: mvn -B -Pstart test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h720dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        PlatformServer server = PlatformServer.start();
        server.pointApp();
        System.out.println("== platform stand-in on " + server.getAddress());
        VoiceprintServer voiceprint = VoiceprintServer.start();
        voiceprint.pointApp();
        System.out.println("== voiceprint stand-in on " + voiceprint.getAddress());
        // The launch intent comes from the package manager, so the screen is whatever the manifest
        // marks as launcher, not a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so the window has a
        // laid-out decor view for drawing.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // The looper is paused, so results that background threads post to the main thread wait in
        // the queue. Sleeping first lets them arrive, and idle() then runs them before the screen
        // is read.
        Thread.sleep(1000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        System.out.println("== " + launcher.getSimpleName());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size, so the image matches the configured
        // screen qualifiers.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not shown is skipped together with its whole subtree, so hidden screens
        // print nothing.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Empty text falls back to the hint, which lets empty input fields still print their
            // placeholder.
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            if (text != null && text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
