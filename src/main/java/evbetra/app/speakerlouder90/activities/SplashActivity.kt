/*
 * Splash screen that starts two ad SDKs, begins loading an interstitial and shows a loading
 * dialog, then after a delay opens MainActivity and closes itself. The delayed coroutine is stored
 * in a field so onDestroy can cancel it. goToMain sets a preference flag and dismisses the dialog
 * before navigating. All tracing goes through logError.
 */
package evbetra.app.speakerlouder90.activities

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AlertDialog
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.firebase.crashlytics.FirebaseCrashlytics
import evbetra.app.speakerlouder90.LoudlyApp
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.utils.CommonFunc
import evbetra.app.speakerlouder90.utils.IapBaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashActivity : IapBaseActivity() {
    /**
     * Kept so goToMain can dismiss the dialog that onCreate shows.
     */
    private var progressDialog: AlertDialog? = null
    private var waitJob: Job? = null
    /**
     * Writes to Logcat at error level and to the Crashlytics breadcrumb log, even for normal flow
     * steps such as onCreate.
     */
    private fun logError(msg: String, t: Throwable? = null) {
        Log.e("SplashActivity", msg, t)
        FirebaseCrashlytics.getInstance().log("E/SplashActivity: $msg")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        logError("onCreate")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        MobileAds.initialize(this)
        AudienceNetworkAds.initialize(this)

        // If the app instance or its adManager is null, no interstitial loads, but the splash
        // still continues.
        LoudlyApp.getInstance()?.adManager?.loadInterstitial(this)

        progressDialog = CommonFunc.createLoadingDialog(this, getString(R.string.loading_wait))
        progressDialog?.show()

        // Keep the splash screen up for 4 seconds, then open the main screen; leaving the screen
        // cancels the wait in onDestroy
        waitJob = GlobalScope.launch(Dispatchers.Main) {
            delay(4000)
            withContext(Dispatchers.Main) {
                logError("after " + 4000 + " millis : goNext")
                goToMain()
            }
        }
    }

    override fun onDestroy() {
        waitJob?.cancel()
        super.onDestroy()
    }

    private fun goToMain() {
        logError("goNext")
        // Skipped silently when the app instance or prefs is null.
        LoudlyApp.getInstance()?.prefs?.putBoolean("tutorial2", true)

        if (!isFinishing) {
            if (progressDialog != null && progressDialog!!.isShowing) {
                try {
                    progressDialog!!.dismiss()
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash from the back stack, so pressing Back in MainActivity does
        // not return here.
        finish()
    }
}
