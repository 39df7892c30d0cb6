package com.egame.tv.app.fee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the pay screen of the egame TV client (com.egame.tv): it takes the pay intent and
 * answers unpaid (a cancel, erroCode 0) unless a test sets paid or an error code.
 */
public class EgameFee extends Activity {
	public static boolean paid;
	public static int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("isPay", paid);
		result.putExtra("erroCode", errorCode);
		setResult(RESULT_OK, result);
		finish();
	}
}
