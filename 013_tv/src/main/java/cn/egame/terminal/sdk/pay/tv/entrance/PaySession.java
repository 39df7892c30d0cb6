/*
 * Process-wide holder for the state of the current payment, created on first use under
 * synchronization. The fields are public and written directly, so each new payment overwrites the
 * values left by the previous one.
 */
package cn.egame.terminal.sdk.pay.tv.entrance;

import cn.egame.terminal.sdk.pay.tv.EgameTvPayListener;
import cn.egame.terminal.sdk.pay.tv.model.FeeInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 一次支付的会话数据（计费信息、支付参数、回调）
 */
public class PaySession {
	private static PaySession instance;

	public EgameTvPayListener payListener;
	public Map<String, String> payParams;
	public FeeInfo feeInfo;
	public Class payClass;
	public String gameId;
	public String gameName;
	public String cpCode;
	public String feeInfoVersion;
	public String providerName;
	public String providerId;
	/**
	 * The package name list starts empty rather than null.
	 */
	public List<String> packageNames = new ArrayList<String>();
	public int sdkType;
	public int minVersion;

	public static synchronized PaySession getInstance() {
		if (instance == null) {
			instance = new PaySession();
		}
		return instance;
	}
}
