package cn.egame.terminal.usersdk.account;

import android.text.InputType;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class InputToggleListener implements OnCheckedChangeListener {
    final VerifyCodeView owner;
    InputToggleListener(VerifyCodeView owner){
        this.owner=owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if(null!=owner.phoneInput){
            	owner.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            	owner.phoneInput.setSelection(owner.phoneInput.getText().length());
            }
        } else {
        	if(null!=owner.phoneInput){
        		owner.phoneInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        		owner.phoneInput.setSelection(owner.phoneInput.getText().length());
        	}
        }
    }

}
