package tv.huan.photo.ui.view;

import android.os.Message;

import java.util.TimerTask;

class LoadingTimeoutTask extends TimerTask
{
  final LoadingDialog owner;

  LoadingTimeoutTask(LoadingDialog loadingDialog)
  {
    this.owner = loadingDialog;
  }

  // asks the dialog's handler to dismiss the dialog
  public void run()
  {
    // This runs on the Timer thread, so dismissal is posted as what = 1 instead.
    Message msg = new Message();
    msg.what = 1;
    if (this.owner.handler != null) {
      this.owner.handler.sendMessage(msg);
    }
    // The timeout fires once, so its timer and that timer's thread end here.
    this.owner.timer.cancel();
  }
}
