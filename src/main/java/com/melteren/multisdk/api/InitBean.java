/*
 * Holds the two integer startup flags FGwan builds and hands to MelteRenSdk, read back through the
 * getters.
 */
package com.melteren.multisdk.api;

public class InitBean {
	private final int landScape;
	private final int isFixed;

	public InitBean(int landScape, int isFixed) {
		this.landScape = landScape;
		this.isFixed = isFixed;
	}

	public int getLandScape() {
		return landScape;
	}

	public int getIsFixed() {
		return isFixed;
	}
}
