/*
 * Closing screen shown after boosting stops, with a banner ad, a rate button and a close button.
 * Rate opens the store listing, trying the store app's market URI first and the web page second.
 * Close finishes every activity in the task's affinity. Back returns RESULT_OK to the caller with
 * an on_back flag. The banner comes from the shared AdManager, and its pause, resume and destroy
 * follow the activity's own lifecycle.
 */
package evbetra.app.speakerlouder90.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evbetra.app.speakerlouder90.LoudlyApp;
import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.utils.AdManager;
import evbetra.app.speakerlouder90.utils.CommonFunc;
import evbetra.app.speakerlouder90.utils.SharedPrefManager;

public final class StopBoostActivity extends AppCompatActivity implements View.OnClickListener {

    private AdView adView;
    private AdManager adManager;
    private Button btnClose;
    private Button btnRate;

    /**
     * Logs under the "MainActivity" tag to logcat and to the Crashlytics breadcrumb log.
     */
    private void logError(String message, Throwable t) {
        Log.e("MainActivity", message, t);
        FirebaseCrashlytics.getInstance().log("E/MainActivity: " + message);
    }

    @Override
    public void onBackPressed() {
        // Reuses the launching intent as the result, flagging on_back = true.
        Intent data = getIntent();
        // The extra lets the calling activity tell a back press apart from other ways this screen
        // closes. It is also written into this activity's own intent.
        data.putExtra("on_back", true);

        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close: {
                // Finishes this activity and all activities below it with the same affinity, so
                // the caller does not get the on_back result.
                finishAffinity();
                break;
            }
            case R.id.btn_rate: {
                Context context = this.getApplicationContext();
                // The market URI is handled by an installed store app. If none can handle it,
                // ActivityNotFoundException triggers the web fallback below.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Opens the store as its own document task and keeps it out of this task's
                // history, so returning does not land back in the store.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                try {
                    this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    context = this.getApplicationContext();
                    Uri uri2 = Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName());
                    // This fallback is not wrapped in a try. If nothing can open the web URL
                    // either, the exception propagates.
                    this.startActivity(new Intent(Intent.ACTION_VIEW, uri2));
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_boost);

        SharedPrefManager.Companion.getInstance(this, "app_session");

        LoudlyApp loudlyApp = LoudlyApp.Companion.getInstance();
        AdManager tempAdManager = null;
        // When the app instance or its ad manager is missing, adManager and adView stay null. The
        // lifecycle methods below check adView before use.
        if (loudlyApp != null) {
            tempAdManager = loudlyApp.getAdManager();
        }
        adManager = tempAdManager;

        AdView tempAdView = null;
        if (tempAdManager != null) {
            // Find the Ad Container
            FrameLayout adContainer = findViewById(R.id.fl_ad_container);

            // Load Banner Ad
            tempAdView = tempAdManager.loadBannerAd(this, adContainer, AdSize.BANNER);
        }
        adView = tempAdView;

        CommonFunc.INSTANCE.onAccessibilityButtonClick(this, null);
        btnClose = findViewById(R.id.btn_close);

        btnRate = findViewById(R.id.btn_rate);
        // Listeners are attached only to buttons that the layout actually contains.
        if (btnRate != null) {
            btnRate.setOnClickListener(this);
        }
        if (btnClose != null) {
            btnClose.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        logError("onDestroy", null);
        if (adView != null) {
            // Released before super.onDestroy so the banner stops its work while the activity is
            // still valid.
            adView.destroy();
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        logError("onPause", null);
        if (adView != null) {
            // Paused before super.onPause and resumed after super.onResume, mirroring the order of
            // the activity's own lifecycle.
            adView.pause();
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        logError("onResume", null);
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
