/*
 * Runs one launch activity under Robolectric from a plain main method and prints what it shows and
 * does. main stores the activity class name in a system property, runs the nested Run test through
 * JUnitCore, and exits with 1 on any failure. Run starts a local EgameServer and points EgameAgent
 * and LaunchUtils at it. It then builds the activity from a launcher intent, prints its visible
 * view tree, and waits up to ten seconds before reporting toasts, started activities and sent
 * logs.
 */
package cn.egame.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.egame.terminal.sdk.log.EgameAgent;
import cn.egame.terminal.sdk.tv.launch.LaunchUtils;
import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.LogApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The host: runs the launch activity named on the command line under Robolectric, as Android would
 * start it, then prints what the screen shows and what it started.
 */
public class Start {
	public static void main(String[] args) throws Exception {
		// Robolectric loads the run in its own class loader: the name goes by a system property
		System.setProperty("launch", args.length > 0 ? args[0] : "cn.egame.terminal.paysdk.EgameLaunchActivity");
		// Any exception thrown inside Run shows up as a Failure, and its trace is printed before
		// the process exits.
		Result result = new JUnitCore().run(Run.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Run {
		@Test
		public void run() throws Exception {
			String launch = System.getProperty("launch");
			// the egame servers: the stand-in on this machine
			EgameServer server = EgameServer.start();
			EgameAgent.setHostUrl(server.url.substring("http://".length()));
			LaunchUtils.configHost = server.url;
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setClassName("cn.egame.example", launch);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("started " + launch);
			print(activity.findViewById(android.R.id.content), "  ");
			int seconds = 0;
			// Each pass sleeps one real second, then runs the main-looper tasks due within the
			// next second, so work on both real timers and the looper moves forward. The loop
			// stops early once the activity is finishing.
			while (seconds < 10 && !activity.isFinishing()) {
				// the TV countdown runs on a real Timer
				Thread.sleep(1000);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				seconds++;
			}
			System.out.println("after " + seconds + " s:");
			if (ShadowToast.getTextOfLatestToast() != null) {
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Drains the recorded started intents, oldest first, until the queue returns null.
			for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null;) {
				System.out.println("started activity: " + next.getComponent().getClassName());
			}
			for (String line : LogApi.logs) {
				System.out.println("log sent: " + line);
			}
			System.out.println(activity.isFinishing() ? "launch activity finished" : "launch activity still shown");
			server.stop();
		}

		private static void print(View view, String indent) {
			// An invisible or gone view is skipped together with its whole subtree.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			String what = view.getClass().getSimpleName();
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				what += " \"" + ((TextView) view).getText() + "\"";
			} else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
				what += " image " + ((ImageView) view).getDrawable().getIntrinsicWidth() + "x"
						+ ((ImageView) view).getDrawable().getIntrinsicHeight();
			}
			System.out.println(indent + what);
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i), indent + "  ");
				}
			}
		}
	}
}
