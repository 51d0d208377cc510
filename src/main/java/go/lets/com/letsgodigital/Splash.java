/*
 * Shows the splash layout for waitLong milliseconds (2000), then picks the next screen from state
 * saved on disk. onCreate reads the saved user and confirmation code, and only then schedules the
 * delayed switch on the logo view. A non-blank code goes to Confirm; otherwise a saved user is
 * stored in the App and MainActivity opens; otherwise Login opens.
 */
package go.lets.com.letsgodigital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import go.lets.com.letsgodigital.Model.UserModel;

public class Splash extends Activity {

    private long waitLong = 2000;
    private boolean toConfirm = false;
    private String code = null;
    private UserModel user;

    private void goWaitAndAnimateEnd(){
        // mLogo must already be assigned, which is why onCreate finds the logo before calling this
        // method.
        mLogo.postDelayed(new Runnable() {

            @Override
            public void run() {

                // Confirm wins whenever a non-blank code is stored, even if a user file also
                // exists, as happens right after Login saves both.
                if(toConfirm){
                    Intent I = new Intent(Splash.this, Confirm.class);
                    I.putExtra("code",code);
                    I.putExtra("user",user);
                    startActivity(I);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_longer);
                    finish();
                }
                else if (user!=null)  {
                    ((App)getApplication()).setUser(user);
                    Intent I = new Intent(Splash.this,MainActivity.class);
                    startActivity(I);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_longer);
                    finish();
                }
                else {
                    Intent I = new Intent(Splash.this, Login.class);
                    startActivity(I);
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out_longer);
                    finish();
                }
            }
        }, waitLong);
    }






    private View mLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.fade_in, 0);
        setContentView(R.layout.activity_splash);
        mLogo = findViewById(R.id.logo);

        // Both reads may give null; a null or blank code leaves toConfirm false.
        user = (UserModel)Func.readObjectFromFile("user",this);
        code = (String)Func.readObjectFromFile("codeVer",this);
        if (code!=null  && !code.trim().equals("")){
            toConfirm=true;
        }

        goWaitAndAnimateEnd();
    }




}
