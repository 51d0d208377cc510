/*
 * Shows an HTML page in a WebView, chosen by the caption extra: the caption is lowercased and used
 * as a string resource name. Without that extra, the view stays empty.
 */
package go.lets.com.letsgodigital;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

public class CoreDetail extends AppCompatActivity {

    private WebView wv;
    private String captionString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_detail);

        wv=(WebView)findViewById(R.id.wv);

        if(getIntent()!=null && getIntent().hasExtra("caption")){
            captionString=getIntent().getStringExtra("caption");
            String html= Func.getStringResourceByName(captionString.toLowerCase(),this);
            wv.loadData(html, "text/html", "utf-8");
        }
    }
}
