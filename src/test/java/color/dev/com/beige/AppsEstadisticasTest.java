/*
 * Checks the recent-apps list against usage records fed into Robolectric's usage-stats service,
 * and checks the usage-access test and the permission request. Each test sets the access mode with
 * Apps.accesoUso, installs packages with Apps.instala, records use with usada, then reads package
 * names through recientes. usada and recientes are package-private statics so the chooser's tests
 * can seed and read usage the same way.
 */
package color.dev.com.beige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppsEstadisticasTest {

    /** Records that the package was last used the given number of minutes ago. */
    static void usada(String paquete, int minutos) {
        // Every record spans the last four hours and ends now, and only lastTimeUsed varies, so
        // the minutes alone decide the order; for example, 7 minutes puts lastTimeUsed 420000 ms
        // before now.
        long ahora = System.currentTimeMillis();
        UsageStats uso = UsageStatsBuilder.newBuilder().setPackageName(paquete)
                .setFirstTimeStamp(ahora - 4 * 3600 * 1000L).setLastTimeStamp(ahora)
                .setLastTimeUsed(ahora - minutos * 60 * 1000L).build();
        Context c = Apps.context();
        // The record is filed under the shadow service's daily interval.
        shadowOf((UsageStatsManager) c.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(UsageStatsManager.INTERVAL_DAILY, uso);
    }

    static List<String> recientes() {
        List<String> paquetes = new ArrayList<>();
        // Only package names are kept, in the order getAppsRecientes returns them, so the
        // assertions check the order as well.
        for (UsageStats u : AppsEstadisticas.getAppsRecientes(Apps.context())) {
            paquetes.add(u.getPackageName());
        }
        return paquetes;
    }

    @Test
    public void recentAppsAreTheFiveLastUsedLaunchableOthers() {
        Apps.accesoUso(AppOpsManager.MODE_ALLOWED);
        // Minutes since last use for app0 to app6; sorted newest first this gives app3 (1), app1
        // (7), app5 (12), app4 (20), app0 (30), app2 (40) and app6 (150), and the expected list
        // stops after five.
        int[] minutos = {30, 7, 40, 1, 20, 12, 150};
        for (int i = 0; i < minutos.length; i++) {
            Apps.instala("com.ejemplo.app" + i, true, "com.ejemplo.app" + i + ".Main");
            usada("com.ejemplo.app" + i, minutos[i]);
        }
        // System UI, a package with no launcher entry, and this app itself are all used a minute
        // ago, as recently as app3, yet none of them may appear.
        Apps.instala("com.android.systemui", true, "com.android.systemui.Main");
        Apps.instala("com.ejemplo.oculta", false, "com.ejemplo.oculta.Servicio");
        usada("com.android.systemui", 1);
        usada("com.ejemplo.oculta", 1);
        usada(Apps.context().getPackageName(), 1);

        assertTrue(AppsEstadisticas.isAccessGranted(Apps.context()));
        assertEquals(List.of("com.ejemplo.app3", "com.ejemplo.app1", "com.ejemplo.app5", "com.ejemplo.app4", "com.ejemplo.app0"), recientes());
    }

    @Test
    public void withoutUsageAccessNothingIsListedAndPermissionIsAsked() {
        Apps.accesoUso(AppOpsManager.MODE_IGNORED);
        Apps.instala("com.ejemplo.uno", true, "com.ejemplo.uno.Main");
        usada("com.ejemplo.uno", 1);
        assertFalse(AppsEstadisticas.isAccessGranted(Apps.context()));
        // Without access the list is expected to be empty, even though a launchable app has a use
        // record.
        assertEquals(List.of(), recientes());

        AppsEstadisticas.pedirPermiso(Apps.context());
        // The settings screen is started from the application context, so it is read from the
        // application's shadow, and it needs FLAG_ACTIVITY_NEW_TASK because that context is not an
        // activity.
        Intent ajustes = shadowOf((Application) Apps.context()).getNextStartedActivity();
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", ajustes.getAction());
        assertTrue((ajustes.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
