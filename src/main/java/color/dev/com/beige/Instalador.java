/*
 * Runs a three-step setup guide that shows one of three panels chosen by the index pos, and
 * completes only once this app is the device assistant. Next moves forward and, past the last
 * panel, checks configurado. Back moves back, and the activate button opens voice input settings.
 * configurado finds the current assistant first through hidden platform classes reached by
 * reflection, then through the assistant secure setting. Devices without that settings screen are
 * treated as configured.
 */
package color.dev.com.beige;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Instalador extends AppCompatActivity{

    /**
     * Results are ignored, because the setup is checked again when the user taps Next.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    RecyclerView recyclerView;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RecyclerView.Adapter adapter;
    /**
     * Index of the visible panel, which the click handlers keep between 0 and 2.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instalador);

        RelativeLayout siguiente = findViewById(R.id.siguiente);
        RelativeLayout anterior = findViewById(R.id.anterior);
        RelativeLayout activar = findViewById(R.id.activar);

        siguiente.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=pos+1;
                // Past the last panel: on success MainActivity starts and this screen finishes;
                // otherwise a hint is shown. Either way pos returns to 2, so the last panel stays
                // selected.
                if(pos>2){
                    if(configurado(Instalador.this)) {
                        Intent intent = new Intent(Instalador.this, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                        }else{
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.instru3), Toast.LENGTH_SHORT).show();
                    }
                    pos=2;
                }
                recarga();
            }
        });

        anterior.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pos=pos-1;
                if(pos<0)
                    pos=0;
                recarga();
            }
        });

        activar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ajustes();
            }
        });

        recarga();
    }

    /**
     * Shows only the panel that matches pos and hides Back on the first panel. It must run after
     * every change to pos.
     */
    void recarga(){
        RelativeLayout anterior = findViewById(R.id.anterior);
        anterior.setVisibility(pos==0?View.GONE:View.VISIBLE);

        RelativeLayout panel1 = findViewById(R.id.panel1);
        RelativeLayout panel2 = findViewById(R.id.panel2);
        RelativeLayout panel3 = findViewById(R.id.panel3);

        panel1.setVisibility(pos==0?View.VISIBLE:View.GONE);
        panel2.setVisibility(pos==1?View.VISIBLE:View.GONE);
        panel3.setVisibility(pos==2?View.VISIBLE:View.GONE);
    }

    /**
     * If the voice input settings screen cannot be opened, SOPORTADO is saved as false, so
     * configurado stops requiring the assistant check.
     */
    void ajustes(){

        try {
            Intent voiceIntent = new Intent(Settings.ACTION_VOICE_INPUT_SETTINGS);
            voiceIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(voiceIntent, 0);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.presiona_home_seguido), Toast.LENGTH_SHORT).show();
            Memoria.guarda("SOPORTADO",false,this);
        }
    }

    /**
     * Returns true when the current assistant's package equals this app's package, or when
     * SOPORTADO has been set to false. If both lookups give a null component, the result is false.
     */
    static boolean configurado(Context c){
        boolean areWeGood = false;
        if(Memoria.lee("SOPORTADO",true,c)) {
            ComponentName cn = getCurrentAssistWithReflection(c);
            if (cn == null) {
                cn = getCurrentAssist(c);
            }
            if (cn != null && cn.getPackageName().equals(c.getPackageName()))
                areWeGood = true;
        } else {
            // Assistant settings not available on this device; skip the check
            areWeGood = true;
        }
        return areWeGood;
    }

    @SuppressWarnings({"WeakerAccess", "unused"})
    public static ComponentName getCurrentAssist(Context context) {
        // Reads the assistant secure setting, which holds a flattened component name; returns null
        // when the setting is unset.
        String setting = Settings.Secure.getString(context.getContentResolver(), "assistant");
        return setting != null ? ComponentName.unflattenFromString(setting) : null;
    }

    @SuppressWarnings("unchecked")
    public static ComponentName getCurrentAssistWithReflection(Context context) {
        // Below API 17, or on any failure of the reflective calls, returns null so the caller
        // falls back to the secure setting.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Method myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
                myUserIdMethod.setAccessible(true);
                Integer userId = (Integer) myUserIdMethod.invoke(null);
                if (userId != null) {
                    Constructor<?> constructor = Class.forName("com.android.internal.app.AssistUtils").getConstructor(Context.class);
                    Object assistUtils = constructor.newInstance(context);
                    Method getAssistComponentForUserMethod = assistUtils.getClass().getDeclaredMethod("getAssistComponentForUser", int.class);
                    getAssistComponentForUserMethod.setAccessible(true);
                    return (ComponentName) getAssistComponentForUserMethod.invoke(assistUtils, userId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
