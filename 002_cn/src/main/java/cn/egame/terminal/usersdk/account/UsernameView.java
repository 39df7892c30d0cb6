/*
 * Lets the user set a username. The clear button empties the field. The submit button validates
 * the text and, if it passes, sends a BindRequest of type 101 through AccountBinder. Success shows
 * a toast and closes the app dialog; failure shows a toast whose text depends on the error code.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class UsernameView extends LinearLayout implements OnClickListener {

	private EditText usernameInput;
	private Button deleteButton;
	private Button submitButton;
	private Context context;
	private RelativeLayout usernameLayout;

	public UsernameView(Context context) {
		super(context);
		this.context = context;
		inflate(context, ResourceHelper.getLayoutId("egame_set_username_layout", context),
				this);
		bindViews();
	}

	private void bindViews() {
		usernameInput = (EditText) findViewById(ResourceHelper.getIdId("egame_et_username", context));
		deleteButton = (Button) findViewById(ResourceHelper.getIdId("egame_register_delete_input", context));
		submitButton = (Button) findViewById(ResourceHelper.getIdId("egame_set_username", context));
		usernameLayout = (RelativeLayout) findViewById(ResourceHelper.getIdId("rl_username", context));

		deleteButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		usernameInput
				.addTextChangedListener(new TextInputWatcher(usernameInput,
						deleteButton, submitButton));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceHelper.getIdId("egame_register_delete_input", context)) {
			usernameInput.setText("");
		} else if (v.getId() == ResourceHelper.getIdId("egame_set_username", context)) {
			// Uses usernameLayout as the view to mark. A failed check only changes that background
			// and sends no request.
			InputValidator validator = new InputValidator(context,
					usernameLayout, usernameInput,
					4);
			boolean valid = validator.validate();
			if (!valid) {
				usernameLayout.setBackgroundResource(ResourceHelper.getDrawableId("egame_input_box_wrong",
						context));
			} else {
				BindRequest request = new BindRequest();
				request.type = 101;
				request.account = usernameInput.getText().toString();
				request.clientId = String.valueOf(AppConfig.clientId);
				request.source = "10070101";
				// The request is built from AppConfig at click time, so it carries whatever client
				// id and token are current then.
				request.accessToken = AppConfig.token;
				AccountBinder.bindAccount(context, request, new RegisterListener() {
					@Override
					public void onSuccess(int code) {
						ToastUtil.showShortText("用户名设置成功");
						ViewManager.getInstance().dismissAppDialog();
					}

					@Override
					public void onInterval(int interval) {
					}

					@Override
					public void onError(int code, String message) {
						// -264 and -201 both produce the name-taken toast; any other code gives
						// the generic failure text, and in either case the dialog stays open.
						ToastUtil.showShortText(code == -264 || code == -201 ? "用户名已存在" : "用户名设置失败");
					}
				});
			}
		}
	}

}
