/*
 * Exercises the profile page reached from the account center: loading the seeded info, saving
 * edits made through the birthday, area and school pickers, checking input limits, and uploading
 * an avatar from the camera or the gallery. The fields fill in asynchronously, so openProfile
 * waits for the nickname, and the picker helpers poll the latest dialog. The outcome of a save is
 * read back from the records in UserApi and UserCenterApi. The avatar test puts an HTTP relay in
 * front of the server to reorder the answers, and Gallery serves a single file path for the picked
 * picture.
 */
package egame.terminal.usersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.stub.EgameServer;
import cn.egame.terminal.stub.UserApi;
import cn.egame.terminal.stub.UserCenterApi;
import cn.egame.terminal.usersdk.R;
import cn.egame.terminal.usersdk.account.ApiUrls;
import egame.terminal.usersdk.customview.FloatViewActivity;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends LoggedInTest {
	private FloatViewActivity center;
	private View profile;

	@Override
	protected void beforeLogin() {
		// The phone set here is also the key the avatar address is kept under, as keptAvatar reads
		// it.
		UserApi.accounts.get("player1").nickname = "老王";
		UserApi.accounts.get("player1").phone = "18912345678";
		// Each school row is province code, initial and name. Province 44 gets initial Z with two
		// schools and H with one, which gives the counts checked in the save test.
		UserCenterApi.schools.add(new String[] { "44", "Z", "中山大学" });
		UserCenterApi.schools.add(new String[] { "44", "Z", "中山医科大学" });
		UserCenterApi.schools.add(new String[] { "44", "H", "华南理工大学" });
		// One province, code 44, with two cities; picking province 0 and then city 1 gives the
		// area text 广东-深圳.
		UserCenterApi.provinces.add("{\"name\":\"广东\",\"code\":\"44\",\"cities\":[{\"name\":\"广州\"},{\"name\":\"深圳\"}]}");
	}

	/** The account center's "my info" entry. */
	private void openProfile() throws Exception {
		center = open("account");
		View account = center.findViewById(R.id.egame_user_activity_account);
		awaitShown(account);
		account.findViewById(R.id.egame_account_userinfo_rl).performClick();
		profile = center.findViewById(R.id.egame_user_activity_account_detials);
		awaitShown(profile);
		// the page shows at once; the fields fill in when user info answers
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text(R.id.nickname).getText().length() > 0;
			}
		});
	}

	/**
	 * Looks views up inside the profile page only, so openProfile must have run first.
	 */
	private TextView text(int id) {
		return (TextView) profile.findViewById(id);
	}

	/**
	 * The picker takes a zero-based month, so (1990, 4, 20) is saved as 1990-5-20. Idling the main
	 * looper runs the work the OK button posts, so the field is set when this returns.
	 */
	private void pickBirthday(int year, int month, int day) {
		text(R.id.birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The picker dialog holding the view, once the server's list has come. */
	private static Dialog awaitDialog(final int id) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The latest dialog is read again on each poll, so whichever dialog is showing at
				// that moment is the one checked.
				return ShadowDialog.getLatestDialog().findViewById(id) != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Waits until the adapter is set and holds exactly count rows; a list that passes count never
	 * satisfies the wait.
	 */
	private static void awaitItems(final AdapterView<?> list, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
		assertEquals(count, list.getAdapter().getCount());
	}

	@Test
	public void theProfileSaveGoesOverTheSchemeSetting() throws Exception {
		openProfile();
		// https, as the SDK ships: the plain-http stand-in hears nothing of the save
		ApiUrls.scheme = "https://";
		((EditText) text(R.id.nickname)).setText("小王");
		// The save must build its address from ApiUrls.scheme. The local server answers plain http
		// only, so the request fails, the network-error toast shows and the stored nickname stays
		// 老王.
		text(R.id.save).performClick();
		final String failed = center.getString(R.string.egame_name_network_error);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return failed.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(failed, ShadowToast.getTextOfLatestToast());
		assertEquals("老王", UserApi.accounts.get("player1").nickname);
	}

	@Test
	public void profileIsSavedThroughUpdateInfo() throws Exception {
		openProfile();
		assertEquals("老王", text(R.id.nickname).getText().toString());
		((EditText) text(R.id.nickname)).setText("小王");
		// Choosing girl is sent as sex 2.
		text(R.id.girl).performClick();
		pickBirthday(1990, 4, 20);
		text(R.id.area).performClick();
		// Waiting on the city list view means the area dialog is up with the provinces filled in.
		Dialog areas = awaitDialog(R.id.m_city_listview);
		((GridView) areas.findViewById(R.id.m_province_listview)).performItemClick(null, 0, 0);
		((GridView) areas.findViewById(R.id.m_city_listview)).performItemClick(null, 1, 1);
		assertEquals("广东-深圳", text(R.id.area).getText().toString());
		// school: province, initial, then the school
		text(R.id.school).performClick();
		final Dialog schools = awaitDialog(R.id.m_school_listview);
		((GridView) schools.findViewById(R.id.m_province_listview)).performItemClick(null, 0, 0);
		final GridView initials = (GridView) schools.findViewById(R.id.m_captain_listview);
		// Province 44's schools carry two initials, Z and H, listed in seeding order, so Z comes
		// first.
		awaitItems(initials, 2);
		assertEquals("Z", ((TextView) initials.getAdapter().getView(0, null, initials).findViewById(R.id.tv_city)).getText().toString());
		initials.performItemClick(null, 0, 0);
		ListView names = (ListView) schools.findViewById(R.id.m_school_listview);
		awaitItems(names, 2);
		// Initial Z holds 中山大学 and 中山医科大学; position 1 picks the second.
		names.performItemClick(null, 1, 1);
		assertEquals("中山医科大学", text(R.id.school).getText().toString());
		((EditText) text(R.id.company)).setText("电信");
		// A successful save returns to the account page, so that page showing again marks the end
		// of the update.
		text(R.id.save).performClick();
		final View account = center.findViewById(R.id.egame_user_activity_account);
		awaitShown(account);

		Map<String, String> saved = UserCenterApi.profiles.get("player1");
		assertEquals("小王", UserApi.accounts.get("player1").nickname);
		assertEquals("2", saved.get("sex"));
		// The month picked as 4 arrives as 5, and no part is zero-padded.
		assertEquals("1990-5-20", saved.get("birthday"));
		assertEquals("广东", saved.get("province"));
		assertEquals("深圳", saved.get("city"));
		assertEquals("中山医科大学", saved.get("school"));
		assertEquals("电信", saved.get("company"));
		assertEquals(center.getString(R.string.egame_myinfo_save_success), ShadowToast.getTextOfLatestToast());
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The account page shows the nickname with a trailing space, so the wait compares
				// against 小王 followed by a space.
				return "小王 ".equals(((TextView) account.findViewById(R.id.egame_account_nickname)).getText().toString());
			}
		});
		assertEquals("小王 ", ((TextView) account.findViewById(R.id.egame_account_nickname)).getText().toString());
	}

	/** A media store holding one picture file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static so that a test can set the file before the provider is set up. It is shared
		 * across tests, so each test sets it before use; null stands for a picture with no file.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// Every query, whatever its uri or selection, answers one row holding path in
			// MediaStore's DATA column.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			return "image/png";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the avatar and then camera or gallery; gives the intent that went out. */
	private Intent choosePhoto(int button) {
		// The avatar image view opens the chooser dialog; button is R.id.camera or R.id.photo.
		profile.findViewById(R.id.bottom).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Taking the next started-for-result intent removes it from Robolectric's record, so each
		// call sees the newest one.
		return shadowOf(center).getNextStartedActivityForResult().intent;
	}

	private static void writePicture(String path) throws Exception {
		FileOutputStream out = new FileOutputStream(path);
		// A blank 40 by 40 ARGB bitmap, written as a PNG at quality 100.
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** The avatar address the SDK keeps under the player's phone number. */
	private String keptAvatar() {
		// Reads key 18912345678, the phone seeded in beforeLogin; the empty default lets the relay
		// poll with isEmpty.
		return center.getSharedPreferences("cn_egame_openapi_opt", 0).getString("18912345678", "");
	}

	/** The n-th upload reached the server, is remembered under the phone number and is the one user info gives. */
	private void assertAvatar(final int n) throws Exception {
		// Uploads are named by uid and a zero-based count. For n = 1 the expected name is
		// uid_0.png, and for n = 2 it is uid_1.png.
		final String url = server.url + "/avatar/" + UserApi.accounts.get("player1").uid + "_" + (n - 1) + ".png";
		await(new Callable<Boolean>() {
			public Boolean call() {
				return url.equals(keptAvatar());
			}
		});
		assertEquals(n, UserCenterApi.avatars.size());
		// The avatars map is keyed by path, so the server.url prefix is cut off before the lookup;
		// a non-empty body means the picture bytes arrived.
		assertTrue(UserCenterApi.avatars.get(url.substring(server.url.length())).length > 0);
		assertEquals(url, keptAvatar());
		assertEquals(url, UserCenterApi.profiles.get("player1").get("head_url"));
		// and shown: the picture loaded from its address
		final ImageView avatar = (ImageView) profile.findViewById(R.id.bottom);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Idling the main looper inside the poll lets the image load deliver its bitmap to
				// the view between checks.
				shadowOf(Looper.getMainLooper()).idle();
				return avatar.getDrawable() instanceof BitmapDrawable;
			}
		});
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
	}

	/**
	 * Puts a relay between the SDK and the stand-in server: user info is answered before the
	 * upload reaches the server, and that answer comes back only once the upload's answer has
	 * been handled (its address kept under the phone number).
	 */
	private HttpServer answerUserInfoAfterTheUpload() throws IOException {
		final CountDownLatch infoMade = new CountDownLatch(1);
		// Port 0 takes any free port, which is read back below for setApiHost.
		HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Several threads are needed: the upload's handler blocks on the latch while the info
		// request must still be served.
		relay.setExecutor(Executors.newCachedThreadPool());
		relay.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				// Only the user-info path goes through at once; every other request waits for it.
				boolean info = exchange.getRequestURI().getPath().equals("/api/v1/user/info.json");
				try {
					if (!info) {
						// Holds the upload until user info has been forwarded, for up to 30
						// seconds, so the server answers info before it stores any picture.
						infoMade.await(30, TimeUnit.SECONDS);
					}
					// Forwards the path and query, the method, Content-Type and any body, then
					// reads the whole answer before replying.
					HttpURLConnection to = (HttpURLConnection) new URL(server.url + exchange.getRequestURI()).openConnection();
					to.setRequestMethod(exchange.getRequestMethod());
					to.setRequestProperty("Content-Type", exchange.getRequestHeaders().getFirst("Content-Type"));
					byte[] body = EgameServer.readAll(exchange.getRequestBody());
					if (body.length > 0) {
						to.setDoOutput(true);
						to.getOutputStream().write(body);
					}
					byte[] answer = EgameServer.readAll(to.getInputStream());
					if (info) {
						infoMade.countDown();
						// The info answer is then held until an avatar address is kept under the
						// phone, or until 30 seconds pass. This way the SDK handles the upload's
						// answer first and the older info answer last.
						for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && keptAvatar().isEmpty();) {
							Thread.sleep(20);
						}
					}
					exchange.sendResponseHeaders(to.getResponseCode(), answer.length);
					exchange.getResponseBody().write(answer);
				} catch (InterruptedException e) {
					// Wrapped because handle may throw only IOException.
					throw new IOException(e);
				}
				exchange.close();
			}
		});
		relay.start();
		// From here on, every API call the SDK makes goes to the relay until the host is set back.
		ApiUrls.setApiHost("127.0.0.1:" + relay.getAddress().getPort());
		return relay;
	}

	@Test
	public void avatarFromTheCameraOrTheGalleryIsUploadedAndKept() throws Exception {
		openProfile();
		Intent camera = choosePhoto(R.id.camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera app writes its picture where the intent says
		writePicture(Environment.getExternalStorageDirectory() + "/camera.png");
		// user info made before the upload (no picture yet) comes after the upload's answer
		HttpServer relay = answerUserInfoAfterTheUpload();
		// Reporting RESULT_OK with no data sends the SDK to the picture written above, which it
		// then uploads.
		shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
		// Passes only if the kept avatar survives the late user-info answer, which was made before
		// any picture existed.
		assertAvatar(1);
		relay.stop(0);
		ApiUrls.setApiHost(server.url.substring("http://".length()));

		Intent gallery = choosePhoto(R.id.photo);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		Gallery.path = center.getCacheDir() + "/gallery.png";
		writePicture(Gallery.path);
		// Registers Gallery under the authority gallery.test, so the content uri below resolves to
		// its query.
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		shadowOf(center).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		// The second upload gets suffix 1, and the server then holds two avatars.
		assertAvatar(2);
	}

	@Test
	public void aPictureWithoutAFileTakesTheProgressDialogAway() throws Exception {
		openProfile();
		Intent gallery = choosePhoto(R.id.photo);
		// the media store holds no file for the picked picture
		Gallery.path = null;
		Robolectric.setupContentProvider(Gallery.class, "gallery.test");
		shadowOf(center).receiveResult(gallery, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://gallery.test/images/1")));
		// A null path gives the picture-error toast, and the loading dialog must not be left
		// showing.
		assertEquals(center.getString(R.string.egame_get_pic_error), ShadowToast.getTextOfLatestToast());
		assertFalse(FloatViewActivity.getLoadingDialog(center).isShowing());
	}

	@Test
	public void profileInputsAreChecked() throws Exception {
		openProfile();
		// nickname at most 16 characters, company at most 20
		((EditText) text(R.id.nickname)).setText("一二三四五六七八九十一二三四五六七");
		// Seventeen characters typed, sixteen kept, with a too-long toast.
		assertEquals(16, text(R.id.nickname).getText().length());
		assertEquals(center.getString(R.string.egame_myinfo_nameTooLong), ShadowToast.getTextOfLatestToast());
		((EditText) text(R.id.company)).setText("123456789012345678901");
		// Twenty-one digits typed, twenty kept.
		assertEquals(20, text(R.id.company).getText().length());
		assertEquals(center.getString(R.string.egame_myinfo_companyTooLong), ShadowToast.getTextOfLatestToast());
		// no birthday in the future
		Calendar next = Calendar.getInstance();
		next.add(Calendar.YEAR, 1);
		// January 1 of next year is always in the future, so the birthday field stays empty and a
		// toast is shown.
		pickBirthday(next.get(Calendar.YEAR), 0, 1);
		assertEquals("", text(R.id.birthday).getText().toString());
		assertEquals(center.getString(R.string.egame_real_name_please), ShadowToast.getTextOfLatestToast());
		// an empty nickname is not sent
		((EditText) text(R.id.nickname)).setText(" ");
		text(R.id.save).performClick();
		assertEquals(center.getString(R.string.egame_title_userName_none), ShadowToast.getTextOfLatestToast());
		assertEquals("老王", UserApi.accounts.get("player1").nickname);
		// The profile page is still visible, so the refused save did not go back to the account
		// page.
		assertEquals(View.VISIBLE, profile.getVisibility());
	}
}
