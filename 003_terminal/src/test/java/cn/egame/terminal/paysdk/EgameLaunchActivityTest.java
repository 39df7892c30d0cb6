/*
 * Checks the splash activity. It shows a logo image, then after three seconds starts the game
 * activity named in the app's meta-data and finishes. With no name configured, it toasts an error
 * and finishes without starting anything.
 */
package cn.egame.terminal.paysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EgameLaunchActivityTest {

	private void setLaunchActivity(String name) {
		Bundle meta = new Bundle();
		// A null name leaves the key out, but the new bundle still replaces any earlier meta-data.
		if (name != null) {
			meta.putString("EGAME_LAUNCH_ACTIVITY", name);
		}
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
				.applicationInfo.metaData = meta;
	}

	@Test
	public void showsLogoThenStartsGameAfterThreeSeconds() {
		setLaunchActivity("com.example.game.GameActivity");
		EgameLaunchActivity activity = Robolectric.buildActivity(EgameLaunchActivity.class).setup().get();
		FrameLayout main = (FrameLayout) activity.findViewById(android.R.id.content);
		// The logo is the first child of a frame layout that sits first inside the content view.
		assertTrue(((FrameLayout) main.getChildAt(0)).getChildAt(0) instanceof ImageView);
		// Nothing is started before the delay has run.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Advancing the paused main looper by three seconds runs the delayed launch.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.example.game.GameActivity", started.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingLaunchActivityShowsToastAndFinishes() {
		setLaunchActivity(null);
		EgameLaunchActivity activity = Robolectric.buildActivity(EgameLaunchActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The toast says the game failed to start and asks to check the launch class setting.
		assertEquals("启动游戏失败，检查游戏启动类配置", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.isFinishing());
	}
}
