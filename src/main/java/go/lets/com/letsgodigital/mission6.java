/*
 * Mission 6 screen: the user picks a colleague's photo from the gallery, ticks any of three radio
 * buttons and confirms. The photo and the model's JSON are then uploaded through Func.uploadFile.
 * Progress and the result come back through the UploadBroadcastReceiver.Delegate callbacks, which
 * update a progress dialog and the confirm button. On success the model is saved as "misi6" and
 * the App flag for mission 6 is set, and onCreate reads that same file back to restore the photo
 * and choices. The field m6 stays null until a saved model is read or a photo is picked, and
 * Dopost will not upload without it.
 */
package go.lets.com.letsgodigital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.LoadBmp;
import go.lets.com.letsgodigital.Model.Misson6Model;

public class mission6 extends AppCompatActivity implements UploadBroadcastReceiver.Delegate {

    private RadioButton can_do, teamwork, caring;
    private ImageView image;
    /**
     * Request code that onActivityResult checks to recognise the gallery pick. It differs from
     * REQ_STORAGE, which is used for the permission request.
     */
    private static final int RESULT_LOAD_IMAGE = 324;
    private View konfirmasi;
    /**
     * Stays null until a saved model is loaded or a photo is picked. Dopost uses null to mean no
     * photo has been chosen yet.
     */
    private Misson6Model m6;
    private static final int REQ_STORAGE = 334;
    private final UploadBroadcastReceiver uploadReceiver = new UploadBroadcastReceiver();
    private ProgressDialog mProgressDialog;
    /**
     * Created in setUploadLoading. onProgress and onCompleted post through it, so they rely on an
     * upload having been started from Dopost first.
     */
    private Handler handler;
    /**
     * Set when an upload starts and cleared in onError, onCompleted or onCancelled. While it is
     * true, the back key is ignored.
     */
    private boolean inUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission6);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        image = (ImageView) findViewById(R.id.image);
        konfirmasi = findViewById(R.id.konfirmasi);
        // Registered for the activity's whole life, so a result that comes while it is paused
        // still reaches it.
        uploadReceiver.register(this);

        can_do = (RadioButton) findViewById(R.id.can_do);
        teamwork = (RadioButton) findViewById(R.id.teamwork);
        caring = (RadioButton) findViewById(R.id.caring);

        m6 = (Misson6Model) Func.readObjectFromFile("misi6", this);
        if (m6 != null) {
            setImageBitmap();
        }

        // Storage read permission is asked for up front, because the picked photo is handled by
        // its file path.
        if (!Func.checkPermissionForReadExtertalStorage(this)) {
            try {
                Func.requestPermissionForReadExtertalStorage(this, REQ_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setListener();
    }

    /**
     * Restores a saved model: it starts loading the saved image URL into the view and sets each
     * radio button from the stored flag.
     */
    private void setImageBitmap() {
        if (m6.getImage() != null && !m6.getImage().trim().equals("")) {
            LoadBmp ib = new LoadBmp(image, image.getContext(), null, image.getWidth() / 3);
            ib.execute(m6.getImage());
        }

        can_do.setChecked(m6.isCan_do());
        teamwork.setChecked(m6.isTeamwork());
        caring.setChecked(m6.isCaring_responsibility());
    }

    private void setListener() {
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dopost();
            }
        });

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);
            }
        });
    }

    /**
     * Turns the picked content URI into a file path by reading the media DATA column of the first
     * row.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // no content provider result, use the URI path directly
            result = contentURI.getPath();
        } else {
            try {
                boolean found = cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // a provider with no row or no file path column gives the URI path, as with no cursor
                result = found && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            } finally {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)/*untuk hasil pilihan foto dari galeri*/ {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a gallery result that returns OK with data is handled. A cancelled pick leaves the
        // current photo and model as they were.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
                && null != data) {
            // Clears the old picture before the new thumbnail is set.
            image.setImageDrawable(null);
            Uri selectedImage = data.getData();
            //method getRealPathFromURI() bertujuan mendapatkan path gambar di android
            String path = getRealPathFromURI(selectedImage);

            // Runs on the file before the thumbnail is made, so the thumbnail is built from the
            // file after this step.
            Func.doRotate(this, path);

            // Each pick starts a new model, so flags from a loaded model are dropped. Dopost
            // copies the radio states back in before uploading.
            m6 = new Misson6Model();
            m6.setImageLocal(path);
            // The server image URL is built from the user id and Func.EXTFOLDERWORK, for example
            // id 12 gives ".../images/12/6-" + EXTFOLDERWORK + ".6".
            String urlImage = "http://mission-server.example/images/" + ((App) getApplication()).getUserModel().getId() + "/6-" + Func.EXTFOLDERWORK + ".6";
            m6.setImage(urlImage);

            Func.deleteFolder(this, "images");
            // The thumbnail is made at half the view's current width, for example 400 px gives
            // 200.
            image.setImageBitmap(Func.getThumbnailBitmap(this, path, image.getWidth() / 2));
        }

    }

    private void Dopost() {
        if (m6 == null) {
            Toast.makeText(this, "Silahkan Photo Teman Yang Ter-Core Pendapat Anda", Toast.LENGTH_LONG).show();
        } else {
            // The radio states are read only at confirm time, so the model always carries what is
            // shown on screen then.
            m6.setCan_do(can_do.isChecked());
            m6.setCaring_responsibility(caring.isChecked());
            m6.setTeamwork(teamwork.isChecked());
            String json = Func.getJSONModel(this, m6);
            // Sends the local photo file together with the model's JSON in a "json" field, using 6
            // and the shared receiver so the callbacks come back to this activity.
            Func.uploadFile(this, 6, uploadReceiver, "Upload Photo Teman Ter-Core", m6.getImageLocal(), "http://mission-server.example/api/mission", "json", json);
            // The dialog and its handler are set up before any callback can use them. The button
            // is then disabled so a second upload cannot start while this one runs.
            setUploadLoading();
            inUploading = true;
            ((Button) konfirmasi).setText("Uploading..");
            konfirmasi.setEnabled(false);
        }
    }

    public void setUploadLoading() {
        final ProgressDialog progressDialog = Func.showLoadingDialogHorizontal(this, "Upload Photo Teman Paling Hard-Core", "uploading..");
        progressDialog.setProgress(0);
        // A maximum of 100 means the int progress from onProgress is shown as a percentage.
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);
        mProgressDialog = progressDialog;
        // A Handler made with no arguments is bound to the looper of the thread that creates it,
        // here the UI thread that runs Dopost.
        handler = new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        uploadReceiver.unregister(this);
    }

    @Override
    public void onProgress(final int progress) {
        Log.d("upload progress", progress + " ");
        if (mProgressDialog != null) {
            // The dialog is updated through the handler, so the change runs on the handler's
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.setProgress(progress);
                }
            });
        }
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
        // The byte counts are only logged. The dialog follows the percentage overload.
        Log.e("totalBytes", totalBytes + "");
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        ((Button) konfirmasi).setText("Konfirmasi");
        konfirmasi.setEnabled(true);
        inUploading = false;
        Toast.makeText(this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    @Override
    public void onCompleted(final int serverResponseCode, byte[] serverResponseBody) {
        // Runs through the same handler, so it relies on setUploadLoading having run before.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mission6.this, serverResponseCode + " upload complete", Toast.LENGTH_LONG).show();
                if (mProgressDialog != null)
                    mProgressDialog.dismiss();

                ((Button) konfirmasi).setText("Sukses");
                // Stays disabled on success, so the same mission is not sent twice from this
                // screen.
                konfirmasi.setEnabled(false);
                inUploading = false;

                // The model is saved only here, after the server replied. So a later onCreate
                // restores only an upload that finished.
                Func.saveObjectToFile("misi6", mission6.this, m6);
                ((App) getApplication()).setMisi6(true);
            }
        });
    }

    public UploadBroadcastReceiver getUploadReceiver() {
        return uploadReceiver;
    }

    @Override
    public void onCancelled() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
        inUploading = false;
        konfirmasi.setEnabled(true);
        ((Button) konfirmasi).setText("Konfirmasi");
    }

    @Override
    public void onBackPressed() {
        if (!inUploading) super.onBackPressed();
    }
}
