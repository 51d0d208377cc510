/*
 * Screen that checks a typed verification code against one expected code. On a match, it installs
 * the user in the App object and moves on to MainActivity. The expected code and user come from
 * the launching intent, or from saved files when there is no intent; a missing or blank code sends
 * the user straight to MainActivity. The resend button posts the phone number and code to an SMS
 * endpoint on a background thread. On success it stores both under the same keys the no-intent
 * path reads back.
 */
package go.lets.com.letsgodigital;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import go.lets.com.letsgodigital.ImageFunc.GetJson;
import go.lets.com.letsgodigital.Model.UserModel;

import org.json.JSONObject;

public class Confirm extends AppCompatActivity {

    private EditText confirmCode;
    private TextView hp;
    private View konfirmasi;
    private String code;
    private UserModel User;
    private Button resend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);

        confirmCode =(EditText)findViewById(R.id.confirmCode);
        hp=(TextView)findViewById(R.id.hp);
        konfirmasi=findViewById(R.id.konfirmasi);
        resend=(Button)findViewById(R.id.resend);

        if(getIntent()!=null){
            if(getIntent().hasExtra("user")){
                User=(UserModel)getIntent().getSerializableExtra("user");
            }
            // Read even without a user extra; an absent code becomes null and triggers the
            // redirect below.
            code=getIntent().getStringExtra("code");
        }else{
            User=(UserModel)Func.readObjectFromFile("user",this);
            code=(String)Func.readObjectFromFile("codeVer",this);

        }
        //if get code empty get out
        if(code==null || code.trim().equals("")){
            Intent I=new Intent(this,MainActivity.class);
            startActivity(I);
            finish();
            return;
        }
        konfirmasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive match against the expected code.
                if(confirmCode.getText().toString().equalsIgnoreCase(code)){
                    // Overwrites the stored code with an empty string, which the blank-code check
                    // treats as nothing left to confirm.
                    Func.saveObjectToFile("codeVer",Confirm.this,"");
                    ((App) getApplication()).setUser(User);
                    Toast.makeText(Confirm.this,"Confirmed", Toast.LENGTH_LONG).show();
                    Intent I=new Intent(Confirm.this,MainActivity.class);
                    startActivity(I);
                    finish();
                }else{
                    Toast.makeText(Confirm.this,"Kode Konfirmasi Salah", Toast.LENGTH_LONG).show();
                }

            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DoResend();
            }
        });
        hp.setText("No Anda "+User.getNope());
    }

    private void DoResend(){
        new Thread() {
            public void run() {
                try {
                    GetJson gjsms = new GetJson("http://backend.example/api/sms", Confirm.this, true, "", "");

                    // The request body is one form field, json, holding the phone number and a
                    // message that embeds the same code; no new code is generated.
                    gjsms.addPostVarVal("json", new JSONObject().put("handphone", User.getNope()).put("msg", "Kode Aktivasi Anda " + code).toString());

                    JSONObject jsoSMS = (JSONObject) gjsms.GoGetJson();
                    // Only a status of exactly "success" counts; a null reply, a missing status or
                    // any other value falls through to the failure toast.
                    if (jsoSMS != null && jsoSMS.has("status") && jsoSMS.getString("status").equals("success")) {
                        Func.saveObjectToFile("codeVer",Confirm.this,code);
                        Func.saveObjectToFile("user",Confirm.this,User);

                    }else{
                        // A toast must be shown on the UI thread, so this worker thread posts it
                        // to the button's view queue.
                        resend.post(new Runnable(){
                            public void run(){
                                Toast.makeText(Confirm.this,"Send Message Failed", Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } catch (Exception ex) {
                    resend.post(new Runnable(){
                        public void run(){
                            Toast.makeText(Confirm.this,"Send Message Failed", Toast.LENGTH_LONG).show();
                        }
                    });
                }

            }
        }.start();
    }
    private void DoCountDown(){
        resend.setEnabled(false);

        new Thread() {
            public void run() {
                int t=30;
                while (t>0) {
                    try {
                        sleep(1000);
                        // Copied into a final local because the anonymous Runnable cannot capture
                        // the changing t; the label counts down from 30 to 1.
                        final int finalT = t;
                        resend.post(new Runnable() {
                            @Override
                            public void run() {
                                resend.setText("Kirim Ulang " + finalT);
                            }
                        });
                    } catch (InterruptedException e) {
                    }
                    t--;
                }
                resend.post(new Runnable() {
                    @Override
                    public void run() {
                        resend.setText("Kirim Ulang Kode");
                        resend.setEnabled(true);
                    }
                });
            }
        }.run();
    }
}
