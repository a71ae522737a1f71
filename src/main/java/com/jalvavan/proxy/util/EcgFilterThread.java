/*
 * Runs EcgFilterManager.filterEcgInfos on its own worker thread.
 */
package com.jalvavan.proxy.util;

final class EcgFilterThread extends Thread {
private EcgFilterManager owner;
	
	EcgFilterThread(EcgFilterManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			owner.filterEcgInfos();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Clearing the flag after a failure lets the next addEcgInfo start a new worker.
			owner.ecgRunning = false;
			
		} 
	}
	 
}
