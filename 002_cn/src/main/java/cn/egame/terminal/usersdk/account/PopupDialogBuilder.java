/*
 * Collects dialog settings through chained setters into a PopupConfig and turns them into a
 * CustomDialog in one of two ways. build wraps a caller-supplied content view in a dialog that
 * cannot be cancelled. buildCommonDialog inflates a shared layout and shows or hides its title,
 * message, content area and two buttons according to what was set. The button listeners keep a
 * reference to this builder and read its config when clicked.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PopupDialogBuilder {
	/**
	 * Package-visible so the button listeners can read the stored callbacks at click time.
	 */
	PopupConfig config;
	private Activity activity;
	/**
	 * Used only by build; buildCommonDialog ignores it.
	 */
	private View contentView;
	/**
	 * Shared static instance that is only read, which is why layoutParamsWithBottomMargin copies
	 * its size into new params.
	 */
	private static final FrameLayout.LayoutParams defaultLayoutParams = new FrameLayout.LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	/**
	 * 
	 * @category 设置bottomMargin
	 * 
	 * @return LayoutParams
	 */
	public static FrameLayout.LayoutParams layoutParamsWithBottomMargin(int bottomMargin) {
		// Makes fresh params on each call. For example, bottomMargin 20 gives match-parent params
		// with a 20-pixel bottom margin and leaves the shared default untouched.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(defaultLayoutParams.width,
				defaultLayoutParams.height);
		layoutParams.bottomMargin = bottomMargin;
		return layoutParams;
	}

	/**
	 * 
	 * @category 弹窗标题
	 * @param title
	 *            标题
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setTitle(String title) {
		// Each setter writes into the one config owned by this builder and returns the builder for
		// chaining.
		this.config.title = title;
		return this;
	}

	/**
	 * 
	 * @category 弹窗标题
	 * @param resource
	 *            标题
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setTitle(int resource) {
		// Resolves the string resource against the activity at call time.
		return setTitle(activity.getString(resource));
	}

	/**
	 * 
	 * @category 弹窗内容
	 * @param message
	 *            弹窗内容
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setMessage(String message) {
		this.config.message = message;
		return this;
	}

	/**
	 * 
	 * @category 构造函数
	 * 
	 * @param activity
	 *            上下文
	 */
	public PopupDialogBuilder(Activity activity) {
		this.activity = activity;
		this.config = new PopupConfig();
	}

	/**
	 * 
	 * @category 设置ContentView
	 * @param contentView
	 *            View
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setContentView(View contentView) {
		this.contentView = contentView;
		return this;
	}

	/**
	 * 
	 * @category 设置自定义View
	 * @param customView
	 *            View
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setCustomView(View customView) {
		this.config.customView = customView;
		return this;
	}

	/**
	 * 
	 * @category 设置自定义View
	 * @param customView
	 *            View
	 * @param params
	 *            params
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setCustomView(View customView,
			FrameLayout.LayoutParams params) {
		this.config.customView = customView;
		this.config.customParams = params;
		return this;
	}

	/**
	 * 
	 * @category 设置"确定"按钮
	 * @param listener
	 *            点击监听器
	 */
	public PopupDialogBuilder setPositiveButton(String text,
			PopupCallback listener, int backgroundResId, int textColor) {
		this.config.positiveText = text;
		this.config.positiveListener = listener;
		this.config.positiveBgRes = backgroundResId;
		this.config.positiveTextColor = textColor;
		return this;
	}

	/**
	 * 
	 * @category 设置"取消"按钮
	 * @param backgroundResId
	 *            背景Id
	 * @param textColor
	 *            文字颜色
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setNegativeButton(String negativeText,
			PopupCallback listener, int backgroundResId, int textColor) {
		this.config.negativeText = negativeText;
		this.config.negativeListener = listener;
		this.config.negativeBgRes = backgroundResId;
		this.config.negativeTextColor = textColor;
		return this;
	}

	/**
	 * 
	 * @category 设置"确定"按钮
	 * @param positiveText
	 *            文字
	 * @param listener
	 *            点击监听器
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setPositiveButton(String positiveText,
			PopupCallback listener) {
		// A background and colour of zero tell buildCommonDialog to keep the layout's own styling
		// for that button.
		setPositiveButton(positiveText, listener, 0, 0);
		return this;
	}

	/**
	 * 
	 * @category 设置"确定"按钮
	 * @param positiveTextId
	 *            文字Id
	 * @param listener
	 *            点击监听器
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setPositiveButton(int positiveTextId,
			PopupCallback listener) {
		return setPositiveButton(activity.getString(positiveTextId), listener);
	}

	/**
	 * 
	 * @category 设置"取消"按钮
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setNegativeButton(String negativeText,
			PopupCallback listener) {
		setNegativeButton(negativeText, listener, 0, 0);
		return this;
	}

	/**
	 * 
	 * @category 设置"取消"按钮
	 * @return PopupDialogBuilder
	 */
	public PopupDialogBuilder setNegativeButton(int negativeTextId,
			PopupCallback listener) {
		return setNegativeButton(activity.getString(negativeTextId), listener);
	}

	/**
	 * 
	 * @category 创建内容自己传入的dialog
	 * 
	 * @return CustomDialog
	 */
	public CustomDialog build() {
		CustomDialog dialog = new CustomDialog(activity,
				ResourceHelper.getStyleId("popup_dialog", activity));
		// A view can have only one parent, so a content view left in an earlier dialog or layout
		// is detached first. contentView must be set before build, or this line throws.
		if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		dialog.getWindow().setContentView(contentView);
		// Unlike buildCommonDialog, this dialog cannot be cancelled with the back key.
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 
	 * @category 创建内容自动加载的dialog
	 * 
	 * @return CustomDialog
	 */
	public CustomDialog buildCommonDialog() {
		CustomDialog dialog = new CustomDialog(activity,
				ResourceHelper.getStyleId("popup_dialog", activity));
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent; its size comes later from the LayoutParams passed to
		// setContentView.
		View workView = inflater.inflate(ResourceHelper.getLayoutId(
				"egame_dialog_common", activity), null);

		TextView title = (TextView) workView
				.findViewById(ResourceHelper.getIdId(
						"egame_dialog_common_title", activity));
		TextView msg = (TextView) workView.findViewById(ResourceHelper
				.getIdId("egame_dialog_common_msg", activity));
		FrameLayout contentLayout = (FrameLayout) workView
				.findViewById(ResourceHelper.getIdId(
						"egame_dialog_common_content_container", activity));
		TextView rightButton = (TextView) workView
				.findViewById(ResourceHelper.getIdId(
						"egame_dialog_common_right_btn", activity));
		TextView leftButton = (TextView) workView.findViewById(ResourceHelper
				.getIdId("egame_dialog_common_left_btn", activity));
		LinearLayout bottom = (LinearLayout) workView
				.findViewById(ResourceHelper.getIdId(
						"egame_dialog_common_bottom", activity));
		dialog.setCancelable(true);

		// 标题
		if (TextUtils.isEmpty(config.title)) {
			title.setVisibility(View.GONE);
		} else {
			title.setVisibility(View.VISIBLE);
			title.setText(config.title);
		}
		// 内容
		if (TextUtils.isEmpty(config.message)) {
			msg.setVisibility(View.GONE);
		} else {
			msg.setVisibility(View.VISIBLE);
			msg.setText(config.message);
		}

		// A custom view takes precedence over layoutResId when both are set; with neither, the
		// content container is hidden.
		if (config.customView == null && config.layoutResId == 0) {
			contentLayout.setVisibility(View.GONE);
		} else {
			contentLayout.setVisibility(View.VISIBLE);
			if (config.customView != null) {
				FrameLayout.LayoutParams layoutParams;
				if (config.customParams == null) {
					// Without explicit params the custom view wraps its content. It must not
					// already have a parent, because addView throws for a view that has one.
					layoutParams = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				} else {
					layoutParams = config.customParams;
				}
				contentLayout.addView(config.customView, layoutParams);
			} else {
				// Passing the container with attachToRoot false gives the inflated view
				// FrameLayout params from its XML without attaching it twice.
				contentLayout.addView(inflater.inflate(config.layoutResId,
						contentLayout, false));
			}
		}

		// 取消
		if (config.negativeListener == null
				|| TextUtils.isEmpty(config.negativeText)) {
			// Hidden when either the listener or the text is missing; the right button below
			// follows the same rule.
			leftButton.setVisibility(View.GONE);
		} else {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setText(config.negativeText);
			if (config.negativeBgRes != 0) {
				leftButton.setBackgroundResource(config.negativeBgRes);
			}
			if (config.negativeTextColor != 0) {
				// The colour values are resource ids resolved through getColor, not ARGB values.
				leftButton.setTextColor(activity.getResources().getColor(
						config.negativeTextColor));
			}

			// The listener gets this builder and the dialog, so the stored callback receives the
			// dialog it belongs to.
			leftButton.setOnClickListener(new LeftButtonListener(this, dialog));
		}

		// 确定
		if (config.positiveListener == null
				|| TextUtils.isEmpty(config.positiveText)) {
			rightButton.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText(config.positiveText);
			if (config.positiveBgRes != 0) {
				rightButton.setBackgroundResource(config.positiveBgRes);
			}
			if (config.positiveTextColor != 0) {
				rightButton.setTextColor(activity.getResources().getColor(
						config.positiveTextColor));
			}
			rightButton
					.setOnClickListener(new RightButtonListener(this, dialog));
		}

		// 必须放在设置完按钮之后
		// 如果都不可见则bottom不申请空间
		if (rightButton.getVisibility() == View.VISIBLE
				|| leftButton.getVisibility() == View.VISIBLE) {
			bottom.setVisibility(View.VISIBLE);
		} else {
			// For example, with no listener on either side both buttons are gone, so the whole
			// bottom bar is removed.
			bottom.setVisibility(View.GONE);
		}
		// Uses the configured width when positive, otherwise the full display width. For example,
		// width 0 on a 1080-pixel-wide display gives a 1080-pixel dialog; the height always wraps
		// the content.
		int width = config.width > 0 ? config.width
				: activity.getWindowManager().getDefaultDisplay().getWidth();
		dialog.setContentView(workView, new LayoutParams(width,
				LayoutParams.WRAP_CONTENT));
		return dialog;
	}
}
