package color.dev.com.beige;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: apps put into Robolectric's package manager, and the device's assist setting. */
final class Apps {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs a package labelled as itself; the first activity, if launchable, gets MAIN/LAUNCHER. */
    static void instala(String paquete, boolean lanzable, String... actividades) {
        PackageInfo info = new PackageInfo();
        info.packageName = paquete;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = paquete;
        info.applicationInfo.nonLocalizedLabel = paquete.substring(paquete.lastIndexOf('.') + 1);
        shadowOf(context().getPackageManager()).installPackage(info);
        for (String actividad : actividades) {
            shadowOf(context().getPackageManager()).addActivityIfNotPresent(new ComponentName(paquete, actividad));
        }
        if (lanzable) {
            IntentFilter filtro = new IntentFilter(Intent.ACTION_MAIN);
            filtro.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(context().getPackageManager()).addIntentFilterForActivity(new ComponentName(paquete, actividades[0]), filtro);
        }
    }

    /** Sets this app's usage-access mode, as the usage-access settings screen does. */
    static void accesoUso(int modo) {
        shadowOf((AppOpsManager) context().getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, context().getApplicationInfo().uid, context().getPackageName(), modo);
    }

    /** Makes this app the device's assist app, as the user does in the voice-input settings. */
    static void asistente() {
        Settings.Secure.putString(context().getContentResolver(), "assistant", "color.dev.com.beige/.Redireccion");
    }
}
