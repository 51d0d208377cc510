/*
 * Shows eight work-habit checkboxes, restores their states from the model saved under "misi5", and
 * posts the selection as JSON to the mission endpoint. Dopost requires Func.getCheckedStatus on
 * the rootCheck layout with a threshold of 3 to pass. It then builds a fresh Misson5Model with
 * mission id 5 and sends it on a background thread through GetJson. A reply whose status is
 * "success" has the save, the button change and the app-wide mission flag posted back to the UI
 * thread; any other reply, or an exception, shows an error toast.
 */
package go.lets.com.letsgodigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.Misson5Model;

import org.json.JSONObject;

public class mission5 extends AppCompatActivity {


    /**
     * Each checkbox maps one-to-one to a boolean of Misson5Model, both when its state is restored
     * and when it is posted.
     */
    private CheckBox  disiplin,kerjasama,improve,prosedur,efektif,development,deadline,rajin;
    private View konfirmasi;
    private Misson5Model m5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission5);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        disiplin = (CheckBox) findViewById(R.id.disiplin);
        kerjasama = (CheckBox) findViewById(R.id.kerjasama);
        improve = (CheckBox) findViewById(R.id.improve);
        prosedur = (CheckBox) findViewById(R.id.prosedur);
        efektif = (CheckBox) findViewById(R.id.efektif);
        development = (CheckBox) findViewById(R.id.development);
        deadline = (CheckBox) findViewById(R.id.deadline);
        rajin = (CheckBox) findViewById(R.id.rajin);


        // Null when nothing was saved yet, which leaves the checkboxes in their layout state.
        m5 = (Misson5Model)Func.readObjectFromFile("misi5",this);
        if(m5!=null){
            disiplin.setChecked(m5.isKedisiplinan());
            kerjasama.setChecked(m5.isKerjasama());
            improve.setChecked(m5.isImprovement());
            prosedur.setChecked(m5.isBekerja_sesuai_prosedur());
            efektif.setChecked(m5.isBekerja_secara_efektif());
            development.setChecked(m5.isSelf_development());
            deadline.setChecked(m5.isBekerja_sesuai_deadline());
            rajin.setChecked(m5.isLebih_rajin());
        }

        konfirmasi = findViewById(R.id.konfirmasi);
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dopost();
            }
        });
    }

    private void Dopost() {
        // The container whose checkboxes Func.getCheckedStatus counts against the threshold of 3.
        LinearLayout ll = (LinearLayout) findViewById(R.id.rootCheck);
        if(!Func.getCheckedStatus(ll,3)){
            Toast.makeText(this, "Silahkan Check Minimal 3", Toast.LENGTH_LONG).show();
        }else{
            // A new model is built from the current boxes on every submit, so unchecked boxes are
            // sent as false and replace any earlier saved value.
            m5= new Misson5Model();
            m5.setMissionId(5);
            m5.setKedisiplinan(disiplin.isChecked());
            m5.setKerjasama(kerjasama.isChecked());
            m5.setImprovement(improve.isChecked());
            m5.setBekerja_sesuai_prosedur(prosedur.isChecked());
            m5.setBekerja_secara_efektif(efektif.isChecked());
            m5.setSelf_development(development.isChecked());
            m5.setBekerja_sesuai_deadline(deadline.isChecked());
            m5.setLebih_rajin(rajin.isChecked());
            // The JSON is built on the UI thread before the worker starts, so the worker only
            // sends a finished string.
            final  String json = Func.getJSONModel(this,m5);
            // The request runs off the UI thread; results return through konfirmasi.post.
            new Thread() {
                @Override
                public void run() {
                    GetJson gj = new GetJson("http://campaign.example/api/mission", mission5.this, true, "", "");
                    gj.addPostVarVal("json", json);
                    // A null reply makes jso.has throw a NullPointerException, which is caught
                    // below and shows the error toast.
                    JSONObject jso = (JSONObject) gj.GoGetJson();
                    try {
                        // The status match ignores case, so "SUCCESS" also counts as success.
                        if (jso.has("status") && jso.getString("status").equalsIgnoreCase("success")) {

                            konfirmasi.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(mission5.this, "Misson Completed", Toast.LENGTH_LONG).show();
                                    // The model is saved only after success, so a failed post
                                    // keeps the previously saved selection.
                                    Func.saveObjectToFile("misi5", mission5.this,m5);
                                    ((Button) konfirmasi).setText("Sukses");
                                    konfirmasi.setEnabled(false);
                                    ((App)getApplication()).setMisi5(true);
                                }
                            });
                        } else {
                            // A missing or non-success status becomes an exception, so the one
                            // catch handles it the same way as a JSON read error.
                            throw new Exception("status " + jso.optString("status"));
                        }


                    } catch (Exception e) {
                        // Posted to the view because this code runs on the worker thread.
                        konfirmasi.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mission5.this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            }.start();
        }
    }

}
