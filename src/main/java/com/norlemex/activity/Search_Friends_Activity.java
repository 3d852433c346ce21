/*
 * Opens the inherited index screen with the tab at index 2 selected after fragment setup.
 */
package com.norlemex.activity;

import android.os.Bundle;

public class Search_Friends_Activity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initializeFragment("");
		tabhost.setCurrentTab(2);

	}

}
