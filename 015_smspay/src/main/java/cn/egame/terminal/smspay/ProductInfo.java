/*
 * Copies a FeeItem's code, seq and name into final fields that are never changed afterwards.
 */
package cn.egame.terminal.smspay;

import cn.egame.terminal.miniapay.FeeItem;

/**
 * 计费点信息
 */
final class ProductInfo {
	// 品号
	final String productCode;

	// 价格（元）
	final String price;

	// 计费点名称
	final String description;

	ProductInfo(FeeItem item) {
		this.productCode = item.code;
		this.price = item.seq;
		this.description = item.name;
	}
}
