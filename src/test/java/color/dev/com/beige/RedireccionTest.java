/*
 * Tests the chooser that the assist intent opens: how many slot buttons it shows, what a tap
 * launches, the recent-apps mode, the ways it closes, and how its box is drawn. guarda writes DIM
 * and APP/1 onward into Memoria before asistencia builds a new activity, because the chooser reads
 * these values when it is created. A slot value is either a package name, or a package, a space
 * and an activity class name.
 */
package color.dev.com.beige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RedireccionTest {

    /**
     * The slot buttons in order, where bbb0 shows APP/1 and bbb1 shows APP/2.
     */
    static final int[] SLOTS = {R.id.bbb0, R.id.bbb1, R.id.bbb2, R.id.bbb3, R.id.bbb4};

    static ActivityController<Redireccion> asistencia() {
        return Robolectric.buildActivity(Redireccion.class, new Intent(Intent.ACTION_ASSIST)).setup();
    }

    /**
     * Array item i is stored as APP/(i+1), and slots that are not passed keep whatever an earlier
     * step stored.
     */
    static void guarda(int dim, String... apps) {
        Memoria.guarda("DIM", dim, Apps.context());
        for (int i = 0; i < apps.length; i++) {
            Memoria.guarda("APP/" + (i + 1), apps[i], Apps.context());
        }
    }

    static int visibles(Redireccion r) {
        int n = 0;
        for (int id : SLOTS) {
            // Only VISIBLE buttons are counted; unused slots are GONE, as the bbb3 check shows.
            n += r.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void assistGestureOpensChooserAndATapLaunchesTheSlot() {
        Context c = Apps.context();
        // The manifest must route ACTION_ASSIST to Redireccion, or the gesture never reaches the
        // chooser.
        assertEquals(Redireccion.class.getName(), c.getPackageManager().resolveActivity(new Intent(Intent.ACTION_ASSIST), 0).activityInfo.name);
        Apps.instala("com.ejemplo.uno", true, "com.ejemplo.uno.Main");
        // DIM 3 shows three slots even though APP/3 is unset; dos is never installed here, so its
        // launch is checked only through the started intent's component.
        guarda(3, "com.ejemplo.uno", "com.ejemplo.dos com.ejemplo.dos.Segunda");

        Redireccion r = asistencia().get();
        assertEquals(3, visibles(r));
        assertEquals(View.GONE, r.findViewById(R.id.bbb3).getVisibility());
        r.findViewById(R.id.bbb1).performClick();
        Intent lanzada = shadowOf(r).getNextStartedActivity();
        // The flattened component has the form package/class, built from the package and the
        // activity after the space.
        assertEquals("com.ejemplo.dos/com.ejemplo.dos.Segunda", lanzada.getComponent().flattenToString());
        assertTrue(r.isFinishing());

        // A new chooser is built, since the tap finished the previous one.
        r = asistencia().get();
        r.findViewById(R.id.bbb0).performClick();
        // A slot that holds only a package launches that package's launcher activity, here
        // uno.Main.
        assertEquals("com.ejemplo.uno/com.ejemplo.uno.Main", shadowOf(r).getNextStartedActivity().getComponent().flattenToString());
    }

    @Test
    public void singleSlotLaunchesAtOnce() {
        Apps.instala("com.ejemplo.uno", true, "com.ejemplo.uno.Main");
        // With DIM 1, the chooser launches the only slot while it is being created and then
        // finishes, leaving nothing to tap.
        guarda(1, "com.ejemplo.uno");
        Redireccion r = asistencia().get();
        assertEquals("com.ejemplo.uno", shadowOf(r).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(r.isFinishing());
    }

    @Test
    public void recentModeShowsTheRecentAppsItRefreshed() {
        Apps.accesoUso(AppOpsManager.MODE_ALLOWED);
        Apps.instala("com.ejemplo.uno", true, "com.ejemplo.uno.Main");
        Apps.instala("com.ejemplo.dos", true, "com.ejemplo.dos.Main");
        // uno was used 2 minutes ago and dos 9 minutes ago, so uno becomes recent slot 1 and dos
        // slot 2.
        AppsEstadisticasTest.usada("com.ejemplo.uno", 2);
        AppsEstadisticasTest.usada("com.ejemplo.dos", 9);
        // DIM 100 selects recent mode, in which the fixed APP/1 is ignored.
        guarda(100, "com.ejemplo.fija");

        Redireccion r = asistencia().get();
        // On opening, the chooser rewrites DIM as 100 plus the number of recent apps, here 2, and
        // shows that many slots.
        assertEquals(102, Memoria.lee("DIM", 5, r));
        assertEquals(2, visibles(r));
        r.findViewById(R.id.bbb1).performClick();
        assertEquals("com.ejemplo.dos", shadowOf(r).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void exitAreaTimerAndPauseCloseTheChooser() {
        guarda(5);
        Redireccion r = asistencia().get();
        r.findViewById(R.id.salir).performClick();
        assertTrue(r.isFinishing());

        r = asistencia().get();
        // The chooser is still open after five seconds and closed by six, so its delayed close
        // falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(r.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(r.isFinishing());

        ActivityController<Redireccion> controlador = asistencia();
        // Moving to the background closes the chooser.
        controlador.pause();
        assertTrue(controlador.get().isFinishing());
    }

    @Test
    public void boxTakesColourTransparencyAndRadius() {
        Redireccion r = asistencia().get();
        GradientDrawable caja = (GradientDrawable) r.findViewById(R.id.cuadro2).getBackground();
        // The defaults are colour f0f0f0 at full opacity and a corner radius of 16, the same as
        // the settings screen's default RADIO.
        assertEquals(0xfff0f0f0, caja.getColor().getDefaultColor());
        assertEquals(16f, caja.getCornerRadii()[0], 0f);
        assertEquals(View.VISIBLE, r.findViewById(R.id.sombreado).getVisibility());

        Memoria.guarda("COLOR_FONDO", "#1565c0", r);
        Memoria.guarda("TRANSPARENCIA", 2, r);
        r = asistencia().get();
        caja = (GradientDrawable) r.findViewById(R.id.cuadro2).getBackground();
        // Transparency 2 gives alpha 2 × 255 / 100 = 5.1, truncated to 0x05, over 1565c0.
        assertEquals(0x051565c0, caja.getColor().getDefaultColor());
        // At this low transparency the shading view is hidden, while at the default of 100 it was
        // shown.
        assertEquals(View.GONE, r.findViewById(R.id.sombreado).getVisibility());
    }
}
