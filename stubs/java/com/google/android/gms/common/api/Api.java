// Stand-in kept with the sign-in stand-in (play-services-auth isn't served; play-services-base's
// real client needs Google Play services on a device): names an API a GoogleApiClient is built with.
package com.google.android.gms.common.api;

public final class Api<O> {
}
