/*
 * Fee data with its list of fee points. The constructor keeps only the pay type, stored as
 * gameType, and the points, and ignores its other arguments. Each lookup scans the points in order
 * and returns the first match, or null when none matches.
 */
package cn.egame.terminal.sdk.pay.tv.model;

import java.util.List;

/**
 * 计费信息（feeInfo.dat）
 */
public class FeeInfo {
	public int gameType;// 计费类型，11为道具别名计费
	public int sdkType;
	public int minVersion;
	public List<FeePoint> points;

	public FeeInfo(String providerId, String packageName, int feeInfoVersion, String providerName, String extra, int payType, List<FeePoint> points, long[] channels, List<String> packages) {
		this.gameType = payType;
		this.points = points;
	}

	public FeePoint getFeePointByToolsAlias(String alias) {
		for (FeePoint point : points) {
			// Every point's toolsAlias must be non-null for this comparison to run.
			if (point.toolsAlias.equals(alias)) {
				return point;
			}
		}
		return null;
	}

	public FeePoint getFeePointByToolsMoney(int money) {
		for (FeePoint point : points) {
			if (point.toolsMoney == money) {
				return point;
			}
		}
		return null;
	}
}
