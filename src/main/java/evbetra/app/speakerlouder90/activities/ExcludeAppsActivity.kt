/*
 * Shows a searchable, checkable list of the device's launchable apps and saves each app's state
 * and userEdited flag as an object list under the "exclude_list" key. onCreate sets up preferences
 * and a change listener, builds the adapter over visibleApps, then scans installed packages in a
 * coroutine and moves the result into the lists on the UI thread. allApps holds every app, and
 * visibleApps is the search-filtered subset the adapter draws. Taps and the check-all box change
 * entries in both lists before allApps is written back, and a change reported for "exclude_list"
 * reloads both lists under the current query.
 */
package evbetra.app.speakerlouder90.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.SearchView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import evbetra.app.speakerlouder90.R
import evbetra.app.speakerlouder90.adapters.AppListAdapter
import evbetra.app.speakerlouder90.adapters.ItemClickListener
import evbetra.app.speakerlouder90.apps.InstalledApp
import evbetra.app.speakerlouder90.utils.CommonFunc
import evbetra.app.speakerlouder90.utils.SharedPrefManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Locale

class ExcludeAppsActivity : AppCompatActivity(), SharedPreferences.OnSharedPreferenceChangeListener {
    private var prefsHelper: SharedPrefManager? = null
    private var sharedPreferences: SharedPreferences? = null
    private lateinit var locale: Locale
    private var searchView: SearchView? = null
    private var checkAllBox: CheckBox? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: AppListAdapter? = null
    private var loadingDialog: AlertDialog? = null
    /**
     * Every loaded app, sorted by label; this is the list that gets saved.
     */
    private var allApps = ArrayList<InstalledApp>()
    /**
     * The adapter keeps this same list object, so it is always cleared and refilled, never
     * reassigned, or the adapter would keep drawing the old list.
     */
    private var visibleApps = ArrayList<InstalledApp>()
    /**
     * Plain String.compareTo is case-sensitive, so "Zoom" sorts before "apple" because uppercase
     * letters have lower code points.
     */
    private object LabelComparator : Comparator<InstalledApp> {
        override fun compare(o1: InstalledApp, o2: InstalledApp) =
            o1.appName.compareTo(o2.appName)
    }

    @SuppressLint("QueryPermissionsNeeded")
    private fun loadInstalledApps() {
        logError("getInstalledApps", null)
        // loadingDialog must already exist, which setUpViews ensures by creating it before this
        // call.
        if (!loadingDialog!!.isShowing) loadingDialog?.show()
        GlobalScope.launch { // Load the app list off the main thread
            // Built apart and handed to the UI thread, which alone touches the shown lists.
            val apps = ArrayList<InstalledApp>()
            // The saved list carries earlier user edits into the fresh scan; a missing or wrongly
            // typed value becomes an empty list.
            val list: ArrayList<InstalledApp> =
                prefsHelper?.getObjectList("exclude_list", InstalledApp::class.java) as? ArrayList<InstalledApp>
                    ?: arrayListOf()
            val moduleApps: String? = prefsHelper?.getString("remote_config_apps_list")
            val pm: PackageManager = packageManager
            val allInstApps = pm.getInstalledApplications(PackageManager.GET_META_DATA)
            for (appInfo in allInstApps) {
                val appName = pm.getApplicationLabel(appInfo).toString()
                val packageName = appInfo.packageName
                // Keeps only apps other than this one that have a launcher entry, so
                // background-only packages are left out.
                if (packageName != null && packageName != this@ExcludeAppsActivity.packageName && pm.getLaunchIntentForPackage(packageName) != null) {
                    apps.add(
                        InstalledApp(
                            appName, packageName, CommonFunc.isPackageEnabled(
                                packageName, list, moduleApps!!
                            ), isExcluded(packageName, list)
                        )
                    )
                }
            }

            apps.sortWith(LabelComparator)
            runOnUiThread {
                allApps.clear()
                allApps.addAll(apps)
                visibleApps.clear()
                visibleApps.addAll(allApps)
                // The rebuilt list replaces the saved one at once, so apps that were uninstalled
                // drop out of storage.
                prefsHelper?.putObjectList("exclude_list", allApps as ArrayList<Any>)
                adapter?.notifyDataSetChanged()
                // The isFinishing check avoids dismissing a dialog whose activity is already
                // closing.
                if (loadingDialog!!.isShowing && !isFinishing) {
                    loadingDialog?.dismiss()
                }
                updateSelectAllCheckBox()
            }
        }
    }

    /**
     * Returns the userEdited flag of the first saved entry with the same package, not its state;
     * for example, a saved entry with state false and userEdited true gives true. An unknown
     * package gives false.
     */
    private fun isExcluded(packageName: String, list: ArrayList<InstalledApp>): Boolean {
        list.forEach {
            if (it.packageName == packageName) return it.userEdited
        }
        return false
    }


    private fun initUtils() {
        logError("initUtils", null)
        prefsHelper = SharedPrefManager.getInstance(this)
        sharedPreferences = getSharedPreferences("app_session", Context.MODE_PRIVATE)
        sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
        // The first system locale, not the app's, is used to lowercase names and queries so that
        // search ignores case.
        locale =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Resources.getSystem().configuration.locales.get(
                0
            ) else Resources.getSystem().configuration.locale
    }

    /**
     * Returns true for an empty list, which is why updateSelectAllCheckBox returns early when
     * allApps is empty.
     */
    private fun isAllSelected(): Boolean {
        logError("isAllSelected", null)
        allApps.forEach { if (!it.state) return false }
        return true
    }

    private fun logError(s: String, e: Throwable?) {
        Log.e("ExcludeAppsActivity", s, e)
        FirebaseCrashlytics.getInstance().log("E/ExcludeAppsActivity: $s")
    }

    private fun setUpAdapter() {
        CommonFunc.addDivider(this, recyclerView!!)
        val installedAppsAdapter = AppListAdapter(this,
            packageManager, visibleApps,
            object :
                ItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    logError("installedAppsAdapter : onItemClick : position = $position", null)
                    CommonFunc.onOverlayButtonClick(this@ExcludeAppsActivity)
                    // The position indexes visibleApps, since that is what the adapter shows while
                    // a search is active.
                    visibleApps[position].state = !visibleApps[position].state
                    visibleApps[position].userEdited = true
                    // Matching on both package name and label copies the toggle into allApps,
                    // whose entries are the ones saved.
                    for ((i, app) in allApps.withIndex()) {
                        if (app.packageName == visibleApps[position].packageName && app.appName == visibleApps[position].appName) {
                            allApps[i].state = visibleApps[position].state
                            allApps[i].userEdited = true
                        }
                    }

                    adapter?.notifyItemChanged(position)
                    prefsHelper?.putObjectList("exclude_list", allApps as ArrayList<Any>)
                    updateSelectAllCheckBox()
                }
            })
        // The field is set here so that the click handler, the loader and the listeners can notify
        // the same adapter.
        adapter = installedAppsAdapter
        recyclerView?.adapter = installedAppsAdapter
    }


    private fun setUpViews() {
        logError("setUpViews", null)
        setSupportActionBar(findViewById(R.id.au_toolbar))
        recyclerView = findViewById(R.id.al_recycler_view)
        loadingDialog = CommonFunc.createLoadingDialog(this, getString(R.string.loading_wait))
        setUpAdapter()
        loadInstalledApps()
    }

    private fun updateSelectAllCheckBox() {
        logError("updateSelectAllCheckBox", null)
        // Called both from the loader and from menu setup, whichever runs later updates the box,
        // since either one may finish first.
        if (checkAllBox == null || allApps.isEmpty()) return
        checkAllBox?.isChecked = isAllSelected()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        logError("onCreate", null)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exclude_apps)
        initUtils()
        setUpViews()
    }

    /**
     * Unregistering stops preference callbacks from reaching this activity after it is destroyed.
     */
    override fun onDestroy() {
        sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        logError("onCreateOptionsMenu", null)
        menuInflater.inflate(R.menu.exclude_apps_menu, menu)

        // The action views come from the menu resource; the casts throw if those items hold other
        // view types.
        searchView = menu!!.findItem(R.id.item_search).actionView as SearchView
        checkAllBox = menu.findItem(R.id.item_check_all).actionView as CheckBox

        searchView?.queryHint = getString(R.string.hint_search_apps)

        // getIdentifier looks up the framework's internal ids for the SearchView text field and
        // plate so they can be restyled; findViewById returns null if no view has that id.
        val searchEditText = searchView?.findViewById<EditText>(
            resources.getIdentifier("android:id/search_src_text", null, null)
        )
        if (searchEditText != null) searchEditText.backgroundTintList =
            ContextCompat.getColorStateList(this, R.color.white)

        val searchPlate = (searchView?.findViewById<ViewGroup>(
            resources.getIdentifier("android:id/search_plate", null, null)
        ))
        searchPlate?.setBackgroundResource(R.drawable.bg_search_view)

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                logError("onQueryTextSubmit : query = $query", null)
                return false
            }

            // Filters allApps by label or package; for example, "Map" becomes "map" and matches
            // "Google Maps" or a package containing "map". Returning false leaves the SearchView's
            // default handling in place.
            override fun onQueryTextChange(query: String): Boolean {
                logError("onQueryTextChange : query = $query", null)
                visibleApps.clear()
                visibleApps.addAll(allApps.filter {
                    it.appName.lowercase(locale).contains(query.lowercase(locale)) || it.packageName.lowercase(
                        locale
                    ).contains(query.lowercase(locale))
                })
                adapter?.notifyDataSetChanged()
                return false
            }
        })
        checkAllBox?.setOnCheckedChangeListener { button, isChecked ->
            if (button.isPressed) {
                CommonFunc.onOverlayButtonClick(this@ExcludeAppsActivity)
                visibleApps.forEach {
                    it.state = isChecked
                    it.userEdited = true
                }
                // Every app changes, not only the ones matching the current search.
                allApps.forEach {
                    it.state = isChecked
                    it.userEdited = true
                }
                adapter?.notifyDataSetChanged()
                prefsHelper?.putObjectList("exclude_list", allApps as ArrayList<Any>)
            }
        }
        updateSelectAllCheckBox()
        return super.onCreateOptionsMenu(menu)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences?, key: String?) {
        logError("onSharedPreferenceChanged : key = $key", null)
        // Reloads from storage and reapplies the current query, so visibleApps matches what the
        // search box shows.
        when (key) {
            "exclude_list" -> {
                allApps.clear()
                allApps.addAll(
                        prefsHelper?.getObjectList("exclude_list", InstalledApp::class.java) as? ArrayList<InstalledApp> ?: arrayListOf()
                )
                visibleApps.clear()
                visibleApps.addAll(allApps.filter {
                    // searchView is only set in onCreateOptionsMenu, so this branch assumes the
                    // menu has already been created.
                    it.appName.lowercase(locale)
                        .contains(searchView!!.query.toString().lowercase(locale)) || it.packageName.lowercase(locale)
                        .contains(searchView!!.query.toString().lowercase(locale))
                })
                adapter?.notifyDataSetChanged()
                updateSelectAllCheckBox()
            }
        }
    }
}
