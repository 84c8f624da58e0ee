/*
 * Drives the app picker over two installed launchable apps and checks what it hands back in
 * RESULTADO, then checks the package scan behind its list. tarjeta finds a card by the package
 * name shown on it, and resultado asserts that the picker finished with RESULT_OK before it reads
 * the extra. A card tap returns the package alone, and tapping a row in the expanded list returns
 * the package, a space and the activity's class name.
 */
package color.dev.com.beige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GetAplicacionTest {

    @Before
    public void apps() {
        // uno has two activities, so its expanded list has more than one row, while dos has one.
        Apps.instala("com.ejemplo.uno", true, "com.ejemplo.uno.Main", "com.ejemplo.uno.Segunda");
        Apps.instala("com.ejemplo.dos", true, "com.ejemplo.dos.Main");
    }

    static View tarjeta(GetAplicacion a, String paquete) {
        RecyclerView lista = a.findViewById(R.id.recycler_view);
        // Only cards already laid out are searched, and a package that is not found fails the test
        // instead of returning null.
        for (int i = 0; i < lista.getChildCount(); i++) {
            View v = lista.getChildAt(i);
            if (((TextView) v.findViewById(R.id.Apk_Package_Name)).getText().toString().equals(paquete)) {
                return v;
            }
        }
        throw new AssertionError(paquete + " is not listed");
    }

    static String resultado(GetAplicacion a) {
        // A tap is expected to both set the result and finish the picker, so finishing is checked
        // before the result is read.
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getStringExtra("RESULTADO");
    }

    @Test
    public void cardTapReturnsPackageAndActivityTapReturnsPackageAndActivity() {
        GetAplicacion a = Robolectric.buildActivity(GetAplicacion.class).setup().get();
        View uno = tarjeta(a, "com.ejemplo.uno");
        assertEquals("uno", ((TextView) uno.findViewById(R.id.Apk_Name)).getText().toString());
        uno.findViewById(R.id.card_view).performClick();
        assertEquals("com.ejemplo.uno", resultado(a));

        // A new picker is built, since the first one finished after the card tap.
        GetAplicacion b = Robolectric.buildActivity(GetAplicacion.class).setup().get();
        // The reference to the row layout is taken before the arrow tap and read after it, so the
        // rows must be added to this same layout.
        LinearLayout actividades = (LinearLayout) tarjeta(b, "com.ejemplo.uno").findViewById(R.id.actividades);
        tarjeta(b, "com.ejemplo.uno").findViewById(R.id.desplegar).performClick();
        assertEquals(2, actividades.getChildCount());
        // The row shows the simple class name, the part after the last dot, yet the tap returns
        // the full name.
        assertEquals("Segunda", ((TextView) actividades.getChildAt(1)).getText().toString());
        actividades.getChildAt(1).performClick();
        assertEquals("com.ejemplo.uno com.ejemplo.uno.Segunda", resultado(b));
    }

    @Test
    public void arrowTogglesTheActivityList() {
        GetAplicacion a = Robolectric.buildActivity(GetAplicacion.class).setup().get();
        View dos = tarjeta(a, "com.ejemplo.dos");
        // The first tap adds one row per activity, and the second removes them rather than just
        // hiding them, as the child count of zero shows.
        dos.findViewById(R.id.desplegar).performClick();
        assertEquals(1, ((LinearLayout) dos.findViewById(R.id.actividades)).getChildCount());
        dos.findViewById(R.id.desplegar).performClick();
        assertEquals(0, ((LinearLayout) dos.findViewById(R.id.actividades)).getChildCount());
    }

    @Test
    public void extractorListsEachLaunchableAppOnceWithItsActivities() {
        // This package is installed without a MAIN/LAUNCHER filter, so the extractor's launcher
        // query does not return it.
        Apps.instala("com.ejemplo.oculta", false, "com.ejemplo.oculta.Servicio");
        ApkInfoExtractor extractor = new ApkInfoExtractor(Apps.context());
        List<String> paquetes = new ArrayList<>();
        for (ApkInfoExtractor.app app : extractor.GetAllInstalledApkInfo()) {
            // Uniqueness and membership are checked instead of the whole list, so any other
            // package in the package manager does not break the test.
            assertTrue(app.paquete + " twice", !paquetes.contains(app.paquete));
            paquetes.add(app.paquete);
            if (app.paquete.equals("com.ejemplo.uno")) {
                // Activity names are expected in the order they were installed.
                assertEquals(List.of("com.ejemplo.uno.Main", "com.ejemplo.uno.Segunda"), app.actividades);
            }
        }
        assertTrue(paquetes.contains("com.ejemplo.uno"));
        assertTrue(paquetes.contains("com.ejemplo.dos"));
        assertTrue(!paquetes.contains("com.ejemplo.oculta"));
        assertTrue(extractor.tieneIcono("com.ejemplo.dos"));
        assertTrue(!extractor.tieneIcono("com.ejemplo.oculta"));
        // An unknown package falls back to its own name as its label.
        assertEquals("no.instalada", extractor.GetAppName("no.instalada"));
    }
}
