package go.lets.com.letsgodigital;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import go.lets.com.letsgodigital.Model.UserModel;

import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the stand-in backend, waiting on the app's threads, a signed-in user. */
final class Helpers {
    private static Process backend;

    /** Starts stubs/backend.py on port 80 unless one answers there already. */
    static synchronized void startBackend() throws Exception {
        if (answers()) return;
        backend = new ProcessBuilder("python3", "stubs/backend.py").inheritIO().start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::destroy));
        for (int i = 0; i < 100 && !answers(); i++) Thread.sleep(100);
    }

    /** Stops the backend that startBackend started. */
    static synchronized void stopBackend() throws Exception {
        backend.destroy();
        backend.waitFor();
    }

    private static boolean answers() {
        try (Socket s = new Socket("127.0.0.1", 80)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, while the app's own threads work. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i > 500) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** A registered user, saved and set in the App as after a confirmed registration. */
    static UserModel signIn(int id) {
        UserModel user = new UserModel();
        user.setId(id);
        user.setName("Budi Santoso");
        user.setNope("0811111");
        user.setNIK("10001");
        user.setCabang("Jakarta");
        App app = (App) RuntimeEnvironment.getApplication();
        Func.saveObjectToFile("user", app, user);
        app.setUser(user);
        return user;
    }
}
