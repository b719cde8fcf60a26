/*
 * Lists the processes that are running, each with its icon, label, last update time and code size,
 * and offers select-all and kill-selected controls. Two AsyncTasks, RunningAppsLoader and
 * CacheCleanTask, read ProcessList off the UI thread and fill AppInfo objects. They query the
 * PackageManager's getPackageSizeInfo through reflection with an observer, and their onPostExecute
 * puts a fresh ProcessAdapter on the ListView. The size observers share a Semaphore with the
 * scanning loop, and CacheCleanTask's observer adds into the activity's releasedBytes, which its
 * toast reports. The bottom tab layouts leave this screen for SplashTabActivity with a tab index.
 */
package com.lorrovik.charger.fastcharger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrovik.charger.fastcharger.data.AppInfo;
import com.lorrovik.charger.fastcharger.data.BatteryData;
import com.lorrovik.charger.fastcharger.processes.ProcessList;
import com.lorrovik.charger.fastcharger.processes.models.AndroidAppProcess;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

public class TaskKiller extends Activity {
    /**
     * The select-all toggle. The loaders make it visible and reset it to the ticked image after
     * each load.
     */
    ImageView selectAllIcon;
    /**
     * Replaced by the list each task returns in onPostExecute. The kill click indexes it by list
     * position, so its order must match the adapter's rows.
     */
    ArrayList<AppInfo> runningApps;
    ProcessAdapter appAdapter;
    PackageManager packageManager;
    CacheCleanTask cacheCleanTask;
    private long kilobyte = 1024;
    /**
     * Derived from kilobyte as 1024 * 1024 = 1,048,576 bytes.
     */
    long megabyte = kilobyte * kilobyte;
    long lastCacheSize = 0;
    /**
     * Reset to 0 in CacheCleanTask.onPreExecute, increased by every successful CacheSizeObserver
     * callback, then formatted into the toast in onPostExecute. Each clean run therefore reports
     * only its own total.
     */
    long releasedBytes = 0;
    /**
     * Mirrors the select-all icon: true shows tick_on. Each completed load sets it back to true.
     */
    boolean allSelected = true;
    boolean killEnabled = true;
    private TextView runningCountText;
    private TextView killSelectedText;
    private TextView selectAllText;
    private ImageView batteryButton;
    private ImageView chargeButton;
    private ImageView modeButton;
    private ImageView batteryDetailsButton;
    private ImageView taskKillerButton;
    private LinearLayout batteryLayout;
    private LinearLayout chargeLayout;
    private LinearLayout modeLayout;
    private LinearLayout batteryDetailsLayout;
    private LinearLayout taskKillerLayout;
    private ListView appListView;
    private ProgressDialog loadingDialog;
    private ProgressDialog cleaningDialog;
    /**
     * hh is the 12-hour field with no am/pm marker, so a time of 14:05 is shown as 02:05.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm");
    private ActivityManager activityManager;
    /**
     * Also read from inside the loader, by its onPostExecute and by its dialog's cancel listener.
     * It must point at the task that is currently running.
     */
    private RunningAppsLoader runningAppsLoader;

    /**
     * A ProgressDialog needs a window context. When this activity is embedded in a parent
     * activity, the parent's context is used; otherwise the activity itself is used.
     */
    private Context getDialogContext() {
        if (getParent() != null) {
            return getParent();
        }
        return this;
    }

    /**
     * Acts only on API 23 and above, and only while the write-settings permission is missing.
     * onActivityResult reacts only to the usage-access request code, so coming back from this
     * screen starts nothing here.
     */
    public void requestWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, 9001);
            }
        }
    }

    /**
     * Coming back from the usage-access screen opened in onCreate reloads the list whatever
     * resultCode says. A new RunningAppsLoader is built because an AsyncTask instance can be
     * executed only once.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must equal the request code passed to startActivityForResult in onCreate.
        if (requestCode == 987889098) {
            try {
                runningAppsLoader = new RunningAppsLoader();
                runningAppsLoader.execute("WebserviceCall_get_all_running_apps_Main");
            } catch (Exception e) {
                Log.e("TaskKiller", "onActivityResult", e);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // Cancelling stops a clean task that is still running from delivering onPostExecute to
        // views that are going away.
        if (cacheCleanTask != null && !cacheCleanTask.isCancelled()) {
            cacheCleanTask.cancel(true);
            cacheCleanTask = null;
        }
        // onCreate always assigns runningAppsLoader, and execute() runs onPreExecute
        // synchronously, so loadingDialog already exists when this branch is reached.
        if (runningAppsLoader != null) {
            loadingDialog.dismiss();
            runningAppsLoader.cancel(true);
        }
        finish();
    }

    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bt_task_killer);

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageManager = getPackageManager();
        try {
            // A strict greater-than, so the usage-access prompt appears on API 24 and above, not
            // on API 23.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                if (!BatteryData.hasUsageAccess(TaskKiller.this)) {
                    // The request code here is the one onActivityResult checks before reloading.
                    startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 987889098);
                    // Queues the same LENGTH_LONG toast twice, so the message stays up for two
                    // long durations in a row.
                    for (int i = 0; i < 2; i++)
                        Toast.makeText(this, "To use this feature please turn on Usage Access for Fast Charger", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Empty until the first load finishes; the kill click reads it by adapter position.
        runningApps = new ArrayList<>();

        appListView = (ListView) findViewById(R.id.lstdata);
        selectAllIcon = (ImageView) findViewById(R.id.imgselectAll);
        runningCountText = (TextView) findViewById(R.id.txtrunning);
        killSelectedText = (TextView) findViewById(R.id.txtKill_Selected);
        selectAllText = (TextView) findViewById(R.id.txtSelect_All);

        //..........................Initialize Battery optimizer Button............................
        batteryButton = (ImageView) findViewById(R.id.imgbtnBattery);
        chargeButton = (ImageView) findViewById(R.id.imgbtnCharge);
        modeButton = (ImageView) findViewById(R.id.imgbtnMode);
        batteryDetailsButton = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
        taskKillerButton = (ImageView) findViewById(R.id.imgbtnTask_Killer);

        //..........................Initialize Battery optimizer Layout............................
        batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
        chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
        modeLayout = (LinearLayout) findViewById(R.id.llMode);
        batteryDetailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
        taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);

        // Marks this screen's tab as the active one in the bottom bar.
        taskKillerButton.setImageResource(R.drawable.task_killer_active);

        // Tab indexes 0 to 3 go to SplashTabActivity in the "tab" extra. finish() keeps this
        // screen off the back stack.
        batteryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchActivityIntent = new Intent(getApplicationContext(), SplashTabActivity.class);
                switchActivityIntent.putExtra("tab", 0);
                startActivity(switchActivityIntent);
                finish();
            }
        });

        batteryDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchActivityIntent = new Intent(getApplicationContext(), SplashTabActivity.class);
                switchActivityIntent.putExtra("tab", 1);
                startActivity(switchActivityIntent);
                finish();
            }
        });

        chargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchActivityIntent = new Intent(getApplicationContext(), SplashTabActivity.class);
                switchActivityIntent.putExtra("tab", 2);
                startActivity(switchActivityIntent);
                finish();
            }
        });

        modeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent switchActivityIntent = new Intent(getApplicationContext(), SplashTabActivity.class);
                switchActivityIntent.putExtra("tab", 3);
                startActivity(switchActivityIntent);
                finish();
            }

        });

        selectAllIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onPostExecute sets allSelected to true after every load, so the first tap after
                // a load takes the else branch and clears every check.
                if (!allSelected) {
                    allSelected = true;

                    // Setting the multiselect choice mode for the listview
                    appListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

                    selectAllIcon.setImageResource(R.drawable.tick_on);
                    int i = 0;
                    // Covers every row the ListView reports, including rows not currently on
                    // screen.
                    for (i = 0; i < appListView.getCount(); i++) {
                        appListView.setItemChecked(i, true);
                    }
                } else {
                    allSelected = false;

                    selectAllIcon.setImageResource(R.drawable.tick_off);
                    int i = 0;
                    for (i = 0; i < appListView.getCount(); i++) {
                        appListView.setItemChecked(i, false);
                    }
                }
            }
        });

        killSelectedText.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Builds a space-separated list of package names. For example, if rows 0 and 2 are
                // checked with packages a.b and c.d, the result is "a.b c.d ".
                StringBuilder processesString = new StringBuilder();
                int i = 0;

                SparseBooleanArray checkedItems = appListView.getCheckedItemPositions();

                for (i = 0; i < appListView.getCount(); i++) {
                    if (checkedItems.get(i) == true) {
                        // getItemId returns the position itself, so this reads runningApps at the
                        // same index as the checked row.
                        processesString.append(runningApps.get((int) appAdapter.getItemId(i)).getPackageName() + " ");
                    }
                }
                // The clean task starts only when at least one row was checked; an empty string
                // means nothing was selected.
                if (processesString != null && !processesString.toString().equals("")) {
                    cacheCleanTask = new CacheCleanTask();
                    cacheCleanTask.execute(processesString.toString());
                }

            }
        });

        // The first load. Its onPreExecute shows loadingDialog right away on the UI thread.
        runningAppsLoader = new RunningAppsLoader();
        runningAppsLoader.execute("WebserviceCall_get_all_running_apps_Main");

        // This container and the one below are hidden after the loader starts. onPostExecute
        // changes visibility only on the text views and icon, not on these layouts.
        final LinearLayout kill_selected_linearLayout = (LinearLayout) findViewById(R.id.kill_selected_linearLayout);
        kill_selected_linearLayout.setVisibility(View.GONE);

        final LinearLayout select_all_linearLayout = (LinearLayout) findViewById(R.id.select_all_linearLayout);
        select_all_linearLayout.setVisibility(View.GONE);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Same clean-up as onBackPressed, so a destroy that doesn't come from the back button
        // still cancels both tasks.
        if (cacheCleanTask != null && !cacheCleanTask.isCancelled()) {
            cacheCleanTask.cancel(true);
            cacheCleanTask = null;
        }
        if (runningAppsLoader != null) {
            loadingDialog.dismiss();
            runningAppsLoader.cancel(true);
        }
    }

    /**
     * Builds the running-app list off the UI thread. count is written in doInBackground and read
     * in onPostExecute.
     */
    class RunningAppsLoader extends AsyncTask<String, Void, ArrayList<AppInfo>> {
        private int count;

        private RunningAppsLoader() {
        }

        @Override
        protected ArrayList<AppInfo> doInBackground(String... strings) {
            // A local list that shadows the activity field. Only the returned list reaches the
            // field, in onPostExecute.
            ArrayList<AppInfo> runningApps = new ArrayList<AppInfo>();
            List<AndroidAppProcess> procInfo = ProcessList.getRunningProcesses(TaskKiller.this);
            Log.e("procInfo.size()", "" + procInfo.size());
            // One permit, fair ordering. Below API 26 each pass acquires before asking for sizes,
            // and the observer releases after its callback, so a pass waits until the previous
            // size answer has arrived. On API 26 and above no acquire is made.
            Semaphore lock = new Semaphore(1, true);
            for (int i = 0; i < procInfo.size(); i++) {
                try {
                    AppInfo appInfo = new AppInfo();
                    AndroidAppProcess item = procInfo.get(i);
                    String name = "";
                    String packageName = "";
                    // The process name is used as the package name for the size query and for the
                    // self and ":" filters below.
                    name = item.name;
                    if (item.name != null) {
                        Log.e("name", "" + name);
                        appInfo.setProcessName(item.name);
                    } else {
                        appInfo.setProcessName("");
                    }

                    appInfo.setProcessName(name);

                    if (item.name != null) {
                        packageName = item.name;
                        Log.e("packageName", "" + packageName);
                    } else {
                        packageName = item.name;
                    }
                    appInfo.setPackageName(packageName);

                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            lock.acquire();
                    } catch (InterruptedException ex) {
                        Log.e("InterruptedException", "" + ex.toString());
                    }
                    // getPackageSizeInfo is looked up by name with a (String,
                    // IPackageStatsObserver) signature. If it is missing, NoSuchMethodException
                    // reaches the outer catch and this process is left out of the list.
                    @SuppressWarnings("rawtypes")
                    Class[] paramTypes = new Class[]{String.class, IPackageStatsObserver.class};
                    Method getPackageSizeInfo;

                    getPackageSizeInfo = packageManager.getClass().getMethod(
                            "getPackageSizeInfo", paramTypes);
                    // The result comes back later through the observer, not from this call, so
                    // size text may still be unset when the item is added.
                    getPackageSizeInfo.invoke(packageManager, name,
                            new RunningAppsSizeObserver(this, lock, appInfo));

                    long updaeTime;
                    try {
                        // Uses item.getPackageName(), which can differ from item.name used for the
                        // size query above.
                        updaeTime = packageManager.getPackageInfo(item.getPackageName(), 0).lastUpdateTime;
                        appInfo.setUpdateTime(dateFormat.format(updaeTime));
                    } catch (NameNotFoundException ex) {
                        try {
                            updaeTime = packageManager.getPackageInfo(item.getPackageName(), 0).firstInstallTime;
                            appInfo.setUpdateTime(dateFormat.format(updaeTime));
                            Log.e("updaeTime_install", dateFormat.format(updaeTime));
                        } catch (NameNotFoundException ex1) {
                            appInfo.setUpdateTime("");
                        }
                    }

                    // Throws NameNotFoundException for a process that maps to no installed
                    // package. The outer catch turns that into a skipped entry.
                    final ApplicationInfo info = packageManager.getApplicationInfo(item.getPackageName(), PackageManager.GET_META_DATA);

                    final CharSequence label = packageManager.getApplicationLabel(info);
                    Log.e("LABEL", label.toString());
                    appInfo.setLabel(label.toString());
                    appInfo.setIcon(packageManager.getApplicationIcon(item.getPackageName()));

                    // Leaves out this app's own package, the one declared at the top of this file.
                    if (!name.equals("com.lorrovik.charger.fastcharger")) {
                        appInfo.setChecked(true);
                        Log.e("BeforeAdding=", "" + appInfo.getSizeText());
                        Log.d("Package_Name", appInfo.getProcessName() + "---" + appInfo.getLabel() + "---" + appInfo.getUpdateTime());
                        // Secondary processes such as "com.example:remote" contain a colon and are
                        // dropped, so each app appears once under its main process.
                        if (!appInfo.getProcessName().contains(":"))
                            runningApps.add(appInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("Error_BT_TASK_KILLER_1", "Unable to parse running app complete information");
                }
            }

            count = runningApps.size();

            return runningApps;
        }

        /**
         * The system calls this to perform work in the UI thread and delivers
         * the result from doInBackground()
         */
        protected void onPostExecute(ArrayList<AppInfo> param) {
            // An empty result leaves the previous adapter and view visibility as they were, but
            // the dialog is still dismissed.
            runningApps = param;
            if (runningApps.size() != 0) {

                runningCountText.setVisibility(View.VISIBLE);
                killSelectedText.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.VISIBLE);
                selectAllIcon.setVisibility(View.VISIBLE);

                // Shows the number of rows kept after filtering, not procInfo.size().
                runningCountText.setText(getString(R.string.Running) + " " + count);

                allSelected = true;
                selectAllIcon.setImageResource(R.drawable.tick_on);
                appAdapter = new ProcessAdapter(TaskKiller.this, runningApps);
                appListView.setAdapter(appAdapter);
            }
            loadingDialog.dismiss();
            runningAppsLoader.cancel(true);
        }

        protected void onPreExecute() {

            // The dialog is indeterminate and can be cancelled. Cancelling it cancels the loader
            // through the field, so onPostExecute is not delivered and the list is not rebuilt.
            loadingDialog = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        runningAppsLoader.cancel(true);

                    } catch (Exception ex) {

                    }
                }
            });
        }
    }

    /**
     * Binds each AppInfo to a recycled row view. Row views are reused through a ViewHolder kept in
     * the view tag.
     */
    public class ProcessAdapter extends BaseAdapter {
        ArrayList<AppInfo> items;
        private LayoutInflater inflater;
        private Activity activity;


        public ProcessAdapter(TaskKiller activity,
                              ArrayList<AppInfo> processes) {
            items = processes;
            this.activity = activity;
            // Uses the outer activity's getSystemService, so the inflater comes from the activity
            // context.
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            ViewHolder viewHolder = null;
            // Only a newly inflated row runs findViewById. Recycled rows get their holder back
            // from the tag.
            if (rowView == null) {
                viewHolder = new ViewHolder();
                rowView = inflater.inflate(R.layout.item_task_killer, null);
                viewHolder.itemLayout = (LinearLayout) rowView.findViewById(R.id.llitem_task);
                viewHolder.nameText = (TextView) rowView.findViewById(R.id.row_txtAppName);
                viewHolder.updateTimeText = (TextView) rowView.findViewById(R.id.row_txtupdateTime);
                viewHolder.sizeText = (TextView) rowView.findViewById(R.id.row_txtCodeSize);
                viewHolder.iconImage = (ImageView) rowView.findViewById(R.id.row_imgIcon);
                viewHolder.checkBox = (ImageView) rowView.findViewById(R.id.imgIcon_checkbox);

                rowView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) rowView.getTag();
            }

            viewHolder.nameText.setText(items.get(position).getLabel());
            viewHolder.updateTimeText.setText(items.get(position).getDisplayTime());
            viewHolder.sizeText.setText(items.get(position).getSizeText());
            if (items.get(position).getStatus())
                viewHolder.checkBox.setImageResource(R.drawable.stop_app_icon);
            else
                viewHolder.checkBox.setImageResource(R.drawable.stop_app_icon);
            // Falls back to a generic Android icon when no application icon was loaded.
            if (items.get(position).getIcon() != null)
                viewHolder.iconImage.setImageDrawable(items.get(position).getIcon());
            else
                viewHolder.iconImage.setImageResource(R.drawable.android_icon);
            // A new listener is attached on every bind, because a recycled row may now show a
            // different position.
            viewHolder.itemLayout.setOnClickListener(new ProcessItemClickListener(this, position));
            return rowView;
        }


        public int getCount() {
            return items.size();
        }


        /**
         * Returns null for every position. Callers go through getItemId, which equals the
         * position.
         */
        public Object getItem(int position) {
            return null;
        }


        /**
         * The kill click relies on this identity to map a checked row to runningApps.
         */
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {

            LinearLayout itemLayout;
            TextView nameText;
            TextView updateTimeText;
            TextView sizeText;
            ImageView iconImage;
            ImageView checkBox;
        }

    }

    /**
     * Repeats the loader's scan, but also records each pid and uses CacheSizeObserver, so cache
     * sizes add up in releasedBytes while the list is rebuilt.
     */
    class CacheCleanTask extends AsyncTask<String, Void, ArrayList<AppInfo>> {
        private int count = 0;

        /**
         * Like the loader, below API 26 it waits on the semaphore before each size request.
         */
        @SuppressLint("NewApi")
        protected ArrayList<AppInfo> doInBackground(String... params) {

            ArrayList<AppInfo> runningApps = new ArrayList<AppInfo>();
            List<AndroidAppProcess> procInfo = ProcessList.getRunningProcesses(TaskKiller.this);

            Log.e("procInfo.size()", "" + procInfo.size());
            Semaphore lock = new Semaphore(1, true);
            for (int i = 0; i < procInfo.size(); i++) {
                try {
                    AppInfo appInfo = new AppInfo();
                    AndroidAppProcess item = procInfo.get(i);
                    // The pid is stored here only; the loader does not set it.
                    appInfo.setPid(item.pid);
                    String name = "";
                    name = item.name;

                    if (item.name != null) {
                        Log.e("name", "" + name);
                        appInfo.setProcessName(item.name);
                    } else {
                        appInfo.setProcessName("");
                    }
                    appInfo.setProcessName(name);

                    String packageName = "";
                    if (item.name != null) {
                        packageName = item.name;
                        Log.e("packageName", "" + packageName);
                    }
                    // The package name comes from item.getPackageName(), while name from item.name
                    // still drives the size query and the filters.
                    appInfo.setPackageName(item.getPackageName());

                    try {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                            lock.acquire();
                    } catch (InterruptedException ex) {
                        Log.e("InterruptedException", "" + ex.toString());
                    }
                    @SuppressWarnings("rawtypes")
                    Class[] paramTypes = new Class[]{String.class, IPackageStatsObserver.class};
                    Method getPackageSizeInfo;

                    getPackageSizeInfo = packageManager.getClass().getMethod(
                            "getPackageSizeInfo", paramTypes);
                    getPackageSizeInfo.invoke(packageManager, name,
                            new CacheSizeObserver(this, lock, appInfo));

                    // The size callback may not have arrived yet, so this can log the previous or
                    // unset size text.
                    Log.e("Test", "CurrentSizeForCheck=" + appInfo.getSizeText());

                    long updaeTime;
                    try {
                        updaeTime = packageManager.getPackageInfo(item.getPackageName(), 0).lastUpdateTime;
                        appInfo.setUpdateTime(dateFormat.format(updaeTime));
                    } catch (NameNotFoundException ex) {
                        try {
                            updaeTime = packageManager.getPackageInfo(item.getPackageName(), 0).firstInstallTime;
                            appInfo.setUpdateTime(dateFormat.format(updaeTime));
                            Log.e("updaeTime_install", dateFormat.format(updaeTime));
                        } catch (NameNotFoundException ex1) {
                            appInfo.setUpdateTime("");
                        }
                    }
                    // Looks up application info by the process name rather than by
                    // item.getPackageName(). A process name with no matching package ends in the
                    // outer catch.
                    final ApplicationInfo info = packageManager.getApplicationInfo(item.name, PackageManager.GET_META_DATA);

                    final CharSequence label = packageManager.getApplicationLabel(info);
                    Log.e("LABEL", label.toString());
                    appInfo.setLabel(label.toString());
                    appInfo.setIcon(packageManager.getApplicationIcon(item.getPackageName()));

                    // Same self-exclusion and ":" filter as the loader, so both tasks list the
                    // same kind of rows.
                    if (!name.equals("com.lorrovik.charger.fastcharger")) {
                        appInfo.setChecked(true);

                        Log.e("BeforeAdding=", "" + appInfo.getSizeText());
                        Log.d("Package_Name1", appInfo.getProcessName() + "---" + appInfo.getLabel() + "---" + appInfo.getUpdateTime());
                        if (!appInfo.getProcessName().contains(":"))
                            runningApps.add(appInfo);
                    }
                } catch (Exception e1) {
                    Log.d("Error_BT_TASK_KILLER", "Unable to parse running app complete information");
                }
            }
            count = runningApps.size();
            return runningApps;
        }


        protected void onPostExecute(ArrayList<AppInfo> param) {
            runningApps = param;
            if (runningApps.size() != 0) {
                Context context = getApplicationContext();
                // Reports the releasedBytes total from the callbacks received up to this point.
                CharSequence text = BatteryData.formatSize(releasedBytes, true)
                        + " " + getString(R.string.Cache) + " " + getString(R.string.released);
                int duration = Toast.LENGTH_SHORT;
                Toast toast = Toast.makeText(context, text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                runningCountText.setVisibility(View.VISIBLE);
                killSelectedText.setVisibility(View.VISIBLE);
                selectAllText.setVisibility(View.VISIBLE);
                selectAllIcon.setVisibility(View.VISIBLE);

                runningCountText.setText(getString(R.string.Running) + " " + count);

                allSelected = true;
                selectAllIcon.setImageResource(R.drawable.tick_on);
                appAdapter = new ProcessAdapter(TaskKiller.this, runningApps);
                appListView.setAdapter(appAdapter);
            }
            // Dismissed whether or not the list was empty, so the progress dialog never stays up
            // after a run.
            cleaningDialog.dismiss();
            cacheCleanTask.cancel(true);
        }

        protected void onPreExecute() {
            // Cleared before scanning starts, so callbacks from this run sum from zero.
            releasedBytes = 0;
            // Cancelling this dialog cancels the clean task through the field, which skips the
            // toast and the list rebuild.
            cleaningDialog = ProgressDialog.show(getDialogContext(), getResources().getString(R.string.Please_wait), getResources().getString(R.string.Retrieving_data), true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    try {
                        cacheCleanTask.cancel(true);
                    } catch (Exception ex) {
                    }
                }
            });
        }
    }

    // Sets a running app's size once the package manager has measured it, and frees the lock
    class RunningAppsSizeObserver extends IPackageStatsObserver.Stub {
        /**
         * Shared with the scanning loop. The release in the callback is what lets the next pass
         * acquire below API 26.
         */
        private final Semaphore lock;
        private final AppInfo appInfo;

        /**
         * The task argument is not stored; only the lock and the target AppInfo are kept.
         */
        RunningAppsSizeObserver(AsyncTask<?, ?, ?> task, Semaphore lock, AppInfo appInfo) {
            this.lock = lock;
            this.appInfo = appInfo;
        }

        /**
         * Release happens whether or not the query succeeded, so a failed query cannot leave the
         * loop blocked. On success only the code size is written.
         */
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            if (succeeded)
                appInfo.setSizeText(BatteryData.formatSize(stats.codeSize, true));
            lock.release();
        }
    }

    // The same, counting the app's cache as released
    class CacheSizeObserver extends RunningAppsSizeObserver {
        /**
         * Passes straight through to the parent, so the lock and AppInfo handling stay the same.
         */
        CacheSizeObserver(CacheCleanTask task, Semaphore lock, AppInfo appInfo) {
            super(task, lock, appInfo);
        }

        /**
         * Adds the cache size before calling super, so the total is updated before the lock is
         * released for the next pass.
         */
        public void onGetStatsCompleted(PackageStats stats, boolean succeeded) {
            if (succeeded)
                releasedBytes += stats.cacheSize;
            super.onGetStatsCompleted(stats, succeeded);
        }
    }
}
