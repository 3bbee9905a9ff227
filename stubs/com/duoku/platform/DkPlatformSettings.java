// Stand-in for the Duoku channel SDK's settings (sign-in and payment service, not rebuilt): the stand-in
// DkPlatform.init reads none of them, so the setters keep nothing.
package com.duoku.platform;

public class DkPlatformSettings {
	public enum GameCategory { ONLINE_Game }

	public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;

	public void setGameCategory(GameCategory gameCategory) {
	}

	public void setAppid(String appid) {
	}

	public void setAppkey(String appkey) {
	}

	public void setOrient(int orient) {
	}
}
