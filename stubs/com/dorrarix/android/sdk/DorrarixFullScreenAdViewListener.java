// Stand-in for the Dorrarix ad SDK's DorrarixFullScreenAdViewListener: the members the SDK's code calls.
package com.dorrarix.android.sdk;

public interface DorrarixFullScreenAdViewListener {

	String keywords();

	String query();
}
