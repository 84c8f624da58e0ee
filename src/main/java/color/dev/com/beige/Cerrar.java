package color.dev.com.beige;

import android.app.Activity;
import android.os.Build;

public class Cerrar {

    /**
     * Closes the activity's task as well, so that the chooser leaves no entry in the recent apps
     * list. Before API 21 the caller's own finish is all there is.
     */
    static void cerrar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAndRemoveTask();
        }
    }
}
