/*
 * Holds the views of one account row so a recycled row can be rebound without looking its children
 * up again.
 */
package tv.huan.photo.ui.account;

import android.widget.Button;
import android.widget.TextView;

public final class AccountViewHolder {
	public TextView indexView;
	public TextView nameView;
	public TextView stateView;
    public Button flushButton;
    public Button deleteButton;
    final AccountAdapter adapter;

    /**
     * 构造函数
     */
    public AccountViewHolder(AccountAdapter adapter) {
        this.adapter = adapter;
    }
}
