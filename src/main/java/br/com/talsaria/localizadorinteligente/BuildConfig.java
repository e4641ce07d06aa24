package br.com.talsaria.localizadorinteligente;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
