/*
 * Declares the app's custom maps-receive permission name as a string constant.
 */
package br.com.talsaria.localizadorinteligente;

public final class Manifest { 
    public static final class permission { 
        public static final String MAPS_RECEIVE="br.com.talsaria.localizadorinteligente.permission.MAPS_RECEIVE"; 
    } 
}
