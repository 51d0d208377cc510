package go.lets.com.letsgodigital;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: the stand-in backend, then the app from its launcher activity (Splash) under
 * Robolectric, its host here; prints the screen that Splash reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Helpers.startBackend();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Screen reached: " + next.getComponent().getShortClassName());
        App app = (App) splash.getApplication();
        if (app.getUserModel() != null)
            System.out.println("User: " + app.getUserModel().getName() + ", Score " + app.getUserScore());
    }
}
