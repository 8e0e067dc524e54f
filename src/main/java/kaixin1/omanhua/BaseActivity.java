/*
 * Base for screens that follow the audio service while visible. Each start binds the service, and
 * the connection sends the subclass's getHostActivity() to it with a reply Messenger. The reply
 * delivers the PlaybackControl as message 0. Message 1 calls the subclass's refreshUi, and stop
 * removes pending refreshes and unbinds.
 */
package kaixin1.omanhua;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.player.api.PlaybackControl;
import app.player.api.PlaybackListener;
import meiz.donghua.services.AudioPlayService;

public abstract class BaseActivity extends Activity implements PlaybackListener {

	/**
	 * Null until the handshake reply arrives; onStop leaves it set to the last value.
	 */
	public PlaybackControl playerService;

	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					playerService=(PlaybackControl) msg.obj;
					// An arg1 of -1 makes the player prepare; otherwise the subclass's
					// onTrackChanged receives the current item.
					if (msg.arg1==-1) {
						playerService.prepare();
					}else {
						onTrackChanged(playerService.getCurrentItem());
					}
					break;
				case 1:
					refreshUi();
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
		
	};
	public Messenger messenger=new Messenger(handler);
	public abstract Activity getHostActivity();
	public abstract void refreshUi();

	private ServiceConnection serviceConnection=new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Messenger messenger=new Messenger(service);
			Message msg=Message.obtain(null, 0);
			msg.obj=getHostActivity();
			msg.replyTo=BaseActivity.this.messenger;
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** Bound while shown, so each return sends the handshake again and this screen listens again. */
	@Override
	public void onStart() {
		super.onStart();
		bindService(new Intent(this, AudioPlayService.class), serviceConnection, BIND_AUTO_CREATE);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Removing queued refreshes before unbinding keeps them from calling refreshUi after the
		// screen has stopped.
		handler.removeMessages(1);
		unbindService(serviceConnection);
	}

	private Handler uiHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==0) {
				System.out.println("111");
				Bitmap bitmap=(Bitmap) msg.obj;
			}
		}
	};
}
