/*
 * Wraps a single private SharedPreferences file named DATO for reading and writing string, int and
 * boolean values by key, and adds small string helpers. Writes use commit, so each save finishes
 * before the call returns. A key must be read with the same type it was saved with, since reading
 * it as another type throws ClassCastException.
 */
package color.dev.com.beige;

import android.content.Context;
import android.content.SharedPreferences;

public class Memoria {

    static String lee(String variable, String predefinido, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DATO", Context.MODE_PRIVATE);

        return prefs.getString(variable, predefinido);

    }

    static int lee(String variable, int predefinido, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DATO", Context.MODE_PRIVATE);

        return prefs.getInt(variable, predefinido);
    }

    static boolean lee(String variable, boolean predefinido, Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "DATO", Context.MODE_PRIVATE);

        return prefs.getBoolean(variable, predefinido);
    }

    static void guarda(final String variable, final String valor, final Context context) {

                SharedPreferences prefs = context.getSharedPreferences(
                        "DATO", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(variable, valor);
                editor.commit();
    }

    static void borra(final String variable, final Context context) {
                SharedPreferences prefs = context.getSharedPreferences(
                        "DATO", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.remove(variable);
                editor.commit();
    }

    static void guarda(final String variable, final int valor, final Context context) {

                SharedPreferences prefs = context.getSharedPreferences(
                        "DATO", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(variable, valor);
                editor.commit();
    }

    static void guarda(final String variable, final boolean valor, final Context context) {

                SharedPreferences prefs = context.getSharedPreferences(
                        "DATO", Context.MODE_PRIVATE);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(variable, valor);
                editor.commit();

    }

    /**
     * Returns true when the first non-blank character is not in the lowercase list, so digits and
     * symbols also give true. A blank or empty string gives false.
     */
    static boolean empiezaPorMayuscula(String cadena){
        boolean mayuscula= false;
        if(cadena.trim().length()>0){
            String m="abcdefghijklmnñopqrstuvwxyzáéíóú";
            String primera = "" + cadena.trim().charAt(0);

            if(!m.contains(primera))
                mayuscula= true;
        }
        return mayuscula;
    }

    static String primeraLetraMayuscula(String palabra)
    {
        // Uppercases only the first character; a one-character or empty string is uppercased
        // whole.
        return palabra.length() > 1 ? palabra.substring(0, 1).toUpperCase() + palabra.substring(1) : palabra.toUpperCase();
    }

    /**
     * Each word gets a leading space, so the result starts with one: "hola mundo" gives " Hola
     * Mundo".
     */
    static String todasPrimeraLetraMayuscula(String cadena){
        String frase="";
        String[] palabras=cadena.split(" ");
        for(int i=0;i<palabras.length;i++){
            frase+=" "+primeraLetraMayuscula(palabras[i]);
        }
        return frase;
    }

    static long stringToLong(String a){
        return Long.parseLong(a);
    }

    /**
     * Returns the text between the first <etiqueta> and the next </etiqueta>; for example,
     * "<n>5</n>" with "n" gives "5". When the opening tag is absent, the index error is caught and
     * an empty string is returned.
     */
    static String sacarEtiqueta(String entrada,String etiqueta){

        String resultado="";
        try {
            entrada = " "+entrada +" ";

            resultado = entrada.split("<" + etiqueta + ">")[1].split("</" + etiqueta + ">")[0];
        }
        catch (Exception e){

        }


        return resultado;
    }

}
