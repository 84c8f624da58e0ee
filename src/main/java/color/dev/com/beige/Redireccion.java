/*
 * A short-lived overlay activity that slides up a panel of up to five shortcut buttons and opens
 * the app stored for the button tapped. onCreate builds the window and calls mostrar, which sets
 * visibility, click handlers, icons and panel styling from values read through Memoria.lee. The
 * keys DIM, APP/<n> or APP/A/<n>, RADIO, TRANSPARENCIA and COLOR_FONDO drive everything shown. The
 * activity closes through finish from several paths: the exit view, a launched shortcut, a 6
 * second timer or any pause; the salir flag makes the Cerrar.cerrar call there happen once.
 */
package color.dev.com.beige;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Redireccion extends Activity {
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    /**
     * Set by the first finish call so Cerrar.cerrar runs once even though finish is reached from
     * the timer, onPause, the exit view and getAplication.
     */
    boolean salir = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // On KitKat and later the window may draw under the system bars; the navegacion view below
        // is shown only in that case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window w = getWindow();
            w.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                    WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        setContentView(R.layout.redireccion);
        AppsEstadisticas.actualizarApps(this);

        RelativeLayout barraDeNavegacion = findViewById(R.id.navegacion);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            barraDeNavegacion.setVisibility(View.VISIBLE);
        } else {
            barraDeNavegacion.setVisibility(View.GONE);
        }
        // This local view shadows the boolean field salir, so inside onCreate the name means the
        // view.
        RelativeLayout salir = findViewById(R.id.salir);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final RelativeLayout cuadro = findViewById(R.id.cuadro);
        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        Animation slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        cuadro.startAnimation(slide_up);
        mostrar();
        // Closes the overlay 6000 ms after creation; if it already closed, the salir guard keeps
        // the Cerrar call from repeating.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                finish();
            }
        }, 6000);
    }

    /**
     * Opens the shortcut numbered mos (1 to 5). When DIM is above 10 the key gains an "A/"
     * segment, e.g. DIM 103 and mos 2 read "APP/A/2", while DIM 3 reads "APP/2"; the overlay then
     * finishes whether or not anything launched.
     */
    void getAplication(int mos) {
        boolean misapps = Memoria.lee("DIM", 5, this) > 10;
        String st = Memoria.lee("APP/" + (misapps ? "A/" : "") + mos, "", this).trim();
        // A value with a space is "package activity"; the two-part launch is tried first.
        if (st.contains(" ")) {
            String[] parte = st.split(" ");
            try {
                lanzarApp(parte[0], parte[1]);
            } catch (Exception e) {
                lanzarApp(parte[0]);
            }
        } else {
            lanzarApp(st);
        }
        finish();
    }

    /**
     * Looks up the package's launcher intent; getLaunchIntentForPackage gives null for an unknown
     * or empty package, in which case nothing starts, and a missing activity is swallowed.
     */
    void lanzarApp(String packageName) {
        final PackageManager pm = getPackageManager();
        try {
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);//null pointer check in case package name was not found
                startActivity(launchIntent);
            }
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Starts the named component directly in a new task; unlike the one-argument form, failures
     * propagate to the caller.
     */
    void lanzarApp(String packageName, String activityName) {
        Intent i = new Intent();
        i.setPackage(packageName);
        i.setClassName(packageName, activityName);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(i);
    }

    /**
     * Starts a fixed component of the Google search app in a new task, with no fallback if it is
     * absent.
     */
    void lanzarGoogleAssistant() {
        Intent i = new Intent();
        i.setPackage("com.google.android.googlequicksearchbox");
        i.setClassName("com.google.android.googlequicksearchbox", "com.google.android.apps.gsa.staticplugins.opa.hq.OpaHqActivity");
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(i);
    }

    void mostrar() {
        int mis = Memoria.lee("DIM", 5, Redireccion.this);
        // With DIM exactly 1 the single shortcut opens at once and finish is requested, though the
        // panel setup below still runs.
        if (mis == 1) {
            getAplication(1);
        }
        RelativeLayout mos1 = findViewById(R.id.bbb0);
        RelativeLayout mos2 = findViewById(R.id.bbb1);
        RelativeLayout mos3 = findViewById(R.id.bbb2);
        RelativeLayout mos4 = findViewById(R.id.bbb3);
        RelativeLayout mos5 = findViewById(R.id.bbb4);
        boolean misapps = Memoria.lee("DIM", 5, Redireccion.this) > 10;
        // Button k is visible when DIM is at least k, or at least 100+k when DIM is above 10; e.g.
        // DIM 3 shows buttons 1 to 3, DIM 104 shows 1 to 4.
        mos1.setVisibility(misapps ? mis < 101 ? View.GONE : View.VISIBLE : mis < 1 ? View.GONE : View.VISIBLE);
        mos2.setVisibility(misapps ? mis < 102 ? View.GONE : View.VISIBLE : mis < 2 ? View.GONE : View.VISIBLE);
        mos3.setVisibility(misapps ? mis < 103 ? View.GONE : View.VISIBLE : mis < 3 ? View.GONE : View.VISIBLE);
        mos4.setVisibility(misapps ? mis < 104 ? View.GONE : View.VISIBLE : mis < 4 ? View.GONE : View.VISIBLE);
        mos5.setVisibility(misapps ? mis < 105 ? View.GONE : View.VISIBLE : mis < 5 ? View.GONE : View.VISIBLE);
        mos1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAplication(1);
            }
        });
        mos2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAplication(2);
            }
        });
        mos3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAplication(3);
            }
        });
        mos4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAplication(4);
            }
        });
        mos5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAplication(5);
            }
        });
        ImageView ima1 = findViewById(R.id.ccc0);
        ImageView ima2 = findViewById(R.id.ccc1);
        ImageView ima3 = findViewById(R.id.ccc2);
        ImageView ima4 = findViewById(R.id.ccc3);
        ImageView ima5 = findViewById(R.id.ccc4);
        // Icons are set for all five buttons, including hidden ones.
        ima1.setImageDrawable(getImagen(1, this));
        ima2.setImageDrawable(getImagen(2, this));
        ima3.setImageDrawable(getImagen(3, this));
        ima4.setImageDrawable(getImagen(4, this));
        ima5.setImageDrawable(getImagen(5, this));
        RelativeLayout fondo  = findViewById(R.id.cuadro2);
        RelativeLayout sombreado = findViewById(R.id.sombreado);
        customView(fondo,sombreado,this);
    }

    /**
     * Uses the same key scheme as getAplication; the first space-separated token is the package
     * whose icon is shown, and an empty stored value falls back to this app's launcher icon.
     */
    static Drawable getImagen(int id, Context context) {
        Drawable logo;
        boolean misapps = Memoria.lee("DIM", 5, context) > 10;
        String guardada = Memoria.lee("APP/" + (misapps ? "A/" : "") + id, "", context);
        if (guardada.length() > 0) {
            String[] parte = guardada.split(" ");
            String paquete = parte[0].trim();
            ApkInfoExtractor infoextractor = new ApkInfoExtractor(context);
            logo = infoextractor.getAppIconByPackageName(paquete);
        } else {
            logo =  ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
        }
        return logo;
    }
    /**
     * Paints view with a rounded rectangle whose corner radius is RADIO (default 16) and whose
     * fill is COLOR_FONDO with alpha from TRANSPARENCIA, a percentage (default 100).
     */
    public static void customView(View view, View sombra, Context contexto){
        int radio  = Memoria.lee("RADIO",16,contexto);
        int transparenciaF  = Memoria.lee("TRANSPARENCIA",100,contexto);
        if(sombra!=null){
            // The shadow view appears only at full opacity, 100.
            sombra.setVisibility(transparenciaF==100?View.VISIBLE:View.GONE);
        }
        // Converts the percentage to a two-digit hex alpha: 100 gives 255, "ff"; 50 gives 127,
        // "7f"; 2 gives 5, padded to "05".
        int porcentaje = transparenciaF*255/100;
        String transparencia = Integer.toHexString(porcentaje);
        if(transparencia.length() == 1){
            transparencia = "0"+transparencia;
        }
        if(transparencia.length() == 0){
            transparencia = "00";
        }
        // Inserts the alpha after the hash to form an ARGB string, e.g. "#f0f0f0" at 50 becomes
        // "#7ff0f0f0".
        String fondoHex  = Memoria.lee("COLOR_FONDO","#f0f0f0",contexto).replace("#","#"+transparencia);
        String bordeHex  = "#00636161";
        int COLOR_FONDO     = Color.parseColor(fondoHex);
        int COLOR_BORDE     = Color.parseColor(bordeHex);
        GradientDrawable shape =  new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // Eight values, an x and y radius for each of the four corners, all equal.
        shape.setCornerRadii(new float[]{radio, radio, radio,radio,radio, radio, radio,radio });
        shape.setColor(COLOR_FONDO);
        // Zero width with a fully transparent colour, so no border is drawn.
        shape.setStroke(0, COLOR_BORDE);
        view.setBackground(shape);
    }
    /**
     * Every close path ends here; it plays a slide-out transition after finishing.
     */
    @Override
    public void finish() {
        if (!salir) {
            salir = true;
            Cerrar.cerrar(this);
        }
        super.finish();
        overridePendingTransition(R.anim.slide_up, R.anim.slide_down_salir);
    }

    /**
     * Any pause, such as a launched app coming to the front, closes the overlay instead of leaving
     * it in the back stack.
     */
    @Override
    protected void onPause() {
        finish();
        super.onPause();
    }

}
