/*
 * Runs on the looper of the thread that created it, which is the one running the dialog's
 * onCreate. It turns message 1 into a dismiss and every other code into starting the frame
 * animation.
 */
package tv.huan.photo.ui.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class LoadingHandler extends Handler
{
  final LoadingDialog owner;

  LoadingHandler(LoadingDialog loadingDialog)
  {
    this.owner = loadingDialog;
  }

  public void handleMessage(Message msg)
  {
    Log.i("LoadDialog", "myHander update");
    switch (msg.what)
    {
    default:
      this.owner.frameAnimation.start();
      Log.d("LoadDialog", "isAnimationRuning" + this.owner.frameAnimation.isRunning());
      return;
    case 1:
      this.owner.dismiss();
    }
  }
}
