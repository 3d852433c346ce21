// Stand-in for com.amap.api.services.help.Tip (AMap's search SDK, not served): one suggestion of
// Inputtips, named by the address android.location.Geocoder found for the typed text.
package com.amap.api.services.help;

public class Tip {
	private String name;

	public Tip(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
