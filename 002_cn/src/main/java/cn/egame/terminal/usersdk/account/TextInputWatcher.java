/*
 * Watches an EditText and reacts after each edit in one of two modes, chosen by the constructor
 * used. With a context it enforces a length limit, showing a toast and trimming the excess.
 * Otherwise it puts back the saved background, shows the clear button only while there is text,
 * and enables the submit button only while there is text.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * 输入框监听: 有内容时显示清除按钮并可提交, 改动时恢复背景; 或超过最大长度时提示
 */
public class TextInputWatcher implements TextWatcher {
	private EditText input;
	private View background;
	private Drawable normalBackground;
	private Button clearButton;
	private Button submitButton;
	private Context context;
	private int maxLength;
	private int messageId;

	public TextInputWatcher(EditText input, View background, Button clearButton, Button submitButton) {
		this.input = input;
		this.background = background;
		// The drawable is captured once here, so any background set on the view later is replaced
		// by this one on the next edit.
		this.normalBackground = background == null ? null : background.getBackground();
		this.clearButton = clearButton;
		this.submitButton = submitButton;
	}

	public TextInputWatcher(EditText input, Button clearButton, Button submitButton) {
		// The input itself serves as the background view.
		this(input, input, clearButton, submitButton);
	}

	public TextInputWatcher(Context context, int maxLength, EditText input, int messageId) {
		this.context = context;
		this.maxLength = maxLength;
		this.input = input;
		this.messageId = messageId;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// A non-null context marks the length-limit mode, and this mode never touches the
		// background or the buttons.
		if (context != null) {
			if (s.length() > maxLength) {
				ToastUtil.showShortResource(messageId);
				// Deleting from maxLength to the end keeps the first maxLength characters. With
				// maxLength 11 and 13 characters typed, the last two are dropped; the delete fires
				// this method again, which then finds the text within the limit.
				s.delete(maxLength, s.length());
			}
			return;
		}
		if (background != null) {
			background.setBackgroundDrawable(normalBackground);
		}
		if (clearButton != null) {
			clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
		if (submitButton != null) {
			submitButton.setEnabled(s.length() > 0);
		}
	}
}
