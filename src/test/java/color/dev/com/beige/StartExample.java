/*
 * Starts the app as a host would and saves what each screen shows as a PNG file under target. abre
 * resolves an intent through the package manager to an activity class and builds it with
 * Robolectric, so the manifest decides which screen opens. muestra lays out the window at a fixed
 * size, draws it to a bitmap and writes the file. Since nothing here sets the assist app, the
 * launcher image is the wizard.
 */
package color.dev.com.beige;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Not a test: the README's start command. Robolectric stands in for the phone; this does the
 * host's part, starting the app from the launcher and the chooser from the assist gesture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        // setPackage limits resolution to this app's own launcher activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(Apps.context().getPackageName());
        Activity pantalla = abre(launcher);
        // MainActivity hands over to the wizard until the app is the assist app.
        Intent siguiente = shadowOf(pantalla).getNextStartedActivity();
        // The handover is followed only when MainActivity finished after starting another screen;
        // otherwise the launcher screen itself is drawn.
        if (pantalla.isFinishing() && siguiente != null) {
            pantalla = abre(siguiente);
        }
        muestra("launcher", pantalla);
        muestra("assist", abre(new Intent(Intent.ACTION_ASSIST)));
    }

    static Activity abre(Intent intent) throws Exception {
        // resolveActivity returns null for an intent that nothing handles, and this line then
        // throws, which fails the run.
        ActivityInfo info = Apps.context().getPackageManager().resolveActivity(intent, 0).activityInfo;
        Class<? extends Activity> clase = Class.forName(info.name).asSubclass(Activity.class);
        return Robolectric.buildActivity(clase, intent).setup().get();
    }

    static void muestra(String nombre, Activity pantalla) throws Exception {
        View vista = pantalla.getWindow().getDecorView();
        // The window has no real screen, so it is measured and laid out at exactly 480 by 800
        // pixels to match the bitmap before drawing.
        vista.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, 480, 800);
        Bitmap imagen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Real pixels are drawn only because the class runs in native graphics mode.
        vista.draw(new Canvas(imagen));
        // The path is relative, so the file lands in the target folder of the working directory,
        // which must already exist.
        String archivo = "target/" + nombre + ".png";
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
        System.out.println(nombre + ": " + pantalla.getClass().getSimpleName() + " -> " + archivo);
    }
}
