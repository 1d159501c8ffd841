package org.raldarix.alligator.pd;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

import org.puredata.core.PdBase;

/**
 * <p>The bound service that keeps Pd's audio alive while the app plays, in the foreground with a
 * notification that reopens the app. {@link Binding} drives it; it holds no Pd logic of its
 * own.</p>
 */
public class PdService extends Service {
	private static final String NOTIFICATION_CHANNEL = "alligator-playback";
	private static final int NOTIFICATION_ID = 1;

	private final PdBinder binder = new PdBinder();
	private boolean running;

	public class PdBinder extends Binder {
		public PdService getService() {
			return PdService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/**
	 * <p>True from {@link #startAudio} until {@link #stopAudio}.</p>
	 */
	public boolean isRunning() {
		return running;
	}

	/**
	 * <p>Opens Pd's audio with the given rate and channels.</p>
	 *
	 * @param bufferMillis the audio buffer's length; the stand-in engine has no buffer to size
	 * @throws IOException if Pd cannot open audio with these parameters
	 */
	public void initAudio(int sampleRate, int inChannels, int outChannels, float bufferMillis) throws IOException {
		if (0 != PdBase.openAudio(inChannels, outChannels, sampleRate)) {
			throw new IOException("Pd cannot open audio at " + sampleRate + " Hz");
		}
	}

	public void initNotificationChannel() {
		NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL,
				getApplicationInfo().loadLabel(getPackageManager()), NotificationManager.IMPORTANCE_LOW);
		getSystemService(NotificationManager.class).createNotificationChannel(channel);
	}

	/**
	 * <p>Starts Pd's audio and puts the service in the foreground.</p>
	 *
	 * @param intent the intent that the notification opens
	 */
	public void startAudio(Intent intent, int icon, String title, String text) {
		PdBase.computeAudio(true);
		running = true;
		startService(new Intent(this, PdService.class));
		Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(text)
				.setOngoing(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE))
				.build();
		startForeground(NOTIFICATION_ID, notification);
	}

	public void stopAudio() {
		PdBase.computeAudio(false);
		running = false;
		stopForeground(STOP_FOREGROUND_REMOVE);
	}
}
