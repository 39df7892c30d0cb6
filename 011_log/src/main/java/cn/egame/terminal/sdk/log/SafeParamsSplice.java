/*
 * A parameter builder that removes every '&' from keys and values before handing them to the
 * parent append.
 */
package cn.egame.terminal.sdk.log;

import cn.egame.terminal.net.utils.ParamsSplice;

public class SafeParamsSplice extends ParamsSplice {

	public SafeParamsSplice() {
		super();
	}
	
	public SafeParamsSplice(boolean encoded) {
		super(encoded);
	}
	
	@Override
	public ParamsSplice append(String key, String value) {
		// Null keys or values are passed through unchanged, so the parent decides how to handle
		// null.
		if (key != null) {
			key = key.replace("&", "");
		}
		
		if (value != null) {
			value = value.replace("&", "");
		}
		return super.append(key, value);
	}
}
