/*
 * Checks where Splash routes after its delay by advancing the main looper by hand. Nothing is
 * started at 1900 ms and an intent exists by 2100 ms, so the delay falls between them. With no
 * saved user Splash goes to Login, with a saved code it goes to Confirm carrying that code, and
 * otherwise it goes to MainActivity after setting App's user.
 */
package go.lets.com.letsgodigital;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where Splash goes after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    private Intent routed() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // The second advance brings the total to 2100 ms, 200 ms past the point checked on 464.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void noSavedUserGoesToLogin() {
        assertEquals(Login.class.getName(), routed().getComponent().getClassName());
    }

    @Test
    public void pendingCodeGoesToConfirm() {
        Helpers.signIn(1);
        // A saved codeVer sends Splash to Confirm even though a user is signed in.
        Func.saveObjectToFile("codeVer", RuntimeEnvironment.getApplication(), "AB12C");
        Intent next = routed();
        assertEquals(Confirm.class.getName(), next.getComponent().getClassName());
        assertEquals("AB12C", next.getStringExtra("code"));
    }

    @Test
    public void savedUserGoesHomeWithTheUserSet() {
        Helpers.signIn(1);
        App app = (App) RuntimeEnvironment.getApplication();
        // App's user is cleared, so 490 proves Splash loads the saved user before routing.
        app.setUser(null);
        Intent next = routed();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Budi Santoso", app.getUserModel().getName());
    }
}
