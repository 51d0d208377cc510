/*
 * Exercises the photo missions by answering their gallery request directly. A click on the image
 * view starts an activity, and the test replies to that intent with a file URI. sidewaysPhoto
 * writes a 40x20 JPEG tagged ROTATE_90, so a preview 20 wide and 40 high proves the EXIF rotation
 * was applied. After konfirmasi the upload runs asynchronously: tests wait for the button to read
 * Sukses, then compare the bytes served at the saved URL with the original file. Further tests
 * cover no photo, a stopped backend, a back press during upload and a gallery row with no file
 * path.
 */
package go.lets.com.letsgodigital;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;

import go.lets.com.letsgodigital.Model.Misson1Model;
import go.lets.com.letsgodigital.Model.Misson2Model;
import go.lets.com.letsgodigital.Model.Misson6Model;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The photo missions, uploaded to the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class PhotoMissionTest {

    @Before
    public void backend() throws Exception {
        Helpers.startBackend();
        // The photo missions run under a different signIn argument than MissionTest.
        Helpers.signIn(2);
    }

    /** A 40x20 JPEG whose EXIF says it is to be turned 90 degrees. */
    private static File sidewaysPhoto() throws Exception {
        // The name is fixed, so each call overwrites the same cache file instead of adding new
        // ones.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before ExifInterface opens the file, so it reads a complete JPEG.
        out.close();
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes writes the orientation tag back into the file. Without it the tag would
        // exist only in memory and the photo would not be sideways on disk.
        exif.saveAttributes();
        return file;
    }

    private static Bitmap shown(ImageView image) {
        // Returns null when nothing is shown or the drawable is not a bitmap. This lets the
        // waitFor lambdas poll while loading without a ClassCastException.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** Opens the mission, picks the photo from the gallery as the user does, and taps konfirmasi. */
    private static <T extends Activity> T pickAndConfirm(Class<T> mission, File photo) {
        T activity = Robolectric.buildActivity(mission).setup().get();
        activity.findViewById(R.id.image).performClick();
        // getNextStartedActivity consumes the intent the image click started. receiveResult then
        // delivers RESULT_OK with the file URI to the activity's result handler, as a real gallery
        // pick would.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        Bitmap picked = shown((ImageView) activity.findViewById(R.id.image));
        // The 40 by 20 source turned by 90 degrees gives width 20 and height 40. Equal sides would
        // not show the rotation.
        assertEquals(20, picked.getWidth());
        assertEquals(40, picked.getHeight());
        activity.findViewById(R.id.konfirmasi).performClick();
        return activity;
    }

    private static String button(Activity activity) {
        return ((Button) activity.findViewById(R.id.konfirmasi)).getText().toString();
    }

    private static void assertServed(String url, File photo) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The served bytes must match the original file exactly, so the upload sends the file
            // as stored, EXIF tag included, and not the rotated preview bitmap.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void profilePhotoIsUploadedAndShownFromTheServer() throws Exception {
        File photo = sidewaysPhoto();
        mission1 m1 = pickAndConfirm(mission1.class, photo);
        // The latest dialog right after the click must be a ProgressDialog that is showing; 201
        // checks it is dismissed once the button reads Sukses.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Helpers.waitFor(() -> button(m1).equals("Sukses"));
        assertFalse(progress.isShowing());
        assertTrue(((App) m1.getApplication()).isMisi1());
        String url = ((Misson1Model) Func.readObjectFromFile("misi1", m1)).getImage();
        // The exact URL saved in the misi1 model is pinned, and 205 then fetches it from the
        // backend.
        assertEquals("http://api-server.example/images/2/1-letsgodigital.1", url);
        assertServed(url, photo);

        ImageView again = Robolectric.buildActivity(mission1.class).setup().get().findViewById(R.id.image);
        // A fresh mission1 loads the saved image from the server on its own. Height 40 shows the
        // display turns the server copy, which is still stored sideways, just as it turned the
        // picked preview.
        Helpers.waitFor(() -> shown(again) != null && shown(again).getHeight() == 40);
        ImageView avatar = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.avatar);
        // MainActivity's avatar loads the same uploaded image, also turned.
        Helpers.waitFor(() -> shown(avatar) != null && shown(avatar).getHeight() == 40);
    }

    @Test
    public void noPhotoOrNoBackendIsReported() throws Exception {
        mission1 empty = Robolectric.buildActivity(mission1.class).setup().get();
        // Confirming with nothing picked only shows the pick-a-photo toast.
        empty.findViewById(R.id.konfirmasi).performClick();
        assertEquals("Silahkan Pilih Photo Profile Anda", ShadowToast.getTextOfLatestToast());
        // The backend is stopped for the failed-upload case, and the finally block restarts it
        // even if an assertion fails.
        Helpers.stopBackend();
        try {
            mission1 m1 = pickAndConfirm(mission1.class, sidewaysPhoto());
            // The button reads Uploading.. straight after the click, before the request fails.
            assertEquals("Uploading..", button(m1));
            Helpers.waitFor(() -> "Error: Silahkan Coba Lagi".equals(ShadowToast.getTextOfLatestToast()));
            // After the error toast the button returns to Konfirmasi, so the user can try again.
            assertEquals("Konfirmasi", button(m1));
            // A failed upload leaves nothing saved under misi1.
            assertEquals(null, Func.readObjectFromFile("misi1", m1));
        } finally {
            Helpers.startBackend();
        }
    }

    @Test
    public void groupPhotoIsUploaded() throws Exception {
        mission2 empty = Robolectric.buildActivity(mission2.class).setup().get();
        empty.findViewById(R.id.konfirmasi).performClick();
        // mission2 refuses an empty confirm with its own group-photo toast.
        assertEquals("Silahkan Pilih Photo Kelompok Anda", ShadowToast.getTextOfLatestToast());
        File photo = sidewaysPhoto();
        mission2 m2 = pickAndConfirm(mission2.class, photo);
        Helpers.waitFor(() -> button(m2).equals("Sukses"));
        assertTrue(((App) m2.getApplication()).isMisi2());
        assertServed(((Misson2Model) Func.readObjectFromFile("misi2", m2)).getImage(), photo);
    }

    @Test
    public void friendPhotoIsUploadedWithItsValueAndBackWaits() throws Exception {
        File photo = sidewaysPhoto();
        ActivityController<mission6> controller = Robolectric.buildActivity(mission6.class).setup();
        mission6 m6 = controller.get();
        ((RadioButton) m6.findViewById(R.id.caring)).setChecked(true);
        m6.findViewById(R.id.image).performClick();
        shadowOf(m6).receiveResult(shadowOf(m6).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        m6.findViewById(R.id.konfirmasi).performClick();
        // Back is pressed while the upload is running, and 252 requires that the activity does not
        // finish.
        m6.onBackPressed();
        assertFalse(m6.isFinishing());
        // The activity is paused and stopped mid-upload. The result must still reach its views,
        // because 254 waits for the button text afterwards.
        controller.pause().stop();
        Helpers.waitFor(() -> button(m6).equals("Sukses"));
        Misson6Model saved = (Misson6Model) Func.readObjectFromFile("misi6", m6);
        assertTrue(saved.isCaring_responsibility());
        // Only the chosen radio option is stored as true.
        assertFalse(saved.isCan_do());
        assertServed(saved.getImage(), photo);
        mission6 again = Robolectric.buildActivity(mission6.class).setup().get();
        // A fresh mission6 shows the saved radio choice checked.
        assertTrue(((RadioButton) again.findViewById(R.id.caring)).isChecked());
    }

    /** A gallery whose rows carry no file path column. */
    public static class NoPathProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query, whatever its projection, gets one row with only a display-name column. A
         * lookup for a file path column therefore finds nothing.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name"});
            cursor.addRow(new Object[]{"photo.jpg"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void aPickWithNoFilePathLeavesTheScreenUp() {
        // Registered under the authority gallery, which is the authority of the URI on 284.
        Robolectric.setupContentProvider(NoPathProvider.class, "gallery");
        // The check repeats for each of the three photo missions.
        for (Class<? extends Activity> mission : Arrays.asList(mission1.class, mission2.class, mission6.class)) {
            Activity activity = Robolectric.buildActivity(mission).setup().get();
            activity.findViewById(R.id.image).performClick();
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://gallery/images/1")));
            // A pick that resolves to no file path must be handled without finishing the activity.
            assertFalse(activity.isFinishing());
        }
    }
}
