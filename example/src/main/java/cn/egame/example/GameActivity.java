/*
 * A minimal activity whose whole screen is one TextView reading "example game".
 */
package cn.egame.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** The game that the launch screen starts. */
public class GameActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("example game");
		setContentView(text);
	}
}
