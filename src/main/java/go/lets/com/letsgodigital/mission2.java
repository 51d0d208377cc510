/*
 * Lets the user pick a group photo from the gallery, shows a thumbnail of it, and uploads it
 * through Func.uploadFile together with a JSON form of a Misson2Model. Tapping the image opens a
 * picker; onActivityResult resolves the file path and builds a fresh model; the confirm view then
 * calls Dopost, which starts the upload and opens a progress dialog. Progress, completion, error
 * and cancel come back through the UploadBroadcastReceiver.Delegate callbacks, which are
 * registered in onCreate and unregistered in onDestroy. On completion the model is saved under the
 * key "misi2" and the app-wide mission flag is set, and onCreate reads that key back to show the
 * stored image again.
 */
package go.lets.com.letsgodigital;

import android.app.Activity;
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
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.LoadBmp;
import go.lets.com.letsgodigital.Model.Misson2Model;

public class mission2 extends AppCompatActivity implements UploadBroadcastReceiver.Delegate{



    private ImageView image;
    private View konfirmasi;
    /**
     * Request code that ties the picker's result to the check in onActivityResult.
     */
    private final static int RESULT_LOAD_IMAGE = 233;
    /**
     * Null until a saved model is loaded or a photo is picked, and Dopost refuses to upload while
     * it is null.
     */
    private Misson2Model m2;
    /**
     * Created only in setUploadLoading, so onProgress and onCompleted, which post to it, depend on
     * Dopost having run first.
     */
    private Handler handler;
    private ProgressDialog mProgressDialog;
    /**
     * Receives upload events and forwards them to this activity's delegate methods.
     */
    private final UploadBroadcastReceiver uploadReceiver = new UploadBroadcastReceiver();

    private static final int REQ_STORAGE = 122;
    private boolean inUploading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission2);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        image = (ImageView) findViewById(R.id.image);
        konfirmasi = findViewById(R.id.konfirmasi);
        uploadReceiver.register(this);
        // Restores the model saved after an earlier successful upload, or null when there is none.
        m2=(Misson2Model) Func.readObjectFromFile("misi2",this);
        if(m2!=null){
            // A blank or whitespace-only remote image string skips loading, and the view keeps its
            // layout default.
            if(m2.getImage()!=null&&!m2.getImage().trim().equals("")) {
                LoadBmp ib = new LoadBmp(image, image.getContext(), m2.getImage(), image.getWidth()/2);
                ib.execute(m2.getImage());
            }

        }

        // Asks for external storage read access when it is not yet granted; an exception from the
        // request is only printed, and the screen still opens.
        if (!Func.checkPermissionForReadExtertalStorage(this)) {
            try {
                Func.requestPermissionForReadExtertalStorage(this,REQ_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        setListener();

    }

    private void setListener() {
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen item's URI returns to onActivityResult under RESULT_LOAD_IMAGE.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, RESULT_LOAD_IMAGE);

            }
        });

        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dopost();
            }
        });
    }
    /**
     * Turns a content URI into a file path by reading the MediaStore DATA column of the first row;
     * when the resolver gives no cursor, the URI's own path is used instead.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) {
            result = contentURI.getPath();
        } else {
            try {
                boolean found = cursor.moveToFirst();
                int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                // a provider with no row or no file path column gives the URI path, as with no cursor
                result = found && idx >= 0 ? cursor.getString(idx) : contentURI.getPath();
            } finally {
                // Closing in finally releases the cursor even when reading a column throws.
                cursor.close();
            }
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick or a missing result intent leaves the current model and preview
        // unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == Activity.RESULT_OK
                && data != null) {
            image.setImageDrawable(null);

            Uri selectedImage = data.getData();
            String path = getRealPathFromURI(selectedImage);
            Func.doRotate(this,path);
            // A new model replaces any loaded one, so the previously saved remote image is dropped
            // from memory until this pick is uploaded and saved.
            m2 = new Misson2Model();
            m2.setImageLocal(path);
            // The remote address is built from the user id, the "2-" prefix and
            // Func.EXTFOLDERWORK; onCreate later loads this string when the saved model is
            // restored.
            m2.setImage("http://campaign.example/images/"+((App)getApplication()).getUserModel().getId()+"/2-"+Func.EXTFOLDERWORK+".2");

            // The thumbnail is requested at a quarter of the view's current width.
            image.setImageBitmap(Func.getThumbnailBitmap(this, path, image.getWidth()/4));

        }
    }

    /**
     * Sends the picked file and the model's JSON, then locks the confirm button until a callback
     * releases it.
     */
    private void Dopost() {

        if(m2==null){
            Toast.makeText(this, "Silahkan Pilih Photo Kelompok Anda", Toast.LENGTH_LONG).show();
        }else {

            // The model is serialized and sent as the "json" form field next to the file at
            // getImageLocal.
            String json = Func.getJSONModel(this, m2);

            Func.uploadFile(this, 2, uploadReceiver, "Upload Photo Kelompok", m2.getImageLocal(), "http://campaign.example/api/mission", "json", json);
            // The dialog and handler are created right after the upload is queued, before any
            // progress callback can use them.
            setUploadLoading();
            inUploading = true;
            Func.deleteFolder(this,"images");
            ((Button) konfirmasi).setText("Uploading..");
            // Disabling confirm blocks a second upload; only onError and onCancelled enable it
            // again.
            konfirmasi.setEnabled(false);

        }

    }
    /**
     * Builds a determinate horizontal dialog from 0 to 100, so the integer progress values are
     * shown as percentages.
     */
    public void setUploadLoading() {
        ProgressDialog progressDialog = Func.showLoadingDialogHorizontal(this, "Upload Photo Group Kelompok", "Uploading");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);

        mProgressDialog = progressDialog;


        handler = new Handler();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadReceiver.unregister(this);
    }

    @Override
    public void onProgress(final int progress) {
        Log.d("upload progress",progress+" ");
        // Updates are skipped until the dialog exists; the handler then carries each value to the
        // thread that created it in setUploadLoading.
        if(mProgressDialog!=null)
            handler.post(new Runnable() {
                @Override
                public void run() {

                    mProgressDialog.setProgress(progress);
                }
            });
    }

    @Override
    public void onProgress(long uploadedBytes, long totalBytes) {
        // Byte counts are only logged; the dialog follows the integer callback.
        Log.e("totalBytes", totalBytes+"");

    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        ((Button) konfirmasi).setText("Konfirmasi");
        konfirmasi.setEnabled(true);
        inUploading = false;
        Toast.makeText(this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
        if(mProgressDialog!=null)
        mProgressDialog.dismiss();
    }

    @Override
    public void onCompleted(final int serverResponseCode, byte[] serverResponseBody) {
        // All completion work runs through the handler, so the UI changes and the save happen on
        // the thread that created it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                Toast.makeText(mission2.this, serverResponseCode+" upload complete", Toast.LENGTH_LONG).show();
                if(mProgressDialog!=null)
                mProgressDialog.dismiss();
                ((Button) konfirmasi).setText("Sukses");
                konfirmasi.setEnabled(false);
                // The model is saved only here, after the server finishes, so a failed upload
                // leaves the earlier stored model on disk.
                Func.saveObjectToFile("misi2", mission2.this,m2);
               ((App)getApplication()).setMisi2(true);
            }
        });

    }

    public UploadBroadcastReceiver getUploadReceiver() {
        return uploadReceiver;
    }


    @Override
    public void onCancelled() {
        if(mProgressDialog!=null)
        mProgressDialog.dismiss();
        konfirmasi.setEnabled(true);
        ((Button) konfirmasi).setText("Konfirmasi");
    }
}
