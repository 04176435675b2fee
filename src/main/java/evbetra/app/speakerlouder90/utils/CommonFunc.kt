/*
 * Gathers app-wide helpers: dialogs, checks of the overlay, accessibility and
 * notification-listener settings, a per-package enable lookup, click counting that triggers
 * interstitial ads, and a premium-pass timer kept in preferences. requestSpecialPermission walks
 * the permission checks in a fixed order, and the calling activity receives the settings results
 * under request codes 102 and 103. isPackageEnabled prefers a user-edited saved entry and falls
 * back to a JSON list. Click counters live in RemoteConfigUtil and pass through
 * buttonClickCountCal, which returns the new count for the caller to store back.
 */
package evbetra.app.speakerlouder90.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import evbetra.app.speakerlouder90.LoudlyApp
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.apps.InstalledApp
import evbetra.app.speakerlouder90.service.FloatingWidgetService
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object CommonFunc {

    var overlayGranted: Boolean = false
    var accessibilityGranted: Boolean = false

    /**
     * The positive button reports true and dismisses; the negative button reports false and relies
     * on the dialog's default dismissal. When cancelable is true, closing by back press or outside
     * touch invokes no callback at all.
     */
    fun showDialog(context: Context, message: String? = "", title: String = "", cancelable: Boolean = false, callback: ((Boolean) -> Unit)? = null) {
        val builder = AlertDialog.Builder(context)
        builder.setIcon(ContextCompat.getDrawable(context, R.drawable.ic_contact))
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(cancelable)
        builder.setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
            callback?.invoke(true)
            dialog.dismiss()
        }
        builder.setNegativeButton(context.getString(R.string.cancel)) { _, _ ->
            callback?.invoke(false)
        }
        val alert = builder.create()
        alert.show()
    }

    @SuppressLint("InlinedApi")
    fun requestSpecialPermission(context: Activity) {
        if (Build.VERSION.SDK_INT < 22) {
        } else if (!canDrawOverlays(context as Context)) {
            showDialog(context, context.getString(R.string.pm_overlay)) {
                if (it) {
                    // start activity for action permission to turn on overlay def settings
                    context.startActivityForResult(Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + context.packageName)), 102)
                }
            }
        } else if (!isAccessibilityServiceEnabled(context as Context)) {
            showDialog(context, context.getString(R.string.pm_accessibility)) {
                if (it) {
                    // open the accessibility settings
                    context.startActivityForResult(Intent("android.settings.ACCESSIBILITY_SETTINGS"), 103)
                }
            }
        }
    }

    /**
     * Returns the dialog without showing it. Because it is not cancelable, the caller must both
     * show it and dismiss it.
     */
    fun createLoadingDialog(context: Context, msg: String): androidx.appcompat.app.AlertDialog {
        // inflate the loading dialog layout
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.dialog_data_loading, null)
        view.findViewById<TextView>(R.id.tv_msg).text = msg

        return androidx.appcompat.app.AlertDialog.Builder(context)
            .setView(view).setCancelable(false).create()
    }

    /**
     * A saved entry counts only if the user edited it; otherwise the answer comes from the JSON
     * text. Example: a saved entry for a package with userEdited false is ignored, and that
     * package is looked up in firebaseList instead.
     */
    fun isPackageEnabled(mPackageName: String, sharedPrefList: ArrayList<InstalledApp>, firebaseList: String): Boolean {
        val installedAppSharedPref = sharedPrefList.find { it.packageName == mPackageName && it.userEdited }
        return if (installedAppSharedPref != null) installedAppSharedPref.state else readEnableState(mPackageName, firebaseList)
    }

    /**
     * Expects text shaped as an object whose list array holds items with package_name and
     * enable_state. Returns false for null or empty text, a missing list key, or a package not in
     * the list, and the first matching item wins. Malformed JSON or an item lacking either field
     * throws JSONException to the caller.
     */
    private fun readEnableState(packageName: String?, jsonText: String?): Boolean {
        var enableState = false
        if (!jsonText.isNullOrEmpty()) {
            val jsonObject = JSONObject(jsonText)
            if (jsonObject.has("list")) {
                val jsonRootObject = jsonObject.getJSONArray("list")
                for (i in 0 until jsonRootObject.length()) {
                    val jsonObjectItem = jsonRootObject.getJSONObject(i)
                    if (jsonObjectItem.getString("package_name") == packageName) {
                        enableState = jsonObjectItem.getBoolean("enable_state")
                        break
                    }
                }
            }
        }
        return enableState
    }

    /**
     * Matches by substring on the setting's text, looking for the package name, a slash and the
     * service's canonical class name. Returns false when the setting is absent.
     */
    fun isAccessibilityServiceEnabled(context: Context): Boolean {
        var accessibilityEnabled = false
        try {
            val settingValue =
                Settings.Secure.getString(context.contentResolver, "enabled_accessibility_services")
            if (settingValue != null) {
                if (settingValue.contains(
                        context.packageName + "/" + FloatingWidgetService::class.java.canonicalName
                    )
                ) {
                    accessibilityEnabled = true
                }
            }
        } catch (ignored: Settings.SettingNotFoundException) {
        }
        return accessibilityEnabled
    }

    /**
     * Each colon-separated entry is parsed as a flattened component name, and any listener from
     * this package counts. Entries that fail to parse are skipped. Below API 22 it reports true
     * without checking.
     */
    fun isNotificationListenerEnabled(context: Context): Boolean {
        if (Build.VERSION.SDK_INT < 22) return true
        val settingValue =
            Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        if (!TextUtils.isEmpty(settingValue)) {
            val names: Array<String> = settingValue.split(":")
                .toTypedArray()
            for (i in names.indices) {
                val componentName = ComponentName.unflattenFromString(
                    names[i]
                )
                if (componentName != null) {
                    if (TextUtils.equals(
                            context.packageName,
                            componentName.packageName
                        )
                    ) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Overlay permission is granted at install before API 23, so only newer versions query
     * Settings.
     */
    fun canDrawOverlays(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < 23) true else Settings.canDrawOverlays(context)
    }

    fun addDivider(context: Context, recyclerView: RecyclerView) {
        val dividerItemDecoration =
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        val divider = ContextCompat.getDrawable(context, R.drawable.list_divider)!!
        dividerItemDecoration.setDrawable(divider)
        recyclerView.addItemDecoration(dividerItemDecoration)
    }

    /**
     * Overlay clicks are measured against the adButtonClick target, while accessibility clicks
     * below use adScreenOpen.
     */
    fun onOverlayButtonClick(context: Context, callback: AdManager.InterstitialCallback? = null) {
        RemoteConfigUtil.overLayButtonClickCount =
            buttonClickCountCal(context, RemoteConfigUtil.overLayButtonClickCount, TimingState.instance.adButtonClick.toInt(), callback)
    }

    fun onAccessibilityButtonClick(context: Context, callback: AdManager.InterstitialCallback? = null) {
        RemoteConfigUtil.accessibilityButtonClickCount =
            buttonClickCountCal(context, RemoteConfigUtil.accessibilityButtonClickCount, TimingState.instance.adScreenOpen.toInt(), callback)
    }

    /**
     * Increments the count, and once it reaches the target, resets it to 0 and requests an
     * interstitial. Example: target 3 and stored count 2 give count 3, so an ad is requested and 0
     * is returned. Stored count 0 returns 1, and callback.onFinished runs at once. When an ad is
     * requested, calling onFinished is left to the ad manager. A target of 0 or less requests an
     * ad on every click.
     */
    private fun buttonClickCountCal(context: Context, buttonClickCount: Int, buttonClickCountTarget: Int, callback: AdManager.InterstitialCallback?): Int {
        var clickCount = buttonClickCount
        // The caller stores the returned count back, so the count lasts only while RemoteConfigUtil
        // keeps it.
        clickCount += 1
        logError("buttonClickCountCal : targetClick = $buttonClickCountTarget : currentClick = $clickCount")
        if (clickCount >= buttonClickCountTarget) {
            clickCount = 0
            if (callback == null) {
                LoudlyApp.getInstance()?.adManager?.showInterstitial(context)
            } else {
                LoudlyApp.getInstance()?.adManager?.showInterstitialWithCallback(context, callback)
            }
        } else {
            callback?.onFinished()
        }
        return clickCount
    }

    /**
     * Writes to logcat and adds a Crashlytics log line. The throwable goes only to logcat.
     */
    private fun logError(msg: String, tr: Throwable? = null) {
        Log.e("CommonFunc", msg, tr)
        FirebaseCrashlytics.getInstance().log("E/CommonFunc: $msg")
    }

    /**
     * Method that is used to disable the selected app by the user.
     */
    fun excludePackage(mSharedPrefManager: SharedPrefManager, mPackageName: String) {
        // The stored entries are read back as InstalledApp objects under the same key that is
        // rewritten below.
        val excludeList = (mSharedPrefManager.getObjectList("exclude_list", InstalledApp::class.java) as? ArrayList<Any>)
            ?: ArrayList()
        var packageFound = false
        // Every matching entry is marked disabled and user-edited, so isPackageEnabled then
        // reports false for that package.
        excludeList.forEach {
            val app = it as InstalledApp
            if (app.packageName == mPackageName) {
                app.state = false
                app.userEdited = true
                packageFound = true
            }
        }
        // When no entry matches, a new disabled, user-edited entry with an empty first field is
        // appended.
        if (!packageFound) {
            //Exclude list is the list for selecting the blocked app packages
            excludeList.add(InstalledApp("", mPackageName, false, true))
        }

        mSharedPrefManager.putObjectList("exclude_list", excludeList)
    }

    /**
     * Grants the premium pass only while less than 12 hours have passed since the time saved under
     * currentTime.
     */
    fun updatePremiumStatus(prefManager: SharedPrefManager?) {
        var dateFormat: SimpleDateFormat? = null
        var date: Date? = null

        try {
            dateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US)
            // A missing key yields an empty string, which fails to parse. The catch then leaves
            // date null, and the pass is turned off below.
            date = dateFormat.parse(prefManager?.getString("currentTime") ?: "")
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        if (date == null) {
            prefManager?.putBoolean("premiumpass", false)
            prefManager?.putBoolean("WatchAd", true)
        } else {
            val cal = Calendar.getInstance()
            val date1 = cal.time
            //Milliseconds
            val different = date1.time - date!!.time
            var elapsedDays: Long
            var elapsedHours: Long
            var elapsedMinutes: Long
            val secondsInMilli: Long = 1000
            val minutesInMilli = secondsInMilli * 60
            val hoursInMilli = minutesInMilli * 60
            val daysInMilli = hoursInMilli * 24
            elapsedDays = different / daysInMilli
            val different1 = different % daysInMilli
            elapsedHours = different1 / hoursInMilli
            val different2 = different1 % hoursInMilli
            elapsedMinutes = different2 / minutesInMilli

            // On expiry, pass_type is cleared along with premiumpass and the ad flag is set.
            if (elapsedDays > 0 || (elapsedHours >= 12 && elapsedMinutes >= 0)) {
                prefManager?.putBoolean("WatchAd", true)
                prefManager?.putBoolean("pass_type", false)
                prefManager?.putBoolean("premiumpass", false)
            } else {
                prefManager?.putBoolean("premiumpass", true)
                prefManager?.putBoolean("WatchAd", false)
            }
        }
    }

    /**
     * Unlike showDialog, this dialog is cancelable and reports nothing back.
     */
    fun showSupportDialog(activity: Activity) {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setIcon(activity.getDrawable(R.drawable.ic_contact))
        alertDialog.setTitle(activity.resources.getString(R.string.app_name))
        alertDialog.setMessage(activity.resources.getString(R.string.support_msg))
        alertDialog.setCancelable(true)
        alertDialog.setPositiveButton(activity.getString(R.string.ok)) { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog.create().show()
    }
}
