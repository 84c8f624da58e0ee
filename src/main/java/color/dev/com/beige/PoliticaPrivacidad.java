/*
 * Shows the privacy policy by loading the bundled privacy_policy.html asset into the layout's
 * WebView when the activity is created.
 */
package color.dev.com.beige;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class PoliticaPrivacidad extends Activity {
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.politica_privacidad);
        WebView w=findViewById(R.id.webView1);
        w.loadUrl("file:///android_asset/privacy_policy.html");
    }
}
