package com.baidu.location;

/**
 * Part of the stand-in for the Baidu location SDK (named in the README): receives the fixes a
 * LocationClient delivers.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}
