package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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
		UserApi.extInfo.add("{\"id\":831,\"game_id\":123,\"game_name\":\"机战王\"}");
		UserApi.extInfo.add("{\"id\":832,\"url\":\"" + "http://gift.example/list" + "\"}");
		UserApi.extInfo.add("{\"id\":835,\"url\":\"http://help.example\",\"customer_service_info\":\"客服QQ\"}");
	}

	private FloatView showIcon() {
		EgameUser.onResume(activity);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		FloatView icon = FloatPopupManager.getInstance().getFloatView();
		assertFalse(icon.isAttachedToWindow());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		icon = FloatPopupManager.getInstance().getFloatView();
		assertTrue(icon.isAttachedToWindow());
		return icon;
	}

	private static void touch(View view, int action, float x, float y) {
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
		assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / 7 * 5,
				content.findViewById(R.id.egame_popl).getLayoutParams().width);

		content.findViewById(R.id.lrb_function).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(FloatViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("gift", started.getStringExtra("mode"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(icon.isAttachedToWindow());

		icon = showIcon();
		EgameUser.onPause(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(icon.isAttachedToWindow());
	}
}
