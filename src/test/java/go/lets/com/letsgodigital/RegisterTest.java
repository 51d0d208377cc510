/*
 * Drives registration through Login and code entry through Confirm. Login's fields are filled and
 * its button clicked. For a known NIK, the test expects three results: a started Confirm intent
 * carrying a code, the same code saved under codeVer, and a tab-separated phone and message line
 * appended to target/sms-outbox.txt. Confirm is also built directly from an intent holding a fixed
 * code and a UserModel, so the code checks skip the SMS round trip. One test posts a mission to
 * the backend first, then checks that Login restores it.
 */
package go.lets.com.letsgodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.Misson4Model;
import go.lets.com.letsgodigital.Model.UserModel;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering by NIK, confirming the SMS code, sending it again. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void backend() throws Exception {
        Helpers.startBackend();
    }

    private static String lastSms() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("target/sms-outbox.txt"));
        // Each send appends one line, so the last line is the newest SMS. On an empty file get(-1)
        // throws, which the resend test catches while polling.
        return lines.get(lines.size() - 1);
    }

    private static Login login(String nik, String phone, String email) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((TextView) login.findViewById(R.id.nik)).setText(nik);
        ((TextView) login.findViewById(R.id.nope)).setText(phone);
        ((TextView) login.findViewById(R.id.email)).setText(email);
        login.findViewById(R.id.Login).performClick();
        return login;
    }

    private static void waitForToast(String text) throws Exception {
        Helpers.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void knownNikIsRegisteredAndTheCodeSentBySms() throws Exception {
        Login login = login("10001", "0812555", "");
        // peek leaves the intent in place, so the getNextStartedActivity call on 349 can still
        // take it.
        Helpers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(login).getNextStartedActivity();
        assertEquals(Confirm.class.getName(), confirm.getComponent().getClassName());
        String code = confirm.getStringExtra("code");
        assertEquals(code, Func.readObjectFromFile("codeVer", login));
        // Each outbox line is the phone number, a tab, then the activation text ending in the same
        // code.
        assertEquals("0812555\tKode Aktivasi Anda " + code, lastSms());
        UserModel user = (UserModel) Func.readObjectFromFile("user", login);
        assertEquals(1, user.getId());
        assertEquals("Budi Santoso", user.getName());
        assertEquals("Jakarta", user.getCabang());
        // A quoted phone number is sent through as typed, quotes included, as 360 checks.
        Login quoted = login("10001", "\"0812555\"", "");
        Helpers.waitFor(() -> shadowOf(quoted).peekNextStartedActivity() != null);
        assertTrue(lastSms().startsWith("\"0812555\"\tKode Aktivasi Anda "));
    }

    @Test
    public void missingFieldsAndUnknownNikAreRefused() throws Exception {
        login("", "0812555", "");
        // An empty NIK is refused at once with a toast, before any request.
        assertEquals("NIK Harus Diisi", ShadowToast.getTextOfLatestToast());
        login("10001", " ", "");
        // A single space in the phone field, with an empty email, counts as no contact given.
        assertEquals("No Handphone Atau email Harus Diisi", ShadowToast.getTextOfLatestToast());
        Login unknown = login("99999", "0812555", "");
        // For an unknown NIK the toast names the number, and 371 checks Confirm was never started.
        waitForToast("NIK 99999 tidak terdaftar");
        assertNull(shadowOf(unknown).peekNextStartedActivity());
        // With no active network, the same valid input that succeeded above ends in the Error..
        // toast.
        shadowOf((ConnectivityManager) unknown.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        login("10001", "0812555", "");
        waitForToast("Error..");
    }

    @Test
    public void emailOnlyCannotGetTheSms() throws Exception {
        Login login = login("10002", "", "siti@example.com");
        // With only an email, the SMS send fails, and 381 checks no code is saved under codeVer.
        waitForToast("Send Message Failed");
        assertNull(Func.readObjectFromFile("codeVer", login));
    }

    @Test
    public void missionsTheBackendHoldsAreRestored() throws Exception {
        Helpers.signIn(3);
        GetJson post = new GetJson("http://campaign.example/api/mission", RuntimeEnvironment.getApplication(), true, "", "");
        post.addPostVarVal("json", "{\"mission_id\":4,\"user_id\":3,\"to_be_the_best\":true}");
        // The mission is posted before Login is driven, so the backend already holds it when the
        // NIK 10003 login runs.
        post.GoGetJson();
        Login login = login("10003", "0813", "");
        Helpers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(((Misson4Model) Func.readObjectFromFile("misi4", login)).isTo_be_the_best());
        // Login restores the backend's mission into both the misi4 file and the App flag.
        assertTrue(((App) login.getApplication()).isMisi4());
    }

    private static Confirm confirm(String phone) {
        UserModel user = Helpers.signIn(2);
        // The phone is overridden on the UserModel that signIn returned, before it is passed as
        // the user extra.
        user.setNope(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Confirm.class)
                .putExtra("code", "AB12C").putExtra("user", user);
        return Robolectric.buildActivity(Confirm.class, intent).setup().get();
    }

    @Test
    public void rightCodeInAnyCaseConfirms() {
        Confirm confirm = confirm("0812777");
        // The hp label shows the phone taken from the user extra.
        assertEquals("No Anda 0812777", ((TextView) confirm.findViewById(R.id.hp)).getText().toString());
        ((TextView) confirm.findViewById(R.id.confirmCode)).setText("ab12c");
        ((App) confirm.getApplication()).setUser(null);
        confirm.findViewById(R.id.konfirmasi).performClick();
        assertEquals("Confirmed", ShadowToast.getTextOfLatestToast());
        // Confirming leaves codeVer as an empty string, not null.
        assertEquals("", Func.readObjectFromFile("codeVer", confirm));
        assertEquals("0812777", ((App) confirm.getApplication()).getUserModel().getNope());
        assertEquals(MainActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCodeIsRefused() {
        Confirm confirm = confirm("0812777");
        ((TextView) confirm.findViewById(R.id.confirmCode)).setText("AB12D");
        confirm.findViewById(R.id.konfirmasi).performClick();
        assertEquals("Kode Konfirmasi Salah", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }

    @Test
    public void resendSendsTheSameCodeAgain() throws Exception {
        // Resend uses the code from the intent extra. Reads that throw, for example before the
        // outbox exists, count as not yet sent.
        confirm("0812888").findViewById(R.id.resend).performClick();
        Helpers.waitFor(() -> {
            try {
                return lastSms().equals("0812888\tKode Aktivasi Anda AB12C");
            } catch (Exception e) {
                return false;
            }
        });
        // With an empty phone, resend ends in the send-failed toast.
        confirm("").findViewById(R.id.resend).performClick();
        waitForToast("Send Message Failed");
    }
}
