/*
 * Mission 7 screen: the user taps one of three mood views and then confirms. Each tap sets exactly
 * one of the three flags on a Misson7Model and shows a matching label. Dopost turns the model into
 * JSON on the UI thread and posts it from a background thread through GetJson. Results are sent
 * back to the UI thread through konfirmasi.post. A "success" status saves the model as "misi7" and
 * sets the App flag, and onCreate reads that file to restore the last saved mood.
 */
package go.lets.com.letsgodigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.Misson7Model;

import org.json.JSONObject;

public class mission7 extends AppCompatActivity {

    private View senang, biasa, sedih;

    private View konfirmasi;

    private TextView desc;

    /**
     * Never null after onCreate: it is either the saved model or a new one.
     */
    private Misson7Model m7;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mission7);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        senang = findViewById(R.id.senang);
        biasa = findViewById(R.id.biasa);
        sedih = findViewById(R.id.sedih);
        desc = (TextView) findViewById(R.id.desc);
        // The listeners are attached before m7 is assigned, but they read m7 only when tapped,
        // which happens after onCreate has finished.
        setListener();

        m7 = (Misson7Model) Func.readObjectFromFile("misi7", this);
        if (m7 == null) {
            m7 = new Misson7Model();
        } else {
            // If a saved model has more than one flag set, the last check wins, in this order:
            // biasa, then senang, then sedih. The tap listeners always leave only one flag set.
            if (m7.isBiasa())
                desc.setText("Biasa");
            if (m7.isSenang())
                desc.setText("Senang");
            if (m7.isSedih())
                desc.setText("Sedih");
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
        // The JSON is built before the thread starts. It is a fixed snapshot of the current
        // choice, and taps made during the request do not change it.
        final String json = Func.getJSONModel(this, m7);
        // The network call runs off the main thread. Toasts and the save are sent back to the UI
        // thread with konfirmasi.post.
        new Thread() {
            public void run() {
                GetJson gj = new GetJson("http://mission-server.example/api/mission", mission7.this, true, "", "");
                gj.addPostVarVal("json", json);
                // If GetJson returns null, the has call throws, and the catch below shows the
                // error toast.
                JSONObject jso = (JSONObject) gj.GoGetJson();

                try {
                    // Only a "status" of "success", in any letter case, counts as done. Any other
                    // reply, or an exception, leaves the mission unmarked and shows the error.
                    if (jso.has("status") && jso.getString("status").equalsIgnoreCase("success")) {

                        konfirmasi.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mission7.this, "Misson Completed", Toast.LENGTH_LONG).show();
                                // Saved only after a success reply, so reopening the screen
                                // restores only a mood the server accepted.
                                Func.saveObjectToFile("misi7", mission7.this, m7);

                                ((App) getApplication()).setMisi7(true);
                            }
                        });

                    } else {
                        // A status such as "failed" is turned into an exception, so it shares the
                        // single error path below.
                        throw new Exception("status " + jso.optString("status"));
                    }
                } catch (Exception e) {
                    konfirmasi.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mission7.this, "Error: Silahkan Coba Lagi", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }.start();
    }


    private void setListener() {
        // Each handler sets one flag and clears the other two, so the model always holds at most
        // one mood.
        senang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m7.setSenang(true);
                m7.setBiasa(false);
                m7.setSedih(false);
                desc.setText("Senang");
            }
        });
        biasa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m7.setSenang(false);
                m7.setBiasa(true);
                m7.setSedih(false);
                desc.setText("Biasa");
            }
        });
        sedih.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m7.setSenang(false);
                m7.setBiasa(false);
                m7.setSedih(true);
                desc.setText("Sedih");
            }
        });
    }

}
