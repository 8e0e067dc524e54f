/*
 * Abstract base for activities that receive a PlaybackControl through Messenger messages. Its
 * handler stores the player from message 0: it prepares the player when arg1 is -1 and otherwise
 * syncs through onTrackChanged. On message 1 it calls the subclass's refreshUi. Subclasses supply
 * refreshUi and getActivity along with the PlaybackListener callbacks.
 */
package meiz.donghua;

import android.app.Activity;
import android.content.ComponentName;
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

/**
 * 所有需要播放声音的 Activity继承
 **/
public abstract class BaseActivity extends Activity implements PlaybackListener {

  public PlaybackControl player;

  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case 0:
          player = (PlaybackControl) msg.obj;
          // -1 marks a fresh start with nothing to resync. Any other value reports the current
          // item through onTrackChanged.
          if(msg.arg1 == -1){
            player.prepare();
          } else {
            onTrackChanged(player.getCurrentItem());
          }
          break;
        case 1:
          // Message 1 is the only refresh path here, and each subclass decides what it redraws.
          refreshUi();
          break;
      }
      super.handleMessage(msg);
    }
  };
  /**
   * Serves as the replyTo target, so replies land in the handler above.
   */
  public Messenger messenger = new Messenger(handler);

  public BaseActivity() {
    new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder service) {
        Messenger messenger = new Messenger(service);
        Message msg = Message.obtain(null, 0);
//        注意这里是getActivity()
        msg.obj = getActivity();
        msg.replyTo = BaseActivity.this.messenger;
        try {
          messenger.send(msg);
        } catch (RemoteException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {

      }
    };
    new Handler() {
      @Override
      public void handleMessage(Message msg) {
        if (msg.what == 0) {
          System.out.println("111");
          Bitmap bitmap = (Bitmap) msg.obj;
        }
      }
    };
  }


  /**
  * Activity 中需要更新的 UI 信息
   * */

  public abstract void refreshUi();

  public abstract Activity getActivity();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

}
