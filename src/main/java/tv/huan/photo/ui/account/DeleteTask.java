/*
 * Deletes one account off the UI thread and then reports the outcome on the UI thread.
 * doInBackground turns the position into the account's token, calls the service, and returns a
 * pair of result code and position. onPostExecute shows a success toast and removes the row when
 * the code is "0"; otherwise it shows the code as the message. In both cases it hides the loading
 * dialog.
 */
package tv.huan.photo.ui.account;

import android.os.AsyncTask;

import tv.huan.photo.R;
import tv.huan.photo.model.UserInfo;

class DeleteTask extends AsyncTask {

    final AccountAdapter adapter;

    DeleteTask(AccountAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    protected String[] deleteAccount(String... params) {

        String[] message = null;

        try {
            int pos = Integer.parseInt(params[0]);

            String token = ((UserInfo) adapter.items.get(pos)).getToken();

            String result = adapter.accountService.deleteAccount(token);
            // The position is passed along so the UI step knows which row to remove.
            message = new String[]{result, String.valueOf(pos)};
        } catch (Exception e) {
            // Any exception, such as a bad position or a failed call, becomes code "1" with the
            // original position string, so the UI step still runs and closes the dialog.
            message = new String[]{"1", params[0]};
        }

        return message;
    }

    protected void showDeleteResult(String[] result) {
        if (result[0].equals("0")) {
            adapter.pager.toast.setText(R.string.msg_bsuccess);
            adapter.pager.toast.show();
            // The row is removed only after the service confirms; removeItem then refreshes the
            // pager.
            adapter.removeItem(Integer.parseInt(result[1]));
        } else {
            adapter.pager.toast.setMessage(result[0]);
            adapter.pager.toast.show();
        }
        adapter.pager.hideLoadingDialog();
        super.onPostExecute(result);
    }

    @Override
    protected Object doInBackground(Object... params) {
        return deleteAccount((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showDeleteResult((String[]) result);
    }
}
