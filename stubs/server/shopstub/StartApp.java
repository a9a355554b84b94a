/*
 * The start of the app here, where Robolectric stands in for an Android device: starts the
 * stubs/ shop server, opens the launcher (PinCodeActivity) pointed at it, prints what the screen
 * shows and saves a screenshot under target/screenshots/. Given -Dpincode=..., it enters that
 * pincode, submits, and shows the home screen the same way.
 *
 * mvn -B test -Dtest=shopstub.StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dpincode=302001]
 */
package shopstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.Bridetix.MainActivity;
import com.Bridetix.PinCodeActivity;
import com.Bridetix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = ShopServer.start(Integer.getInteger("port", 0), System.getProperty("version", "1.22"));
        System.setProperty("shop.service.url", server.serviceUrl());
        System.setProperty("shop.version.url", server.versionUrl());
        try {
            Activity screen = Robolectric.buildActivity(PinCodeActivity.class).setup().get();
            show(screen, "start");
            String pincode = System.getProperty("pincode");
            if (pincode != null) {
                ((EditText) screen.findViewById(R.id.editpincode)).setText(pincode);
                settle(3000);
                screen.findViewById(R.id.submit).performClick();
                Intent next = shadowOf(screen).getNextStartedActivity();
                if (next != null) {
                    screen = Robolectric.buildActivity(MainActivity.class, next).setup().get();
                    settle(4000);
                    show(screen, "home");
                } else {
                    show(screen, "start-" + pincode);
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void settle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== " + activity.getClass().getSimpleName() + " shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getHint() != null) {
            System.out.println("  [" + ((TextView) view).getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
