/*
 * Robolectric shadow that swaps HeitaoSdkManager's native resultCallback for a Java one, so tests
 * can read the game's results as strings.
 */
package org.cocos2dx.TerransForce;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

// stands in for the game's native library: records what HeitaoSdkManager hands it
@Implements(HeitaoSdkManager.class)
public class GameShadow {
	static final List<String> results = new ArrayList<String>();

	@Implementation
	protected static void resultCallback(int code, String msg) {
		// Joins code and text with a space, so code 1 with 登录成功 becomes "1 登录成功".
		results.add(code + " " + msg);
	}
}
