/*
 * Confirm button handler: hides the buttons, shows zero progress, starts the download and marks
 * the dialog as downloading, after which back presses are ignored.
 */
package tv.huan.photo.upgrade;

import android.view.View;

import tv.huan.photo.R;

class ConfirmClickListener implements View.OnClickListener {
    final UpgradeDialog owner;

    ConfirmClickListener(UpgradeDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.view.findViewById(R.id.buttonslayout).setVisibility(View.INVISIBLE);
        owner.progressText.setText("正在更新...(0.00)");
        owner.startDownload();
        owner.downloading = true;
    }
}
