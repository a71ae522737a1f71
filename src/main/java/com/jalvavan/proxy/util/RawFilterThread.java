/*
 * Runs EcgFilterManager.filterRawSamples on its own worker thread.
 */
package com.jalvavan.proxy.util;

final class RawFilterThread extends Thread {
	private EcgFilterManager owner;
	
	RawFilterThread(EcgFilterManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.filterRawSamples();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Clearing the flag after a failure lets the next addRawSample start a new worker.
			owner.rawRunning = false;
		}
	}
}
