/*
 * Lets the user choose between two radio options and posts the choice as a Misson4Model with
 * mission id 4 to the mission endpoint. onCreate restores the choice saved under "misi4". Dopost
 * builds a fresh model and sends it on a background thread through GetJson. On a "success" status,
 * the save, the button change and the app-wide mission flag are posted back to the UI thread.
 */
package go.lets.com.letsgodigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.Misson4Model;

import org.json.JSONObject;

public class mission4 extends AppCompatActivity {


    private View konfirmasi;
    private RadioButton thebest,themost;
    /**
     * Replaced on every submit and written to storage only after the server reports success.
     */
    private Misson4Model m4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission4);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        thebest = (RadioButton) findViewById(R.id.thebest);
        themost = (RadioButton) findViewById(R.id.themost);

        konfirmasi = findViewById(R.id.konfirmasi);
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dopost();

            }
        });
        m4 = (Misson4Model)Func.readObjectFromFile("misi4",this);
        if(m4!=null){
            // Restores both radio states from the saved flags; with no saved model, the layout
            // defaults stay.
            thebest.setChecked(m4.isTo_be_the_best());
            themost.setChecked(m4.isTo_be_the_most());
        }

    }


    private void Dopost() {
        m4 = new Misson4Model();
        m4.setMissionId(4);
        // Exactly one flag ends up true: with thebest checked, best is true and most is false; in
        // every other state, including neither option checked, best is false and most is true.
        if (thebest.isChecked()) {
            m4.setTo_be_the_best(true);
            m4.setTo_be_the_most(false);

        } else {
            m4.setTo_be_the_best(false);
            m4.setTo_be_the_most(true);

        }

        final String json = Func.getJSONModel(this, m4);
        new Thread() {
            @Override
            public void run() {
                GetJson gj = new GetJson("http://campaign.example/api/mission", mission4.this, true, "", "");
                gj.addPostVarVal("json", json);
                // A null reply throws a NullPointerException at jso.has, which the catch turns
                // into the error toast.
                JSONObject jso = (JSONObject) gj.GoGetJson();
                try {
                    // The status match ignores case, so "Success" also passes.
                    if (jso.has("status") && jso.getString("status").equalsIgnoreCase("success")) {

                        konfirmasi.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mission4.this, "Misson Completed", Toast.LENGTH_LONG).show();
                                // Saved only on success, so a failed post keeps the earlier stored
                                // choice.
                                Func.saveObjectToFile("misi4", mission4.this, m4);
                                ((Button) konfirmasi).setText("Sukses");
                                konfirmasi.setEnabled(false);
                                ((App) getApplication()).setMisi4(true);
                            }
                        });
                    } else {
                        // Any status other than success, including a missing one, is sent to the
                        // catch as an exception.
                        throw new Exception("status " + jso.optString("status"));
                    }


                } catch (Exception e) {
                    konfirmasi.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mission4.this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }

}
