/* Stand-in for the SY platform SDK's listener (a sign-in service, not rebuilt). */
package com.sy.framework;

import java.util.Map;

public interface SYSDKListener {
	void onCallBack(int callCode, Map<String, String> map);
}
