package color.dev.com.beige;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps from the PackageManager: those with a launcher entry, their activities,
 * labels and icons.
 */
public class ApkInfoExtractor {

    Context context;

    public ApkInfoExtractor(Context context) {
        this.context = context;
    }

    /** An installed app: paquete is its package name, actividades its activity class names or null. */
    public static class app {
        public String paquete;
        public List<String> actividades;
    }

    public List<app> GetAllInstalledApkInfo() {
        List<app> lista = new ArrayList<>();
        List<String> paquetes = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        for (ResolveInfo ri : pm.queryIntentActivities(intent, 0)) {
            String paquete = ri.activityInfo.packageName;
            // An app with several launcher entries is listed once.
            if (paquetes.contains(paquete)) {
                continue;
            }
            paquetes.add(paquete);
            app a = new app();
            a.paquete = paquete;
            try {
                PackageInfo info = pm.getPackageInfo(paquete, PackageManager.GET_ACTIVITIES);
                if (info.activities != null && info.activities.length > 0) {
                    a.actividades = new ArrayList<>();
                    for (ActivityInfo actividad : info.activities) {
                        a.actividades.add(actividad.name);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
            lista.add(a);
        }
        return lista;
    }

    public String GetAppName(String ApkPackageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(ApkPackageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return ApkPackageName;
        }
    }

    public Drawable getAppIconByPackageName(String ApkPackageName) {
        try {
            return context.getPackageManager().getApplicationIcon(ApkPackageName);
        } catch (PackageManager.NameNotFoundException e) {
            return ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        }
    }

    /** True when the package has a launcher entry, so its icon can be shown and launched. */
    public boolean tieneIcono(String paquete) {
        return context.getPackageManager().getLaunchIntentForPackage(paquete) != null;
    }
}
