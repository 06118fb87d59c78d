/*
 * Shares the owner's shareBitmap to QQ through ShareManager on a background thread and reports the
 * outcome on the UI thread. shareInBackground posts 400 to show the loading dialog, then returns
 * the helper's success message, "0" when the share call returns false, or the exception's message
 * when it throws. showResult turns "0" into a retry dialog showing the helper's QR bitmap, and any
 * other result into message 500.
 */
package tv.huan.photo.ui.view;

import android.os.AsyncTask;
import android.util.Log;

class ShareQqTask extends AsyncTask<String, Integer, String> {
	   final LargerImageView owner ;
       ShareQqTask(final LargerImageView owner ) {
	    this.owner =owner;   
     }
        protected String shareInBackground(String... params) {
            String response =null;
            // Posting from the worker thread is allowed; the dialog itself is shown later by
            // handleMessage on the owner's handler thread.
            owner.handler.sendEmptyMessage(400);
            try {
            	if( owner.shareHelper.shareToQq( owner.activity,owner.shareBitmap) )
				{
						response = owner.shareHelper.getSuccessMessage();
				}else
				{
					// 600 closes the loading dialog here, because showResult sends nothing on the
					// "0" path.
					owner.handler.sendEmptyMessage(600);
					response ="0" ;
				}
            } catch (Exception e) {
                Log.e(owner.tag, e.toString());
                response = e.getMessage();
            }
            return response;
        }

        // onPostExecute方法用于在执行完后台任务后更新UI,显示结果
        protected void showResult(String text) {
            // Any other text, including an exception message or none, sends 500. A retry dialog that is
            // already showing is not replaced.
            if ("0".equals(text)) {
                // 如果为0则表示提交不成功不成功重试
                if (owner.retryDialog == null||!owner.retryDialog.isShowing()) {
                	owner.retryDialog = new ShareDialog(owner.activity);
                    owner.retryDialog.setQrImage(owner.shareHelper.qrBitmap);
                    // The listener builds a new task on retry, since this instance has already
                    // run.
                    owner.retryDialog.getContinueButton().setOnClickListener(new RetryQqClickListener(this));
                    owner.retryDialog.show();
                }
            }else
            {
                owner.handler.sendEmptyMessage(500);
            }
            super.onPostExecute(text);

        }

        @Override
        protected String doInBackground(String... params) {
            return shareInBackground(params);
        }

        @Override
        // 第三个模版参数在doInBackground()中的返回值
        protected void onPostExecute(String result) {
            showResult(result);
        }
    }
