/*
 * Drives the checkbox and mood missions under Robolectric against the backend that Helpers starts
 * before each test. Each test builds the activity, sets views by id, clicks konfirmasi and waits
 * for the success toast. It then checks three things: the confirm button's text, the model that
 * Func.readObjectFromFile returns for the mission's key, and the state shown by a freshly built
 * copy of the same activity. The rebuilt copy is a new activity instance, so the ticks it shows
 * can only come from what the first instance saved.
 */
package go.lets.com.letsgodigital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CompoundButton;
import android.widget.TextView;

import go.lets.com.letsgodigital.Model.Misson3Model;
import go.lets.com.letsgodigital.Model.Misson4Model;
import go.lets.com.letsgodigital.Model.Misson5Model;
import go.lets.com.letsgodigital.Model.Misson7Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The missions posted as a form to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MissionTest {

    @Before
    public void backend() throws Exception {
        Helpers.startBackend();
        // Called after startBackend in every setup, so the backend is already running when signIn
        // is reached.
        Helpers.signIn(3);
    }

    private static void tick(Activity activity, int... ids) {
        // The cast covers any CompoundButton, whether a checkbox, radio button or switch, and
        // throws ClassCastException for other views. setChecked(true) on an already ticked box
        // leaves it ticked.
        for (int id : ids) ((CompoundButton) activity.findViewById(id)).setChecked(true);
    }

    private static boolean ticked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static void confirmAndWaitForSuccess(Activity activity) throws Exception {
        // The click only starts the post, and the success toast comes later. The helper therefore
        // waits for that toast text instead of asserting right after the click.
        activity.findViewById(R.id.konfirmasi).performClick();
        Helpers.waitFor(() -> "Misson Completed".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void valuesNeedThreeTicksAndAreRestored() throws Exception {
        mission3 m3 = Robolectric.buildActivity(mission3.class).setup().get();
        // Only two boxes are ticked here, so the click on 51 must be refused with the
        // minimum-three toast. The third tick on 53 then succeeds, which pins the threshold at
        // exactly three.
        tick(m3, R.id.integrity, R.id.Caring);
        m3.findViewById(R.id.konfirmasi).performClick();
        assertEquals("Silahkan Check Minimal 3", ShadowToast.getTextOfLatestToast());
        tick(m3, R.id.Diligence);
        confirmAndWaitForSuccess(m3);
        // On success the confirm button's text itself changes to Sukses.
        assertEquals("Sukses", ((TextView) m3.findViewById(R.id.konfirmasi)).getText().toString());
        // The model is saved under the key misi3, and the field for the third tick is read back as
        // true.
        assertTrue(((Misson3Model) Func.readObjectFromFile("misi3", m3)).isDiligent());
        assertTrue(((App) m3.getApplication()).isMisi3());
        // The rebuilt activity must show the three saved ticks and leave Teamwork unticked. This
        // proves restoration follows the saved model and does not tick every box.
        mission3 again = Robolectric.buildActivity(mission3.class).setup().get();
        assertTrue(ticked(again, R.id.integrity) && ticked(again, R.id.Caring) && ticked(again, R.id.Diligence));
        assertFalse(ticked(again, R.id.Teamwork));
    }

    @Test
    public void theMostIsPostedAndRestored() throws Exception {
        mission4 m4 = Robolectric.buildActivity(mission4.class).setup().get();
        // A single tick is enough for this mission, because no minimum toast is expected before
        // the success wait.
        tick(m4, R.id.themost);
        confirmAndWaitForSuccess(m4);
        assertTrue(((Misson4Model) Func.readObjectFromFile("misi4", m4)).isTo_be_the_most());
        mission4 again = Robolectric.buildActivity(mission4.class).setup().get();
        assertTrue(ticked(again, R.id.themost));
        // thebest was never ticked and must stay off after the rebuild.
        assertFalse(ticked(again, R.id.thebest));
    }

    @Test
    public void habitsNeedThreeTicksAndAreRestored() throws Exception {
        mission5 m5 = Robolectric.buildActivity(mission5.class).setup().get();
        // This mission has the same rule as mission3: two ticks are refused and a third makes the
        // post go through.
        tick(m5, R.id.disiplin, R.id.rajin);
        m5.findViewById(R.id.konfirmasi).performClick();
        assertEquals("Silahkan Check Minimal 3", ShadowToast.getTextOfLatestToast());
        tick(m5, R.id.deadline);
        confirmAndWaitForSuccess(m5);
        assertTrue(((Misson5Model) Func.readObjectFromFile("misi5", m5)).isBekerja_sesuai_deadline());
        mission5 again = Robolectric.buildActivity(mission5.class).setup().get();
        assertTrue(ticked(again, R.id.disiplin) && ticked(again, R.id.rajin) && ticked(again, R.id.deadline));
        // improve was never ticked, so it must stay unticked when the activity is rebuilt.
        assertFalse(ticked(again, R.id.improve));
    }

    @Test
    public void moodIsPostedAndShownAgain() throws Exception {
        mission7 m7 = Robolectric.buildActivity(mission7.class).setup().get();
        // Clicking a mood view updates the desc label at once, before anything is posted.
        m7.findViewById(R.id.sedih).performClick();
        assertEquals("Sedih", ((TextView) m7.findViewById(R.id.desc)).getText().toString());
        confirmAndWaitForSuccess(m7);
        Misson7Model saved = (Misson7Model) Func.readObjectFromFile("misi7", m7);
        // Only the chosen mood is stored as true, and the other one as false.
        assertTrue(saved.isSedih() && !saved.isSenang());
        mission7 again = Robolectric.buildActivity(mission7.class).setup().get();
        // The rebuilt activity shows the saved mood's label without any click.
        assertEquals("Sedih", ((TextView) again.findViewById(R.id.desc)).getText().toString());
    }
}
