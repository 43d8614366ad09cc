/*
 * Uses varargs, so one call can deliver any number of tones.
 */
package com.miritro.javafile;

/**
 * Implemented by the activity that runs LoadRingtonThread, which hands it the tones as they load.
 */
public interface ResultLoadListner {

	void onResultLoad(RingtoneDetails... details);
}
