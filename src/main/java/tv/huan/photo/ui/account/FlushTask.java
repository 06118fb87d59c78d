/*
 * Syncs one account by token off the UI thread, then shows the outcome in the pager's toast. A
 * result of "0" shows the success string; any other result is shown as the message itself. No
 * loading dialog is involved.
 */
package tv.huan.photo.ui.account;

import android.os.AsyncTask;

import tv.huan.photo.R;

class FlushTask extends AsyncTask {

    final AccountAdapter adapter;

    FlushTask(AccountAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected String flushAccount(String... params) {
        // Only the first parameter is used; it is the token supplied by FlushClickListener.
        return adapter.accountService.syncAccount(params[0]);
    }

    protected void showFlushResult(String result) {
        // syncAccount must return a non-null code here, or equals throws.
        if (result.equals("0")) {
            adapter.pager.toast.setText(R.string.msg_bsuccess);
            adapter.pager.toast.show();
        } else {
            adapter.pager.toast.setMessage(result);
            adapter.pager.toast.show();
        }

        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return flushAccount((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFlushResult((String) result);
    }
}
