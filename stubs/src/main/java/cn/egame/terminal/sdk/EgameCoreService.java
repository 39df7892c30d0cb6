package cn.egame.terminal.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the egame core (push) service, which no folder holds: it takes the command that
 * EgameCoreReceiver sends, records the received intent, and stops.
 */
public class EgameCoreService extends Service {
	public static final List<Intent> received = new ArrayList<Intent>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "cn.egame.terminal.sdk.RECEIVER_CMD".equals(intent.getAction())) {
			received.add((Intent) intent.getParcelableExtra("receiver_intent"));
		}
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
