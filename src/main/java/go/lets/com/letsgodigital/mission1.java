/*
 * Lets the user pick a photo for mission one and upload it with a JSON description of the mission.
 * Tapping the image opens the gallery; onActivityResult resolves the file path, rotates the file,
 * builds a new Misson1Model and shows a thumbnail. Tapping konfirmasi starts an upload through
 * Func.uploadFile, and the UploadBroadcastReceiver, registered in onCreate and unregistered in
 * onDestroy, reports progress, completion, error or cancel back to this activity. A completed
 * upload saves the model as "misi1" and sets the App's mission flag; on the next launch that saved
 * model's image is shown again.
 */
package go.lets.com.letsgodigital;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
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
import go.lets.com.letsgodigital.Model.Misson1Model;

public class mission1 extends AppCompatActivity implements UploadBroadcastReceiver.Delegate{

    /**
     * Request code for the gallery pick; onActivityResult acts only on this value.
     */
    private static final int RESULT_LOAD_IMAGE = 128;
    private static final int REQ_STORAGE = 111;
    private ImageView image;
    private View konfirmasi;
    /**
     * Null until a saved model is read or a photo is picked; Dopost refuses to upload while it is
     * null.
     */
    private Misson1Model m1;
    private String uploadID;
    private final UploadBroadcastReceiver uploadReceiver = new UploadBroadcastReceiver();
    /**
     * Created in setUploadLoading, so progress and completion callbacks that use it assume an
     * upload was started from Dopost.
     */
    private Handler handler;
    private ProgressDialog mProgressDialog;
    private boolean inUploading=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission1);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        image           = (ImageView) findViewById(R.id.image);
        konfirmasi      = findViewById(R.id.konfirmasi);
        uploadReceiver.register(this);

        setListener();

        // A model saved by an earlier finished upload brings back its image; with none, the
        // picture stays as laid out.
        m1 = (Misson1Model) Func.readObjectFromFile("misi1",this);
        if (m1!=null){
            setImageBitmap();
        }

        if (!Func.checkPermissionForReadExtertalStorage(mission1.this)) {
            try {
                Func.requestPermissionForReadExtertalStorage(mission1.this,REQ_STORAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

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
     * An empty or blank image URL loads nothing. The load is sized from the view's current width
     * divided by three.
     */
    private void setImageBitmap() {
        if (m1.getImage()!=null&&!m1.getImage().trim().equals("")) {
            LoadBmp ib = new LoadBmp(image, image.getContext(), null, image.getWidth() / 3);
            ib.execute(m1.getImage());
        }
    }

    private void setListener() {
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Dopost();
            }
        });
    }

    /**
     * The cursor is always closed in the finally block, whichever path gives the result.
     */
    private String getRealPathFromURI(Uri contentURI) {
        String result;
        Cursor cursor = getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // no content provider row, fall back to the URI path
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without data leaves the current model and picture unchanged.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            image.setImageDrawable(null);
            Uri selectedImage = data.getData();
            String path = getRealPathFromURI(selectedImage);

            // Each pick replaces the model, so a saved earlier model is only overwritten on disk
            // once the new upload completes.
            m1 = new Misson1Model();
            Func.doRotate(this, path);
            m1.setImageLocal(path);
            // The remote image name is built from the current user's id, the prefix "1-",
            // Func.EXTFOLDERWORK and ".1".
            m1.setImage("http://api-server.example/images/"+((App)getApplication()).getUserModel().getId()+"/1-"+
                    Func.EXTFOLDERWORK+".1");

            // The thumbnail is decoded at a quarter of the view's width.
            Bitmap bmp = Func.getThumbnailBitmap(this, path, image.getWidth() / 4);
            image.setImageBitmap(bmp);

        }
    }

    private void Dopost() {

        // Without a picked or saved model the user is asked to choose a photo and nothing is sent.
        if (m1==null)
            Toast.makeText(this,"Silahkan Pilih Photo Profile Anda", Toast.LENGTH_LONG).show();
        else {

            String json = Func.getJSONModel(this, m1);
            // The upload sends the local image file with the mission JSON under the field name
            // "json", reporting to uploadReceiver; the returned id is stored in uploadID.
            uploadID    = Func.uploadFile(mission1.this, 1, uploadReceiver, "Upload Photo Profile",m1.getImageLocal(), "http://api-server.example/api/mission", "json", json);
            setUploadLoading();
            // The images folder is deleted right after the upload is handed off, not after it
            // finishes.
            Func.deleteFolder(this,"images");
            inUploading = true;
            ((Button) konfirmasi).setText("Uploading..");
            // The button stays disabled until an error or cancel turns it back on; on success it
            // stays off and reads "Sukses".
            konfirmasi.setEnabled(false);

        }

    }
    public void setUploadLoading() {

        // Progress runs from 0 to 100 in a determinate horizontal dialog, matching the percentage
        // passed to onProgress.
        ProgressDialog progressDialog = Func.showLoadingDialogHorizontal(this, "Upload Photo Profile", "Loading");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);


        progressDialog.setIndeterminate(false);
        mProgressDialog = progressDialog;
        // Made here while handling a click, so the handler is tied to the main thread that the
        // progress and completion updates are posted to.
        handler = new Handler();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        uploadReceiver.unregister(this);
    }

    @Override
    public void onProgress(final int progress) {
        Log.d("upload progress", progress + " ");

        // Before an upload starts there is no dialog, and progress is only logged.
        if (mProgressDialog != null) {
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
        Log.e("totalBytes",""+totalBytes);
    }

    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
        ((Button) konfirmasi).setText("Konfirmasi");
        konfirmasi.setEnabled(true);
        inUploading=false;
        Toast.makeText(mission1.this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();


        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onCompleted(final int serverResponseCode, byte[] serverResponseBody) {

        // The dialog dismissal, button change and saving of "misi1" all run through the handler
        // created when the upload began.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mission1.this, serverResponseCode + " upload complete", Toast.LENGTH_LONG).show();
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                ((Button) konfirmasi).setText("Sukses");
                konfirmasi.setEnabled(false);
                // Saving the model here is what lets onCreate show the uploaded image again later.
                Func.saveObjectToFile("misi1", mission1.this, m1);
                ((App)getApplication()).setMisi1(true);
            }
        });


    }

    public UploadBroadcastReceiver getUploadReceiver() {
        return uploadReceiver;
    }

    @Override
    public void onCancelled() {
        // Cancelling, like an error, re-enables the button so another upload can be started.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        konfirmasi.setEnabled(true);
        ((Button) konfirmasi).setText("Konfirmasi");
    }
}
