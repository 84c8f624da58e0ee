/*
 * Tests the settings screen against the Memoria values that the chooser reads: slot picks stored
 * under APP/n, the colour, transparency and radius of the preview box, and DIM with its
 * recent-apps mode. ajustes makes the app the assist app first, because otherwise the launcher
 * hands over to the wizard and finishes. fondo reads the solid colour of a view's GradientDrawable
 * background.
 */
package color.dev.com.beige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity ajustes() {
        Apps.asistente();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static int fondo(Activity a, int id) {
        // getColor returns a ColorStateList, and its default colour is the plain ARGB value set on
        // the box.
        return ((GradientDrawable) a.findViewById(id).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void launcherOpensWizardUntilBeigeIsTheAssistApp() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the assist setting, the screen starts the wizard and finishes instead of showing
        // its controls.
        assertEquals(Instalador.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        MainActivity b = ajustes();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
        assertNotNull(b.findViewById(R.id.dim));
    }

    @Test
    public void slotPickAndSwatchTapStoreWhatTheChooserReads() {
        MainActivity a = ajustes();
        // Slot 2 is the second image, and its number travels as the request code that
        // onActivityResult turns into the APP/2 key.
        a.findViewById(R.id.app2).performClick();
        IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(GetAplicacion.class.getName(), pedido.intent.getComponent().getClassName());
        // The result carries the picker's package-and-activity string, which is stored exactly as
        // received.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().putExtra("RESULTADO", "com.ejemplo.dos com.ejemplo.dos.Main"));
        assertEquals("com.ejemplo.dos com.ejemplo.dos.Main", Memoria.lee("APP/2", "", a));

        RecyclerView colores = a.findViewById(R.id.colores);
        // The third swatch is expected to be #212121, and the box shows it as 0xff212121 because
        // transparency is still at its default of 100, which gives alpha 100 × 255 / 100 = 255.
        colores.getChildAt(2).performClick();
        assertEquals("#212121", Memoria.lee("COLOR_FONDO", "", a));
        assertEquals(0xff212121, fondo(a, R.id.muestra));
    }

    @Test
    public void cancelledPickStoresNothing() {
        MainActivity a = ajustes();
        a.findViewById(R.id.app1).performClick();
        IntentForResult pedido = shadowOf(a).getNextStartedActivityForResult();
        // A cancelled result with no data fails the result-code check, so APP/1 stays unset and
        // reads as the default.
        shadowOf(a).receiveResult(pedido.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", Memoria.lee("APP/1", "", a));
    }

    @Test
    public void barsAndRecentModeSetDimTransparencyAndRadius() {
        MainActivity a = ajustes();
        ((SeekBar) a.findViewById(R.id.dim)).setProgress(3);
        // Setting the progress in code still fires onProgressChanged, which stores DIM directly.
        assertEquals(3, Memoria.lee("DIM", 5, a));

        // Without usage access, turning recent apps on asks for it.
        Apps.accesoUso(AppOpsManager.MODE_IGNORED);
        ((CheckBox) a.findViewById(R.id.recientes)).setChecked(true);
        // Checking the box stores a value above 10, which is the recent-apps mode; without usage
        // access it also opens the usage-access settings.
        assertTrue(Memoria.lee("DIM", 5, a) > 10);
        assertEquals("android.settings.USAGE_ACCESS_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
        ((CheckBox) a.findViewById(R.id.recientes)).setChecked(false);
        // Unchecking restores DIM from the bar, which still holds 3.
        assertEquals(3, Memoria.lee("DIM", 5, a));

        ((SeekBar) a.findViewById(R.id.transparencia)).setProgress(50);
        ((SeekBar) a.findViewById(R.id.radio)).setProgress(8);
        assertEquals(50, Memoria.lee("TRANSPARENCIA", 100, a));
        assertEquals(8, Memoria.lee("RADIO", 16, a));
        // Transparency 50 gives alpha 50 × 255 / 100 = 127.5, truncated to 0x7f, over the default
        // box colour f0f0f0.
        assertEquals(0x7ff0f0f0, fondo(a, R.id.muestra));
    }

    @Test
    public void privacyLinkShowsTheBundledPolicy() throws Exception {
        MainActivity a = ajustes();
        a.findViewById(R.id.privacidad).performClick();
        Intent abierta = shadowOf(a).getNextStartedActivity();
        assertEquals(PoliticaPrivacidad.class.getName(), abierta.getComponent().getClassName());

        PoliticaPrivacidad p = Robolectric.buildActivity(PoliticaPrivacidad.class, abierta).setup().get();
        // The policy is loaded from the app's assets, and the bundled file must not be empty.
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf((WebView) p.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertTrue(p.getAssets().open("privacy_policy.html").read() > 0);
    }
}
