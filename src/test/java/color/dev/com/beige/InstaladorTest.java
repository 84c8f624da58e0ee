/*
 * Tests the setup wizard: stepping through its panels with the next and back buttons, refusing to
 * leave the last panel until the app is the assist app, and the activar button that opens
 * voice-input settings. Apps.asistente writes the assist setting that the wizard checks, and the
 * fallback path records SOPORTADO in Memoria.
 */
package color.dev.com.beige;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstaladorTest {

    static boolean visible(Instalador a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void wizardStepsThroughPanelsAndOpensSettingsOnceConfigured() {
        Instalador a = Robolectric.buildActivity(Instalador.class).setup().get();
        assertTrue(visible(a, R.id.panel1));
        // The back button is hidden on the first panel.
        assertFalse(visible(a, R.id.anterior));
        a.findViewById(R.id.siguiente).performClick();
        assertTrue(visible(a, R.id.panel2));
        assertFalse(visible(a, R.id.panel1));
        // panel3 is the last panel, so the next tap tries to leave it.
        a.findViewById(R.id.siguiente).performClick();
        a.findViewById(R.id.siguiente).performClick();
        // Not yet the assist app: the last panel stays and says why.
        assertTrue(visible(a, R.id.panel3));
        assertEquals(a.getString(R.string.instru3), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        for (int i = 0; i < 3; i++) {
            // panel1 is two panels back from panel3, so the third tap lands on the first panel and
            // is expected to leave it there.
            a.findViewById(R.id.anterior).performClick();
        }
        assertTrue(visible(a, R.id.panel1));

        Apps.asistente();
        for (int i = 0; i < 3; i++) {
            // Now that the app is configured, three next taps go from panel1 past panel3, and the
            // wizard starts MainActivity and finishes.
            a.findViewById(R.id.siguiente).performClick();
        }
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void activarOpensVoiceInputSettingsOrFallsBackToHomeHint() {
        Instalador a = Robolectric.buildActivity(Instalador.class).setup().get();
        a.findViewById(R.id.activar).performClick();
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        assertFalse(Instalador.configurado(a));

        // A device where nothing handles those settings.
        shadowOf(a.getApplication()).checkActivities(true);
        // With activity checking on, starting an intent that nothing resolves throws, and the
        // wizard answers with the home-button hint.
        a.findViewById(R.id.activar).performClick();
        assertEquals(a.getString(R.string.presiona_home_seguido), ShadowToast.getTextOfLatestToast());
        assertFalse(Memoria.lee("SOPORTADO", true, a));
        // Recording that the settings are unsupported counts as configured, so the launcher stops
        // sending the user to the wizard.
        assertTrue(Instalador.configurado(a));
    }
}
