/*
 * RecyclerView adapter for a list of installed apps. Each row shows the app's icon, name, package
 * name and a checkbox reflecting its stored state. The icon is looked up from PackageManager each
 * time a row is bound. A tap on a row is passed to the ItemClickListener with the row's adapter
 * position. The adapter changes no state itself, so the listener must update the list and notify
 * the adapter for the checkbox to change.
 */
package evbetra.app.speakerlouder90.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import evbetra.app.speakerlouder90.R;
import evbetra.app.speakerlouder90.apps.InstalledApp;

import java.util.ArrayList;

public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {

    /**
     * Held by reference from the constructor. Changes the owner makes appear only after it calls a
     * notify method.
     */
    private final ArrayList<InstalledApp> apps;
    private final ItemClickListener listener;
    private final Context context;
    private final PackageManager packageManager;

    public AppListAdapter(Context context, PackageManager mPackageManager, ArrayList<InstalledApp> list,  ItemClickListener recyclerViewClickListener) {
        super();
        this.context = context;
        packageManager = mPackageManager;
        apps = list;
        listener = recyclerViewClickListener;
    }

    private void logError(String message, Throwable t) {
        Log.e("InstalledAppsAdapter", message, t);
        FirebaseCrashlytics.getInstance().log("E/InstalledAppsAdapter: " + message);
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        logError("onCreateViewHolder", null);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_exclude_app, viewGroup, false);
        return new AppViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        logError("getItemCount", null);
        // The size defines the valid positions, 0 to size - 1, that onBindViewHolder receives.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        logError("onBindViewHolder : position = " + position, null);
        Object get = apps.get(position);
        InstalledApp installedApp = (InstalledApp) get;
        try {
            // If the package was removed after the list was built, the row shows the default icon.
            holder.getIcon().setImageDrawable(packageManager.getApplicationIcon(packageManager.getApplicationInfo(installedApp.getPackageName(), 0)));
        } catch (PackageManager.NameNotFoundException e) {
            holder.getIcon().setImageDrawable(packageManager.getDefaultActivityIcon());
        }
        holder.getName().setText(installedApp.getAppName());
        holder.getPackageName().setText(installedApp.getPackageName());
        // Shows the stored state only. Tapping the row does not toggle this checkbox here.
        holder.getCheckBox().setChecked(installedApp.getState());
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ItemClickListener listener;
        private final ImageView icon;
        private final TextView name;
        private TextView packageName;
        private CheckBox checkBox;

        public final CheckBox getCheckBox() {
            return this.checkBox;
        }

        public final ImageView getIcon() {
            return this.icon;
        }

        public final  TextView getName() {
            return this.name;
        }

        public final TextView getPackageName() {
            return this.packageName;
        }

        @Override
        public void onClick(View v) {
            // -1 is RecyclerView.NO_POSITION, returned while the row is being removed or before a
            // data change has been laid out. Such taps are dropped.
            if (this.getAdapterPosition() == -1) {
                return;
            }

            ItemClickListener listener = this.listener;
            listener.onItemClick(v, this.getAdapterPosition());
        }

        public AppViewHolder(View itemView, ItemClickListener recyclerViewClickListener) {
            super(itemView);
            this.listener = recyclerViewClickListener;
            View v = itemView.findViewById(R.id.iv_app_icon);
            this.icon = (ImageView) v;
            v = itemView.findViewById(R.id.tv_app_name);
            this.name = (TextView) v;
            v = itemView.findViewById(R.id.tv_package_name);
            this.packageName = (TextView) v;
            v = itemView.findViewById(R.id.cb_state);
            this.checkBox = (CheckBox) v;
            // The whole row view is the click target, and clicks on it are routed to onClick
            // above.
            itemView.setOnClickListener((View.OnClickListener)this);
        }
    }
}
