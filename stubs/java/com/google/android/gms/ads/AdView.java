// Stand-in for the AdMob SDK, an ad service not rebuilt here; see README.md.
// Only the type of a field: no banner is shown.
package com.google.android.gms.ads;

public class AdView {
}
