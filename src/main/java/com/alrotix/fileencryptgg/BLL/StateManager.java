/*
 * Keeps login state, membership flags and cloud storage figures for the running process in a
 * lazily created singleton built with double-checked locking. Each field is a plain in-memory
 * value read and written only through its getter and setter, so nothing survives a process restart
 * and each new process starts from the defaults: false, 0, and 50 for the total size.
 */
package com.alrotix.fileencryptgg.BLL;

public class StateManager {
	private static StateManager instance;
	private boolean isLoginSuccess;// 是否登录成功
	private boolean isVip;// 是vip
	private boolean isCloudVip; // 是否是云会员
	private long DELETE_CLOUD_TIME;// 云服务到期时间
	private int  PAY_CLOUD_SIZE;//购买成功后赠送的总空间大小
	private long CLOUD_END_TIME;// 到期时间
	/**
	 * Until a setter changes them, used space reads 0 against a total of 50, so usage starts at 0
	 * of 50.
	 */
	private float  CLOUD_SIZE=0; // 已使用空间大小；
	/*****默认设置为50 *****/
	private float  CLOUD_TOTAL_SIZE=50; // 当前账号购买的总空间

	private StateManager() {

	}

	public static StateManager getInstance() {
		if (instance == null) {
			synchronized (StateManager.class) {
				if (instance == null) {
					instance = new StateManager();
				}
			}
		}
		return instance;
	}

	public boolean isLoginSuccess() {
		return isLoginSuccess;
	}

	public void setLoginSuccess(boolean isLoginSuccess) {
		this.isLoginSuccess = isLoginSuccess;
	}

	public boolean isVip() {
		return isVip;
	}

	public void setVip(boolean isVip) {
		this.isVip = isVip;
	}

	public boolean isCloudVip() {
		return isCloudVip;
	}

	public void setCloudVip(boolean isCloudVip) {
		this.isCloudVip = isCloudVip;
	}

	public long getDELETE_CLOUD_TIME() {
		return DELETE_CLOUD_TIME;
	}

	public void setDELETE_CLOUD_TIME(long dELETE_CLOUD_TIME) {
		DELETE_CLOUD_TIME = dELETE_CLOUD_TIME;
	}

	public int getPAY_CLOUD_SIZE() {
		return PAY_CLOUD_SIZE;
	}

	public void setPAY_CLOUD_SIZE(int pAY_CLOUD_SIZE) {
		PAY_CLOUD_SIZE = pAY_CLOUD_SIZE;
	}

	public long getCLOUD_END_TIME() {
		return CLOUD_END_TIME;
	}

	public void setCLOUD_END_TIME(long cLOUD_END_TIME) {
		CLOUD_END_TIME = cLOUD_END_TIME;
	}

	public float getCLOUD_SIZE() {
		return CLOUD_SIZE;
	}

	public void setCLOUD_SIZE(float cLOUD_SIZE) {
		CLOUD_SIZE = cLOUD_SIZE;
	}

	public float getCLOUD_TOTAL_SIZE() {
		return CLOUD_TOTAL_SIZE;
	}

	public void setCLOUD_TOTAL_SIZE(float cLOUD_TOTAL_SIZE) {
		CLOUD_TOTAL_SIZE = cLOUD_TOTAL_SIZE;
	}

}
