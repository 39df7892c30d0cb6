/*
 * Robolectric tests of the floating icon shown after login. LoggedInTest provides the logged-in
 * activity, and beforeLogin queues three ext-info entries on the server so the menu gets its gift
 * and help items. showIcon brings the icon up by pausing and resuming the activity and checks its
 * delay; the tests then drive it with touch events sent straight to onTouchEvent. The drag tests
 * read the icon's stored position from the preferences, under keys ending in the hash of a service
 * code.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.account.FloatPopupManager;
import cn.egame.terminal.usersdk.account.FloatView;
import egame.terminal.usersdk.customview.FloatViewActivity;

@RunWith(RobolectricTestRunner.class)
public class FloatIconTest extends LoggedInTest {

	@Override
	protected void beforeLogin() {
		// Queued in beforeLogin so they are on the server before LoggedInTest logs in; the entry
		// with id 831 names game 123.
		UserApi.extInfo.add("{\"id\":831,\"game_id\":123,\"game_name\":\"机战王\"}");
		UserApi.extInfo.add("{\"id\":832,\"url\":\"" + "http://gift.example/list" + "\"}");
		UserApi.extInfo.add("{\"id\":835,\"url\":\"http://help.example\",\"customer_service_info\":\"客服QQ\"}");
	}

	/**
	 * Pause then resume restarts the icon's delay: 1.9 s after resume it is not attached, 0.2 s
	 * later it is, so the delay lies between 1.9 and 2.1 s.
	 */
	private FloatView showIcon() {
		EgameUser.onPause(activity);
		shadowOf(Looper.getMainLooper()).idle();
		EgameUser.onResume(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		// Asked for again after the wait, since the manager may hold a newly made FloatView.
		FloatView icon = FloatPopupManager.getInstance().getFloatView();
		assertFalse(icon.isAttachedToWindow());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		icon = FloatPopupManager.getInstance().getFloatView();
		assertTrue(icon.isAttachedToWindow());
		return icon;
	}

	private static void touch(View view, int action, float x, float y) {
		// Down time and event time are both now and meta state is 0; the event goes to
		// onTouchEvent directly, not through view dispatch.
		long now = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void iconShowsAfterResumeOpensTheMenuAndGoesOnPause() {
		FloatView icon = showIcon();
		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon, MotionEvent.ACTION_UP, 10, 10);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		View content = menu.getContentView();
		// ext info gave the gift (832) and help (835) entries, not guide, forum or gold
		assertEquals(View.VISIBLE, content.findViewById(R.id.lrb_function).getVisibility());
		assertEquals(View.VISIBLE, content.findViewById(R.id.lrb_pop_help).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.lrb_news_center).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.lrb_smart_service).getVisibility());
		assertEquals(View.GONE, content.findViewById(R.id.lrb_pop_mission).getVisibility());
		// the icon sits on the left: the left panel, 5/7 of the screen wide
		assertEquals(View.GONE, content.findViewById(R.id.egame_popr).getVisibility());
		// Integer division comes first: a 480 px wide screen gives 480 / 7 = 68, then 68 * 5 = 340
		// px.
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 7 * 5,
				content.findViewById(R.id.egame_popl).getLayoutParams().width);

		content.findViewById(R.id.lrb_function).performClick();
		// The gift item must start FloatViewActivity in "gift" mode and take the icon off the
		// window.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FloatViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("gift", started.getStringExtra("mode"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(icon.isAttachedToWindow());

		// Shown again to check that onPause alone detaches it.
		icon = showIcon();
		EgameUser.onPause(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(icon.isAttachedToWindow());
	}

	/** Drags the icon from (10, 10) on it to the screen point (x, y) and lets go. */
	private void drag(FloatView icon, float x, float y) {
		// The move goes in two steps, halfway first, with the looper run after each; the second
		// after release covers the slide to the edge.
		touch(icon, MotionEvent.ACTION_DOWN, 10, 10);
		touch(icon, MotionEvent.ACTION_MOVE, x / 2, y / 2);
		shadowOf(Looper.getMainLooper()).idle();
		touch(icon, MotionEvent.ACTION_MOVE, x, y);
		shadowOf(Looper.getMainLooper()).idle();
		touch(icon, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// the frames drawn while it slides to the side, and the one after
		icon.computeScroll();
		icon.computeScroll();
	}

	@Test
	public void dragSnapsToTheNearerSideAndRemembersThePlace() {
		FloatView icon = showIcon();
		SharedPreferences prefs = activity.getSharedPreferences("cn_egame_openapi_opt", 0);
		// Integer.hashCode is the value itself, so the keys read LASTX8888018 and LASTY8888018.
		String key = String.valueOf(Integer.valueOf(8888018).hashCode());
		int width = activity.getWindowManager().getDefaultDisplay().getWidth();
		int side = icon.getFloatWidth();
		// Half a screen plus one icon width is right of centre, so the icon snaps right and x is
		// stored as width minus icon width; y stores as 100, the drop point 110 less the 10 px
		// grab offset.
		drag(icon, width / 2 + side, 110);
		assertEquals(width - side, prefs.getFloat("LASTX" + key, -1), 0);
		assertEquals(100, prefs.getFloat("LASTY" + key, -1), 0);
		assertTrue(icon.isRightSide());
		// Left of centre snaps to x 0, and the drop at y 160 stores as 150.
		drag(icon, width / 2 - side, 160);
		assertEquals(0, prefs.getFloat("LASTX" + key, -1), 0);
		assertEquals(150, prefs.getFloat("LASTY" + key, -1), 0);
		assertFalse(icon.isRightSide());
		assertTrue(icon.isAttachedToWindow());
		// the next show starts where the player left it
		icon = showIcon();
		// The icon shown next takes the stored y, 150, as its window y.
		assertEquals(150, ((WindowManager.LayoutParams) icon.getLayoutParams()).y);
	}

	@Test
	public void dragOntoTheHintHidesTheIcon() {
		FloatView icon = showIcon();
		// A drop 10 px above the bottom of the screen must detach the icon.
		drag(icon, 100, activity.getWindowManager().getDefaultDisplay().getHeight() - 10);
		assertFalse(icon.isAttachedToWindow());
	}
}
