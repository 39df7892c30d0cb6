/*
 * Removes every '&' from names and values before the parent builder sees them, so "a&b" is added
 * as "ab"; a null passes through unchanged.
 */
package cn.egame.terminal.sdk.log;

/**
 * ParamBuilder that strips '&' from parameter names and values
 */
public class SafeParams extends ParamBuilder{
	public SafeParams() {
		super();
	}
	
	public SafeParams(boolean signed) {
		super(signed);
	}
	
	@Override
	public ParamBuilder addParam(String name, String value) {
		if(name != null){
			name = name.replace("&", "");
		}
		if(value != null){
			value = value.replace("&", "");
		}
		return super.addParam(name, value);
	}
}
