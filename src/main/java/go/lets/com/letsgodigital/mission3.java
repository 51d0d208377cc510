/*
 * Shows seven value checkboxes, restores their states from the model saved under "misi3", and
 * posts the selection as JSON to the mission endpoint. Dopost requires Func.getCheckedStatus on
 * the rootCheck layout with a threshold of 3 to pass. It then builds a fresh Misson3Model with
 * mission id 3 and sends it on a background thread through GetJson. The reply must carry status
 * "success"; the button change, the save and the app-wide mission flag are posted back to the
 * confirm view so they run on the UI thread. The upload receiver is registered in onResume and
 * unregistered in onPause.
 */
package go.lets.com.letsgodigital;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.Misson3Model;

import org.json.JSONObject;

public class mission3 extends AppCompatActivity {


    /**
     * Each checkbox maps one-to-one to a boolean of Misson3Model, both when its state is restored
     * and when it is posted.
     */
    private CheckBox integrity,Can_Do_Attitude,Do_it_Right,Teamwork,Simplicity,Caring,Diligence;
    private View konfirmasi;
    private Misson3Model m3;
    private Handler handler;
    private ProgressDialog mProgressDialog;
    private final UploadBroadcastReceiver uploadReceiver = new UploadBroadcastReceiver();


    private static final int REQ_STORAGE = 111;

    private final static int RESULT_LOAD_IMAGE = 128;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        integrity = (CheckBox) findViewById(R.id.integrity);
        Can_Do_Attitude = (CheckBox) findViewById(R.id.Can_Do_Attitude);
        Do_it_Right = (CheckBox) findViewById(R.id.Do_it_Right);
        Teamwork = (CheckBox) findViewById(R.id.Teamwork);
        Simplicity = (CheckBox) findViewById(R.id.Simplicity);
        Caring = (CheckBox) findViewById(R.id.Caring);
        Diligence = (CheckBox) findViewById(R.id.Diligence);


        konfirmasi = findViewById(R.id.konfirmasi);
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dopost();

            }
        });
        // Null when nothing was saved yet, which leaves the checkboxes in their layout state.
        m3=(Misson3Model)Func.readObjectFromFile("misi3",this);
        if(m3!=null){
            integrity.setChecked(m3.isIntegrity());
            Can_Do_Attitude.setChecked(m3.isCan_do_attitude());
            Do_it_Right.setChecked(m3.isDo_it_right());
            Simplicity.setChecked(m3.isSimplicity());
            Teamwork.setChecked(m3.isTeamwork());
            Caring.setChecked(m3.isCaring());
            Diligence.setChecked(m3.isDiligent());
        }


    }


    private void Dopost() {
        // The container whose checkboxes Func.getCheckedStatus counts against the threshold of 3.
        LinearLayout ll = (LinearLayout) findViewById(R.id.rootCheck);
        if(!Func.getCheckedStatus(ll,3)){
            Toast.makeText(this, "Silahkan Check Minimal 3", Toast.LENGTH_LONG).show();
        }else{
            // A new model is built from the current boxes on every submit, so unchecking a box
            // clears its value in what gets sent and saved.
            m3= new Misson3Model();
            m3.setMission_id(3);
            m3.setIntegrity(integrity.isChecked());
            m3.setCan_do_attitude(Can_Do_Attitude.isChecked());
            m3.setDo_it_right(Do_it_Right.isChecked());
            m3.setTeamwork(Teamwork.isChecked());
            m3.setSimplicity(Simplicity.isChecked());
            m3.setCaring(Caring.isChecked());
            m3.setDiligent(Diligence.isChecked());

            final  String json = Func.getJSONModel(this,m3);
            // The request runs on a plain thread, off the UI thread; every result reaches the UI
            // through konfirmasi.post.
            new Thread() {
                @Override
                public void run() {
                    GetJson gj = new GetJson("http://campaign.example/api/mission", mission3.this, true, "", "");
                    gj.addPostVarVal("json", json);
                    // A null reply makes jso.has throw a NullPointerException, which lands in the
                    // catch below and shows the same error toast as a failed status.
                    JSONObject jso = (JSONObject) gj.GoGetJson();
                    try {
                        // The status match ignores case, so "SUCCESS" also counts as success.
                        if (jso.has("status") && jso.getString("status").equalsIgnoreCase("success")) {

                            konfirmasi.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mission3.this, "Misson Completed", Toast.LENGTH_LONG).show();
                                    ((Button) konfirmasi).setText("Sukses");
                                    konfirmasi.setEnabled(false);

                                    // The model is saved only after success, so a failed post
                                    // keeps the previously saved selection on disk.
                                    Func.saveObjectToFile("misi3", mission3.this,m3);
                                    ((App)getApplication()).setMisi3(true);

                                }
                            });
                        } else {
                            // A non-success status is turned into an exception, so one catch
                            // handles both a bad status and a JSON read error.
                            throw new Exception("status " + jso.optString("status"));
                        }


                    } catch (Exception e) {
                        konfirmasi.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted because this code runs on the worker thread and a toast
                                // must be shown from the UI thread.
                                Toast.makeText(mission3.this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }.start();
        }

    }


    /**
     * Opens a determinate horizontal dialog from 0 to 100 and creates the handler on the calling
     * thread.
     */
    public void setUploadLoading() {
        ProgressDialog progressDialog = Func.showLoadingDialogHorizontal(this, "Upload Photo Profile", "Loading");
        progressDialog.setProgress(0);
        progressDialog.setMax(100);
        progressDialog.setIndeterminate(false);

        mProgressDialog = progressDialog;


        handler = new Handler();
    }





    @Override
    protected void onResume() {
        super.onResume();
        // Registered while the screen is in front and unregistered in onPause, so each register is
        // paired with one unregister.
        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        uploadReceiver.unregister(this);
    }

}
