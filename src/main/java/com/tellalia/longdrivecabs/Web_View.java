/*
 * Shows one of five web pages in a WebView, chosen by the "MyKey" extra.
 */
package com.tellalia.longdrivecabs;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

public class Web_View extends AppCompatActivity {

    /**
     * Fully qualified because this package has its own class named WebView.
     */
    private android.webkit.WebView webView;
    private ProgressBar simpleProgressBar;
    private ProgressDialog Loadingdialog;
    private String TAG = "About_Us_Activity";
    private String About_us_URL = "https://taxi-company.example/about-us/";
    private String refund_policy_URL = "https://taxi-company.example/refund-policy/";
    private String terms_conditions_URL = "https://taxi-company.example/terms-and-conditions/";
    private String privacy_policy_URL = "https://taxi-company.example/privacy-policy/";
    private String contact_us_URL = "https://taxi-company.example/contact-us/";
    /**
     * Read in onStart; it picks the page and the dialog title.
     */
    private String mykey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web__view);

        // Connect the Views
        webView = findViewById(R.id.webView);
        simpleProgressBar = findViewById(R.id.simpleProgressBar);
        // Set up once here with a fixed message and no way for the user to dismiss it; onStart
        // only sets the title.
        Loadingdialog = new ProgressDialog(this);
        Loadingdialog.setMessage("Loading...");
        Loadingdialog.setCancelable(false);
        Loadingdialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mykey = getIntent().getExtras().getString("MyKey");
        // A key that matches no case loads nothing and never shows the dialog. The page is picked
        // again on every onStart.
        switch (mykey) {
            case "About_us":
                Loadingdialog.setTitle("About Us");
                Loadingdialog.show();
                loadpage(About_us_URL);
                break;
            case "privacy_policy":
                Loadingdialog.setTitle("Privacy Policy");
                Loadingdialog.show();
                loadpage(privacy_policy_URL);
                break;
            case "Refund_policy":
                Loadingdialog.setTitle("Refund Policy");
                Loadingdialog.show();
                loadpage(refund_policy_URL);
                break;
            case "terms":
                Loadingdialog.setTitle("Terms & Conditions");
                Loadingdialog.show();
                loadpage(terms_conditions_URL);
                break;
            case "contact_us":
                Loadingdialog.setTitle("Contact");
                Loadingdialog.show();
                loadpage(contact_us_URL);
                break;
        }

    }

    /**
     * Turns on JavaScript and wide-viewport overview mode so the page is fitted to the screen
     * width. The dialog is dismissed as soon as loadUrl returns, not when the page finishes
     * loading.
     */
    private void loadpage(String URL) {
        // load page in webview
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.loadUrl(URL);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        Loadingdialog.dismiss();

    }
}
