// Stand-in for com.amap.api.location.core.GeoPoint (AMap's old location SDK, not served). The app
// only declares fields of this type and never builds or reads one, so it has no members.
package com.amap.api.location.core;

public class GeoPoint {
}
