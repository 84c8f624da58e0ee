/*
 * Reads Android usage statistics to find the apps used most recently and saves up to five of their
 * package names in preferences. actualizarApps is the entry point: it checks the DIM preference,
 * calls getAppsRecientes, and writes the names under APP/A/1 to APP/A/5. getAppsRecientes needs
 * isAccessGranted to pass on API 21 and up. pedirPermiso opens the system screen where the user
 * grants usage access; without that grant the list comes back empty. getAppsRecientesVoid and
 * printUsageStats only write to the debug log.
 */
package color.dev.com.beige;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppsEstadisticas {
    public static final String TAG = AppsEstadisticas.class.getSimpleName();
    /**
     * Formats epoch milliseconds as month-day-year with 24-hour time, and is used only for log
     * lines.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("M-d-yyyy HH:mm:ss");

    /**
     * Logs the package and timestamp of every usage event from one year ago to now. It returns
     * nothing, and below API 21 it does nothing.
     */
    public static void getAppsRecientesVoid(Context contexto) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            UsageStatsManager usm = (UsageStatsManager) contexto.getSystemService(Context.USAGE_STATS_SERVICE);
            Calendar calendar = Calendar.getInstance();
            long endTime = calendar.getTimeInMillis();

            calendar.add(Calendar.YEAR, -1);
            long startTime = calendar.getTimeInMillis();
            Log.d(TAG, "Range start:" + dateFormat.format(startTime));
            Log.d(TAG, "Range end:" + dateFormat.format(endTime));

            UsageEvents uEvents = usm.queryEvents(startTime, endTime);
            while (uEvents.hasNextEvent()) {
                UsageEvents.Event e = new UsageEvents.Event();
                uEvents.getNextEvent(e);

                if (e != null) {
                    Log.d(TAG, "Event: " + e.getPackageName() + "\t" + e.getTimeStamp());
                }
            }
        }
    }

    /**
     * Returns at most five UsageStats, grouped most recent first in 5-minute steps. It returns an
     * empty list below API 21 or when usage access is denied.
     */
    public static ArrayList<UsageStats> getAppsRecientes(Context contexto) {
        ArrayList<UsageStats> lista = new ArrayList<>();
        UsageStatsManager usm = getUsageStatsManager(contexto);
        Calendar calendar = Calendar.getInstance();
        long endTime = calendar.getTimeInMillis();
        calendar.add(Calendar.MINUTE, -5);
        long startTime = calendar.getTimeInMillis();
        Log.d(TAG, "Range start:" + dateFormat.format(startTime));
        Log.d(TAG, "Range end:" + dateFormat.format(endTime));

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            if(isAccessGranted(contexto)) {
                List<UsageStats> queryUsageStats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, startTime, endTime);
                // Copies the query result into a list that the loop below can replace on each
                // pass.
                ArrayList<UsageStats> lista2 = new ArrayList<>();
                for (int j=0;j<queryUsageStats.size();j++)
                    lista2.add(queryUsageStats.get(j));

                ArrayList<UsageStats> lista3 = new ArrayList<>();

                // Look back in 5-minute steps over the last two hours, collecting up to 5 apps
                int max=120;
                // Each pass sets a cutoff minutos minutes before now, with minutos going from 0 to
                // 115 in steps of 5. Entries used after the cutoff are taken out and appended if
                // they pass the filters; older entries carry over to the next pass. For example,
                // at minutos 10 the cutoff is now minus 600000 ms, so an app last used 7 minutes
                // ago is handled on this pass, after any app used in the last 5 minutes.
                for (int minutos = 0; minutos < max;) {
                    // Once five entries are collected, later passes do nothing. A single pass can
                    // add several entries, though, so the list can grow past five here.
                    if(lista.size()<5) {

                        long hora = System.currentTimeMillis() - minutos * 60 * 1000;

                        for (int i = 0; i < lista2.size(); i++) {
                            if (lista2.get(i).getLastTimeUsed() > hora) {
                                // Skips any name without a dot and any name containing this app's
                                // package or the system UI package. Entries that fail these
                                // filters, or that have no icon, are dropped rather than carried
                                // to the next pass.
                                if(lista2.get(i).getPackageName().contains(".") && !lista2.get(i).getPackageName().contains("color.dev.com.beige") && !lista2.get(i).getPackageName().contains("com.android.systemui")) {
                                    ApkInfoExtractor apkInfoExtractor = new ApkInfoExtractor(contexto);
                                    if(apkInfoExtractor.tieneIcono(lista2.get(i).getPackageName())) {
                                        Print.v("anhadido", "=" + lista2.get(i).getPackageName());
                                        lista.add(lista2.get(i));
                                    }
                                }
                            } else {
                                lista3.add(lista2.get(i));
                            }
                        }
                        // Only entries older than the cutoff survive, so no entry is examined
                        // twice.
                        lista2 = lista3;
                        lista3 = new ArrayList<>();
                    }
                    minutos+=5;
                }
                // Keeps only the first five, which come from the most recent 5-minute steps.
                if(lista.size()>5){
                    ArrayList<UsageStats> lista4 =new ArrayList<>();
                    for (int p=0;p<5;p++){
                        lista4.add(lista.get(p));
                    }
                    lista=lista4;
                }
                printUsageStats(lista);
            }
        return lista;
    }

    public static void printUsageStats(List<UsageStats> usageStatsList) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (UsageStats u : usageStatsList) {
                Log.d(TAG, "Package: " + u.getPackageName() + "\n"
                        + "getFIrstTimeStamp: " + u.getFirstTimeStamp() + "\n"
                        + "getLastTimeUsed: " + u.getLastTimeUsed() + "\n"
                        + "getTotalTimeInForeground: " + u.getTotalTimeInForeground());
            }
        }
    }

    private static UsageStatsManager getUsageStatsManager(Context contexto) {
        return (UsageStatsManager) contexto.getSystemService(Context.USAGE_STATS_SERVICE);
    }


    /**
     * Reports whether this app holds the usage-stats app op. Any mode other than MODE_ALLOWED
     * counts as not granted, and a failed lookup of this app's own package returns false.
     */
    public static boolean isAccessGranted(Context contexto) {
        try {
            PackageManager packageManager = contexto.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(contexto.getPackageName(), 0);
            AppOpsManager appOpsManager = (AppOpsManager) contexto.getSystemService(Context.APP_OPS_SERVICE);
            int mode = AppOpsManager.MODE_ALLOWED;
            // At API 19 and below the mode stays MODE_ALLOWED, so access is reported as granted.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * Does nothing while DIM reads 10 or less, which includes the unset case where the default 5
     * applies. A run on API 21 or later stores 100 plus the number found (100 to 105), which keeps
     * later runs enabled. Slots past the list size keep whatever they held before. Below API 21,
     * DIM is reset to 5, which turns later runs off.
     */
    static void actualizarApps(Context context){
        if(Memoria.lee("DIM",5,context)>10){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if(Memoria.lee("DIM",5,context)>10) {
                    ArrayList<UsageStats> lista=getAppsRecientes(context);
                    Memoria.guarda("DIM",lista.size()+100,context);


                    Print.v("Lista.SIze","="+lista.size());

                    // Slot numbers start at 1, so index 0 goes to APP/A/1.
                    for(int i=0;i<5;i++){
                        if(lista.size()>i) {
                            Memoria.guarda("APP/A/" + (i+1), lista.get(i).getPackageName(), context);
                            Print.v("GUARDO (" + i, lista.get(i).getPackageName());
                        }
                    }
                }
            }else{
                Memoria.guarda("DIM",5,context);

            }
        }
    }

    /**
     * Opens the system usage-access screen. FLAG_ACTIVITY_NEW_TASK lets this start from a context
     * that is not an activity.
     */
    static void pedirPermiso(Context c){
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }



}
