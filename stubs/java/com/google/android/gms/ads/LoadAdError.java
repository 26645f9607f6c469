// Stand-in for the AdMob SDK, an ad service not rebuilt here; see README.md.
// The stand-in always fills, so no load fails.
package com.google.android.gms.ads;

public class LoadAdError {
}
