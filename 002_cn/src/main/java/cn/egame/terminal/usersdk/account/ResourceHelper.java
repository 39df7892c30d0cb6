/*
 * Looks up resource ids at run time by name and type within the context's own package. Each public
 * method fixes the type; for example, getLayoutId("egame_bind_panel", ctx) looks up
 * layout/egame_bind_panel.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceHelper {

	private static int getId(String name, String type, Context context) {
		// getIdentifier returns 0 when nothing matches, so a wrong name yields 0 rather than an
		// exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getIdId(String name, Context context) {
		return getId(name, "id", context);
	}

	public static int getLayoutId(String name, Context context) {
		return getId(name, "layout", context);
	}

	public static int getDrawableId(String name, Context context) {
		return getId(name, "drawable", context);
	}

	public static int getStringId(String name, Context context) {
		return getId(name, "string", context);
	}

	public static int getColorId(String name, Context context) {
		return getId(name, "color", context);
	}

	public static int getStyleId(String name, Context context) {
		return getId(name, "style", context);
	}

	public static int getAnimId(String name, Context context) {
		return getId(name, "anim", context);
	}

	public static int getAttrId(String name, Context context) {
		return getId(name, "attr", context);
	}

	public static int getDimenId(String name, Context context) {
		return getId(name, "dimen", context);
	}
}
