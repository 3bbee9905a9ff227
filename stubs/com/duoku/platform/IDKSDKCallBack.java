// Stand-in for the Duoku channel SDK's reply callback: the SDK's screens answer with a JSON string.
package com.duoku.platform;

public interface IDKSDKCallBack {
	void onResponse(String response);
}
