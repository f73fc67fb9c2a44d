/*
 * Stand-in for the in-app billing library's options builder, which no registry here serves: not the
 * real library.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the options of tG. Only the store keys matter to this stand-in; the two numeric options are
 * taken and not used.
 */
public class up {
	final Map<String, String> storeKeys = new HashMap<String, String>();

	public up d(int option) {
		return this;
	}

	public up c(int option) {
		return this;
	}

	public up a(Map<String, String> storeKeys) {
		this.storeKeys.putAll(storeKeys);
		return this;
	}

	public up a() {
		return this;
	}
}
