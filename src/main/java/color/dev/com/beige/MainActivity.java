package color.dev.com.beige;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import java.util.Arrays;

/**
 * The launcher. Until the app is the device's assist app it hands over to the setup wizard;
 * afterwards it is the settings screen whose values the chooser reads.
 */
public class MainActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, CompoundButton.OnCheckedChangeListener {

    static final int[] SLOTS = {R.id.app1, R.id.app2, R.id.app3, R.id.app4, R.id.app5};

    SeekBar dim;
    CheckBox recientes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Instalador.configurado(this)) {
            startActivity(new Intent(this, Instalador.class));
            finish();
            return;
        }
        setContentView(R.layout.main_activity);

        for (int i = 0; i < SLOTS.length; i++) {
            final int slot = i + 1;
            findViewById(SLOTS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The slot number comes back as the request code.
                    startActivityForResult(new Intent(MainActivity.this, GetAplicacion.class), slot);
                }
            });
        }

        // DIM above 10 is the recent-apps mode; the bar then keeps the last plain count.
        int mis = Memoria.lee("DIM", 5, this);
        dim = findViewById(R.id.dim);
        dim.setProgress(mis > 10 ? 5 : mis);
        recientes = findViewById(R.id.recientes);
        recientes.setChecked(mis > 10);
        SeekBar transparencia = findViewById(R.id.transparencia);
        transparencia.setProgress(Memoria.lee("TRANSPARENCIA", 100, this));
        SeekBar radio = findViewById(R.id.radio);
        radio.setProgress(Memoria.lee("RADIO", 16, this));
        dim.setOnSeekBarChangeListener(this);
        transparencia.setOnSeekBarChangeListener(this);
        radio.setOnSeekBarChangeListener(this);
        recientes.setOnCheckedChangeListener(this);

        RecyclerView colores = findViewById(R.id.colores);
        colores.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colores.setAdapter(new ColoresAdapter(this, Arrays.asList(getResources().getStringArray(R.array.colores))));

        findViewById(R.id.privacidad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, PoliticaPrivacidad.class));
            }
        });

        muestra();
    }

    /** Shows each slot's icon on a box drawn as the chooser draws its own. */
    void muestra() {
        for (int i = 0; i < SLOTS.length; i++) {
            ((ImageView) findViewById(SLOTS[i])).setImageDrawable(Redireccion.getImagen(i + 1, this));
        }
        caja();
    }

    /** Redraws the box alone: colour, transparency and radius leave the icons as they are. */
    void caja() {
        Redireccion.customView(findViewById(R.id.muestra), null, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String elegida = data == null ? null : data.getStringExtra("RESULTADO");
        // A cancelled pick leaves the slot as it was.
        if (resultCode == Activity.RESULT_OK && elegida != null) {
            Memoria.guarda("APP/" + requestCode, elegida, this);
            muestra();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.dim) {
            // Leaving recent mode redraws the icons in onCheckedChanged; the count itself is not drawn.
            recientes.setChecked(false);
            Memoria.guarda("DIM", progress, this);
            return;
        }
        Memoria.guarda(seekBar.getId() == R.id.transparencia ? "TRANSPARENCIA" : "RADIO", progress, this);
        caja();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The chooser stores the number of recent apps plus 100 here on each opening.
            Memoria.guarda("DIM", 100, this);
            if (!AppsEstadisticas.isAccessGranted(this)) {
                AppsEstadisticas.pedirPermiso(this);
            }
        } else {
            Memoria.guarda("DIM", dim.getProgress(), this);
        }
        muestra();
    }
}
