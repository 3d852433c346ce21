/*
 * Contract for building the View at a position, with the same parameters as Android's
 * Adapter.getView.
 */
package com.norlemex.interfaces;

import android.view.View;
import android.view.ViewGroup;

public interface SetGetView {
    public View setGetView(int position, View convertView, ViewGroup parent);
}
