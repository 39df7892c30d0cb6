/*
 * Displays a pop-up panel whose content changes by step. showStep swaps the container's child view
 * and the title and tip texts for steps 1 to 6, and it records the current step. The close button
 * dismisses the app dialog. accountName is set from outside the class and is read only when step 5
 * builds its login view, so it must be set before that step is shown.
 */
package cn.egame.terminal.usersdk.account;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 强制绑定
 */
public class NoBackPopView extends LinearLayout implements OnClickListener
{
	Activity activity;
	private ReloginListener listener;
	private LinearLayout container;
	private ImageView closeButton;
	private TextView titleView, tipView;
	private int step;

	String accountName; // 设置变更绑定后，接口返回用户名字

	public NoBackPopView(Activity activity, int step, ReloginListener listener)
	{
		super(activity);
		this.activity = activity;
		this.listener = listener;
		inflate(activity, ResourceHelper.getLayoutId("egame_no_back_popview_layout", activity), this);

		container = (LinearLayout)findViewById(ResourceHelper.getIdId("ll_container", activity));
		closeButton = (ImageView)findViewById(ResourceHelper.getIdId("bt_close", activity));
		titleView = (TextView)findViewById(ResourceHelper.getIdId("egame_tv_title", activity));
		tipView = (TextView)findViewById(ResourceHelper.getIdId("egame_tv_tip", activity));
		closeButton.setOnClickListener(this);

		// The views must be looked up before this call, because showStep writes to container,
		// titleView and tipView.
		showStep(step);
	}

	final void showStep(int step)
	{
		this.step = step;
		// Old children are removed so each step shows only its own view; the tip is made visible
		// again because step 5 hides it.
		container.removeAllViews();
		tipView.setVisibility(View.VISIBLE);
		// Case 1 sets no tip text, so the tip keeps whatever text it held before; cases 5 and 6
		// report no page view. An unknown step leaves the container empty but is still stored.
		switch (step) {
		case 1:
			EventReporter.reportShowView(activity, PageNames.pageUsernameBind);
			titleView.setText(ResourceHelper.getStringId("egame_set_username", activity)); // 设置用户名
			container.addView(new UsernameView(activity)); // 用户名设置 binding
			break;
		case 2:
			EventReporter.reportShowView(activity, PageNames.pageBindTip);
			titleView.setText(ResourceHelper.getStringId("egame_friendly_tip", activity)); // 温馨提示
			tipView.setText(ResourceHelper.getStringId("egame_guest_bind_tip", activity));
			container.addView(new BindPhoneTipView(activity, new AccountCheckListener(this))); // binding
			break;
		case 3:
			EventReporter.reportShowView(activity, PageNames.pageSmsDownBindPhone);
			tipView.setText(ResourceHelper.getStringId("egame_no_card_bind_tip", activity)); // 绑定说明1
			titleView.setText(ResourceHelper.getStringId("egame_bind_phone", activity)); // 绑定手机号
			container.addView(new BindPhoneNoCardView(activity)); // 短信发送页面
			break;
		case 4:
			EventReporter.reportShowView(activity, PageNames.pageSmsUpBindPhone);
			titleView.setText(ResourceHelper.getStringId("egame_bind_phone", activity)); // 绑定手机号
			tipView.setText(ResourceHelper.getStringId("egame_with_card_bind_tip", activity)); // 绑定说明2
			container.addView(new BindPhoneWithCardView(activity, new BindStepListener(this))); // 直接绑定页面
			break;
		case 5: // 登录
			titleView.setText(ResourceHelper.getStringId("egame_login_title", activity));
			tipView.setVisibility(View.GONE);
			// accountName is passed as it stands, null if nothing has set it, together with the
			// relogin listener.
			container.addView(new LoginOnlyView(activity, accountName, listener));
			break;
		case 6:
			tipView.setText(ResourceHelper.getStringId("egame_no_card_bind_tip", activity)); // 绑定说明1
			titleView.setText(ResourceHelper.getStringId("egame_bind_phone", activity)); // 绑定手机号
			container.addView(new BindPhoneNoCardView(activity));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == ResourceHelper.getIdId("bt_close", activity))
		{
			// Only the bind steps 2, 3 and 4 report the close event, while every step closes the
			// dialog.
			if (step == 3 || step == 4 || step == 2)
			{
				// 关闭绑定界面
				EventReporter.reportEvent(activity, ClickEvents.clickCloseBindView);
			}

			ViewManager.getInstance().dismissAppDialog();
		}
	}
}
