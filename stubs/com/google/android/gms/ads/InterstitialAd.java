// Stand-in for Google Mobile Ads' InterstitialAd: the type only (MapaUltimo holds an unused field of it).
package com.google.android.gms.ads;

public final class InterstitialAd {
}
