/*
 * Holds the views of one share row so a recycled row can be rebound without looking them up again.
 */
package tv.huan.photo.ui.account;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ShareViewHolder {
	public TextView indexView;
	public ImageView iconView;
	public Button deleteButton;
    final ShareAdapter adapter;

    /**
     * 构造函数
     */
    public ShareViewHolder(ShareAdapter adapter) {
        this.adapter = adapter;
	}
}
