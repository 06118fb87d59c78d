/*
 * Builds the list of linked share accounts from three private preference files, listing an account
 * only when its stored access_token is non-empty. It shows an empty-state image when nothing is
 * listed. All of the work happens in the constructor, and the handler comes from the passed
 * bundle.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.ui.ViewBundle;
import tv.huan.photo.ui.account.ShareAdapter;

public class AccountListView extends RelativeLayout {
	public ImageView emptyView;// 无数据提示
	private String label = "AccountSView";
	public SharedPreferences qqPrefs;// 保存QQ授权信息
	public SharedPreferences sinaPrefs;// 保存新浪授权信息
	public SharedPreferences renrenPrefs;// 保存人人授权信息
	public Handler handler;
	public View rootView;
	public ShareAdapter shareAdapter;
	public MsgToast toast;
	public Context context;

	public AccountListView(Context context, ViewBundle bundle) {
		super(context);
		this.context = context;
		this.handler=bundle.handler;
		LayoutInflater inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.account_s_list, this, true);
		emptyView = (ImageView) rootView.findViewById(R.id.sid_no_data);
		ListView listAccounts = (ListView) rootView
				.findViewById(R.id.listaccounts);
		// The list itself takes no focus but its rows can, so key navigation lands on the views
		// inside each row.
		listAccounts.setFocusable(false);
		listAccounts.setItemsCanFocus(true);

		toast = new MsgToast(context);
		qqPrefs = context.getSharedPreferences("qq", Context.MODE_PRIVATE);
		sinaPrefs = context.getSharedPreferences("sina", Context.MODE_PRIVATE);
		renrenPrefs = context.getSharedPreferences("renren", Context.MODE_PRIVATE);

		shareAdapter = new ShareAdapter(context, this);
		List<String> accounts = new ArrayList<String>();

		// The order of these checks sets the row order: qq, then sina, then renren. A missing key
		// returns "" through the default, so it counts the same as an empty token.
		if (!qqPrefs.getString("access_token", "").equals(""))
			accounts.add("qq");
		if (!sinaPrefs.getString("access_token", "").equals(""))
			accounts.add("sina");
		if (!renrenPrefs.getString("access_token", "").equals(""))
			accounts.add("renren");
		shareAdapter.setItems(accounts);

		shareAdapter.notifyDataSetChanged();
		listAccounts.setAdapter(shareAdapter);

		// With no token saved, nothing is added, the count is zero and sid_no_data is shown;
		// otherwise GONE removes it from the layout.
		if (shareAdapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
	}

}
