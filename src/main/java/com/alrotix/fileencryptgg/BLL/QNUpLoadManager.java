/*
 * Lazily created singleton holding no state; getInstance builds it on first call and returns it
 * afterwards.
 */
package com.alrotix.fileencryptgg.BLL;

public class QNUpLoadManager {

	private static QNUpLoadManager instance;

	private QNUpLoadManager() {

	}

	public static QNUpLoadManager getInstance() {
		if (instance == null) {
			instance = new QNUpLoadManager();
		}
		return instance;
	}


}
