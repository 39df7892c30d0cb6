/*
 * Maps the member level reported by MemberInfoLoader to the icon on the panel's level image.
 * Levels 1 to 6 get icon_vip_1 to icon_vip_6, and -1 to -6 get the matching disabled icons. Any
 * other value, and any failure, shows icon_vip_0.
 */
package cn.egame.terminal.usersdk.account;

class VipLevelCallback implements MemberInfoListener {
	final FastLoginLayout view;

	VipLevelCallback(FastLoginLayout fastLoginLayout) {
		this.view = fastLoginLayout;
	}

	@Override
	public void onLevelParsed(Object para) {
		// The value must be a non-null Integer: anything else throws on this cast or on unboxing.
		int level = (Integer) para;
		switch (level) {
		// Although it comes first, default still matches only values with no case below, e.g. 0 or
		// 7 give icon_vip_0.
		default:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_0", view.activity));
			break;
		case 1:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_1", view.activity));
			break;
		case 2:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_2", view.activity));
			break;
		case 3:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_3", view.activity));
			break;
		case 4:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_4", view.activity));
			break;
		case 5:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_5", view.activity));
			break;
		case 6:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_6", view.activity));
			break;
		// Negative levels mirror the positive ones with disabled icons, e.g. -3 gives
		// icon_vip_3_disabled.
		case -1:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_1_disabled", view.activity));
			break;
		case -2:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_2_disabled", view.activity));
			break;
		case -3:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_3_disabled", view.activity));
			break;
		case -4:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_4_disabled", view.activity));
			break;
		case -5:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_5_disabled", view.activity));
			break;
		case -6:
			view.levelImage.setImageResource(ResourceHelper.getDrawableId(
					"icon_vip_6_disabled", view.activity));
			break;
		}
	}

	@Override
	public void onFailure() {
		// A failed fetch shows the same icon as level 0.
		view.levelImage.setImageResource(ResourceHelper.getDrawableId(
				"icon_vip_0", view.activity));
	}
}
