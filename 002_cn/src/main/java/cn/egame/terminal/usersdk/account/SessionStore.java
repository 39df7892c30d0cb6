/*
 * Keeps the logged-in session in three places: static fields for fast reads, PrefsStore
 * preferences, and a session file in app-private storage. saveSession and the setters write memory
 * and preferences together. writeSessionFile replaces the folder's first file with a new one, and
 * each read method opens the first file the folder lists. Getters load from preferences on first
 * use when their field is empty. Device identifiers come from TelephonyManager.
 */
package cn.egame.terminal.usersdk.account;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class SessionStore {
	/** 会话文件夹: 在应用私有目录中, 令牌不让其他应用读到 */
	private static String storagePath(Context context) {
		// Writing, reading and clearSessionFiles all use this same path.
		return context.getFilesDir() + File.separator + "egame/open/tk";
	}
	/**
	 * Only saveSession sets this; loadSession returns it before looking at preferences.
	 */
	private static TokenInfo session = null;
	private static String clientId = "";
	private static String cachedSecret = "";
	private static String accountName = "";
	private static String phone = "";
	private static String uid = "";
	private static String nickname = "";

	public static void saveSession(Context context, TokenInfo session) {
		// A null session clears the cache, token, expiry, uid and login type, storing "" or 0 for
		// each.
		if (session == null) {
			SessionStore.session = session;
			PrefsStore.setToken(context, "");
			PrefsStore.setTokenTime(context, 0);
			setUid(context, "");
			PrefsStore.setLoginType(context, 0);
			return;
		}
		PrefsStore.setToken(context, session.getAccessToken());
		PrefsStore.setTokenTime(context, session.getExpiresAt());
		setUid(context, session.getUserId());
		PrefsStore.setLoginType(context, session.getLoginType());
		SessionStore.session = session;
	}

	/**
	 * When nothing is cached, a new TokenInfo is built from preferences on every call and is not
	 * cached. With nothing stored it holds "", 0 and "".
	 */
	public static TokenInfo loadSession(Context context) {
		if (session != null) {
			return session;
		}
		String token = PrefsStore.getToken(context);
		long tokenTime = PrefsStore.getTokenTime(context);
		String uid = PrefsStore.getUid(context);
		TokenInfo info = new TokenInfo(token, tokenTime, uid);
		info.setLoginType(PrefsStore.getLoginType(context));
		return info;
	}

	/**
	 * Relies on the full file layout: a file written with an empty account name holds only the
	 * token, so readSession fails and this returns false.
	 */
	public static boolean hasSession(Context context) {
		return readSession(context) != null;
	}

	public static boolean writeSessionFile(Context context, TokenInfo session,
			String cid, String accountName) {
		try {
			File allSessionFile = new File(storagePath(context));
			// 文件名不用令牌, 令牌写在文件里
			File sessionFile = new File(storagePath(context) + File.separator
					+ UUID.randomUUID().toString());
			if (!allSessionFile.isDirectory()) {
				allSessionFile.mkdirs();
			}

			// The folder is listed before the new file is created, so files[0] is an earlier
			// session file and not the one made below.
			String[] files = allSessionFile.list();
			if (files == null) {
				return false;
			}
			File existFile = null;
			File oldFile = null;
			if (files.length > 0) {
				existFile = new File(allSessionFile + File.separator + files[0]);
				oldFile = new File(allSessionFile.getAbsolutePath()
						+ System.currentTimeMillis());
			}
			// If the new file can't be created, the old file stays in place and false is returned.
			if (!sessionFile.createNewFile()) {
				return false;
			}

			// The previous session file is moved out of the folder and deleted
			if (files.length > 0 && !oldFile.isDirectory()) {
				existFile.renameTo(oldFile);
				oldFile.delete();
			}
			FileOutputStream fileOut = new FileOutputStream(sessionFile);
			DataOutputStream out = new DataOutputStream(fileOut);
			try {
				out.writeUTF(session.getAccessToken());
				// Without an account name only the token is written. readSessionToken still works
				// on such a file; the other readers do not.
				if (!TextUtils.isEmpty(accountName)) {
					out.writeUTF(accountName);
					out.writeUTF(session.getUserId());
					out.writeLong(session.getExpiresAt());
					out.writeUTF(cid);
				}
				out.flush();
			} finally {
				out.close();
				fileOut.close();
			}

			return true;
		} catch (IOException exp) {
			Logger.logError("usersdk.log", exp.getLocalizedMessage());
			return false;
		}
	}

	/** 首个会话文件里的令牌 */
	public static String readSessionToken(Context context) {
		File allSessionFile = new File(storagePath(context));

		String[] files = allSessionFile.list();
		if (files == null || files.length == 0) {
			return null;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(allSessionFile + File.separator + files[0]));
			try {
				return in.readUTF();
			} finally {
				in.close();
			}
		} catch (IOException exp) {
			Logger.logError("usersdk.log", exp.getLocalizedMessage());
			return null;
		}
	}

	public static TokenInfo readSession(Context context) {
		File allSessionFile = new File(storagePath(context));

		String[] files = allSessionFile.list();
		if (files == null || files.length <= 0) {
			return null;
		}
		String sessionFile = allSessionFile + File.separator + files[0];
		try {
			FileInputStream fis = new FileInputStream(sessionFile);
			DataInputStream in = new DataInputStream(fis);
			try {
				String token = in.readUTF();
				// Fields are read in write order: token, account name, uid, expiry, cid. The name
				// and cid are read only to skip past them.
				in.readUTF();
				String uid = in.readUTF();
				long tokenTime = in.readLong();
				in.readUTF();
				TokenInfo info = new TokenInfo(token, tokenTime, uid);
				return info;
			} finally {
				in.close();
				fis.close();
			}
		} catch (IOException exp) {
			Logger.logError("usersdk.log", exp.getLocalizedMessage());
			return null;
		}
	}

	public static String readSessionName(Context context) {
		File allSessionFile = new File(storagePath(context));

		String[] files = allSessionFile.list();
		if (files == null || files.length <= 0) {
			return null;
		}
		String sessionFile = allSessionFile + File.separator + files[0];
		try {
			FileInputStream fis = new FileInputStream(sessionFile);
			DataInputStream in = new DataInputStream(fis);
			String accountName;
			try {
				in.readUTF(); // 令牌
				accountName = in.readUTF();
			} finally {
				in.close();
				fis.close();
			}
			// An empty stored name gives null. A token-only file also gives null, after the
			// end-of-file IOException is logged.
			if (TextUtils.isEmpty(accountName)) {
				return null;
			}
			return accountName;
		} catch (IOException exp) {
			Logger.logError("usersdk.log", exp.getLocalizedMessage());
			return null;
		}
	}

	public static boolean clearSessionFiles(Context context) {
		return FileUtil.deleteRecursive(storagePath(context));
	}

	public static String getClientId(Context context) {
		if (TextUtils.isEmpty(clientId)) {
			clientId = PrefsStore.getClientId(context);
			if (TextUtils.isEmpty(clientId)) {
				// With no id in memory or preferences, the SIM subscriber id becomes the client id
				// and is stored. PrefsStore skips an empty value, so a missing id is looked up
				// again on the next call.
				clientId = readSubscriberId(context);
				setClientId(context, clientId);
			}
		}
		return clientId;
	}

	/**
	 * Returns whatever TelephonyManager gives for the subscriber id, which can be null.
	 */
	public static String readSubscriberId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String readDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static void setClientId(Context context, String clientId) {
		SessionStore.clientId = clientId;
		PrefsStore.setClientId(context, clientId);
	}

	public static String getPhone(Context context) {
		if (TextUtils.isEmpty(phone)) {
			phone = PrefsStore.getPhone(context);
		}
		return phone;
	}

	public static void setPhone(Context context, String phone) {
		SessionStore.phone = phone;
		PrefsStore.setPhone(context, phone);
		// Clearing the phone of an authenticated account (state 2) drops the state to 0.
		if (TextUtils.isEmpty(phone) && isAuthenticated(context)) {
			setAuthState(context, 0);
		}
	}

	/**
	 * -1 means not loaded. Because preferences also default to -1, an unset state is read again on
	 * each call.
	 */
	private static int authState = -1;

	public static int getAuthState(Context context) {
		if (authState == -1) {
			authState = PrefsStore.getAuthState(context);
		}
		return authState;
	}

	public static void setAuthState(Context context, int authState) {
		SessionStore.authState = authState;
		PrefsStore.setAuthState(context, authState);
	}

	public static boolean isAuthenticated(Context context) {
		return getAuthState(context) == 2;
	}

	public static String getAccountName(Context context) {
		if (TextUtils.isEmpty(accountName)) {
			accountName = PrefsStore.getAccountName(context);
		}
		// Falls back to the stored phone when no account name is stored, reading it from
		// preferences rather than from the phone field.
		if (TextUtils.isEmpty(accountName)) {
			accountName = PrefsStore.getPhone(context);
		}
		return accountName;
	}

	public static void setAccountName(Context context, String accountName) {
		SessionStore.accountName = accountName;
		PrefsStore.setAccountName(context, accountName);
	}

	public static String getUid(Context context) {
		if (TextUtils.isEmpty(uid)) {
			uid = PrefsStore.getUid(context);
		}
		return uid;
	}

	/**
	 * Updates memory and preferences together; saveSession and TokenSyncListener both call it.
	 */
	public static void setUid(Context context, String uid) {
		SessionStore.uid = uid;
		PrefsStore.setUid(context, uid);
	}

	public static void setNickname(Context context, String nickname) {
		SessionStore.nickname = nickname;
		PrefsStore.setNickname(context, nickname);
	}

	public static void setHighLevel(Context context, boolean isHighLevel) {
		PrefsStore.setHighLevel(context, isHighLevel);
	}
}
