/*
 * Registers a user from the entered NIK, phone and email, then sends a confirmation code by SMS
 * and opens the Confirm screen. A tap on the Login view runs validateit, which builds the shared
 * User field; Dopost then posts that model as JSON to the register endpoint on a background
 * thread. The response fills in the model, and the returned confirmation code goes out through the
 * SMS endpoint. Only when the SMS call succeeds are the code and the user saved to files and the
 * Confirm activity started. Every toast and screen change from the worker goes through login.post.
 */
package go.lets.com.letsgodigital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.UserModel;

import org.json.JSONObject;

public class Login extends AppCompatActivity {

    private TextView nik;
    private TextView nope;
    private View    login;
    private TextView    email;
    /**
     * Built by validateit and read by Dopost, so it holds the user from the most recent valid tap.
     */
    private UserModel   User;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        nik     =  (TextView) findViewById(R.id.nik);
        nope    =  (TextView) findViewById(R.id.nope);
        email   =  (TextView) findViewById(R.id.email);
        login   =  findViewById(R.id.Login);
        // Registration starts only when validation passes; a failed check has already shown its
        // own toast.
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateit())
                    Dopost();
            }
        });
    }

    private void Dopost() {
        // The worker keeps this local copy, so a later tap that replaces the field does not change
        // the request already in flight.
        final UserModel User = this.User;
        new Thread() {
            public void run() {


                String json = Func.getJSONModel(Login.this, User);

                GetJson gj = new GetJson("http://api-server.example/api/register", Login.this, true, "", "");
                gj.addPostVarVal("json", json);
                // If the call gives back null, the has() call below throws inside the try and the
                // catch shows the generic error toast.
                JSONObject jso = (JSONObject) gj.GoGetJson();
                try {

                    // Success needs a status of "success" in any letter case plus a data object.
                    // Otherwise a non-empty msg from the server is shown, and failing that a
                    // default toast.
                    if (jso.has("status") && jso.getString("status").equalsIgnoreCase("success") && jso.has("data")) {
                        JSONObject data = jso.getJSONObject("data");
                        if (data == null) {
                            Toast.makeText(Login.this, "Error..", Toast.LENGTH_LONG);
                        } else {
                            final int     id          	=  data.getInt("id");
                            String        nama          = data.getString("name");
                            String        cabang        = data.getString("cabang");
                            String        group         = data.getString("group");
                            String        gender         = data.getString("gender");
                            // The score is overwritten only when the server sends total_score;
                            // otherwise the model keeps whatever it had.
                            if (data.has("total_score")&&data.getString("total_score")!=null){
                                User.setScore(data.getString("total_score"));
                            }
                            User.setId(id);
                            User.setName(nama);
                            User.setCabang(cabang);
                            User.setGroup(group);
                            User.setGender(gender);

                            // The same data object is handed on for mission parsing before the SMS
                            // step.
                            Func.getJSONMissions(Login.this,data);


                            // The code goes to the phone saved in the model, so a user who entered
                            // only an email gets an empty handphone value in the SMS request.
                            final String   codeVer		= data.getString("confirmation_code");
                            GetJson gjsms = new GetJson("http://api-server.example/api/sms", Login.this, true, "", "");
                            gjsms.addPostVarVal("json", new JSONObject().put("handphone", User.getNope()).put("msg", "Kode Aktivasi Anda " + codeVer).toString());
                            JSONObject jsoSMS = (JSONObject) gjsms.GoGetJson();

                            // Unlike the register check, this comparison is case-sensitive. The
                            // saved codeVer and user files are what Splash reads on the next
                            // launch to send the user back to Confirm.
                            if (jsoSMS!=null && jsoSMS.has("status")&&jsoSMS.getString("status").equals("success")){
                                Func.saveObjectToFile("codeVer",Login.this,codeVer);
                                Func.saveObjectToFile("user",Login.this,User);


                                // Posting to the button's view runs the activity change on the
                                // main thread instead of this worker.
                                login.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent I = new Intent(Login.this, Confirm.class);
                                        I.putExtra("code",codeVer);
                                        I.putExtra("user",User);
                                        startActivity(I);
                                        finish();
                                    }
                                });
                            }
                            else {
                                login.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(Login.this,"Send " +
                                                "Message Failed", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }



                        }
                    }else if (jso.has("msg")&&!jso.getString("msg").equals("")){
                        final String msg = jso.getString("msg");
                        login.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Login.this,msg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                    else {
                        login.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Login.this,"Pastikan NIK Anda " +
                                        "Terdaftar", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                } catch (Exception e) {
                    // Reached for any JSON error, such as a missing key like cabang, and for a
                    // null response.
                    login.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Login.this,"Error..", Toast.LENGTH_LONG).show();
                        }
                    });
                }


            }




        }.start();
    }

    /**
     * Returns true only after building a new UserModel. NIK is required, and at least one of phone
     * or email must be filled; blanks count as empty after trimming.
     */
    private boolean validateit(){
        if (nik.getText().toString().trim().equals("")){
            Toast.makeText(Login.this,"NIK Harus Diisi", Toast.LENGTH_LONG).show();
        }
        else if (nope.getText().toString().trim().equals("")&& email.getText().toString().trim().equals("")){
            Toast.makeText(Login.this,"No Handphone Atau email Harus Diisi", Toast.LENGTH_LONG).show();
        }
        else {
            User = new UserModel();
            User.setNope(nope.getText().toString().trim());
            User.setEmail(email.getText().toString().trim());
            User.setNIK(nik.getText().toString().trim());

            // The username is the phone when one is given, else the email, and it is taken from
            // the raw, untrimmed field text.
            if (!nope.getText().toString().trim().equals("")){
                User.setUsername(nope.getText().toString());
            }
            else User.setUsername(email.getText().toString());
            return true;
        }
        return false;
    };


}
