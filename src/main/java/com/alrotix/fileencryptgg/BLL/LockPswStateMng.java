/*
 * Holds one in-memory flag, IS_CAN_OPEN, in a lazily created singleton built with double-checked
 * locking; the flag starts false in each new process.
 */
package com.alrotix.fileencryptgg.BLL;

public final class LockPswStateMng {

	private static LockPswStateMng instance;

	private LockPswStateMng() {

	}

	public static LockPswStateMng getInstance() {
		if (instance == null) {
			synchronized (LockPswStateMng.class) {
				if (instance == null) {
					instance = new LockPswStateMng();
				}
			}
		}
		return instance;
	}

	private boolean IS_CAN_OPEN;

	public boolean is_CAN_OPEN() {
		return IS_CAN_OPEN;
	}

	public void setIS_CAN_OPEN(boolean iS_CAN_OPEN) {
		IS_CAN_OPEN = iS_CAN_OPEN;
	}



}
