/*
 * Plain class whose static newInstance just returns a new, stateless instance.
 */
package com.cybetra.fluiduiplayer.fragments;

public class ScannerFragment {

	public static ScannerFragment newInstance() {
		return new ScannerFragment();
	}
}
