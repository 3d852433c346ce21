// Stand-in for com.amap.api.services.core.AMapException (AMap's search SDK, not served): the
// checked exception that Inputtips.requestInputtips declares and the app catches.
package com.amap.api.services.core;

public class AMapException extends Exception {
}
