/*
 * Immutable pair of flags, fixed in the constructor; both can be false, and both true for an agent
 * naming both systems.
 */
package g.stat.useragent.vo;

/**
 * 客户端信息
 * 
 */
public class ClientDetail {
	private final boolean android;
	private final boolean ios;

	public ClientDetail(boolean android, boolean ios) {
		this.android = android;
		this.ios = ios;
	}

	public boolean isAndroid() {
		return android;
	}

	public boolean isIOS() {
		return ios;
	}
}
