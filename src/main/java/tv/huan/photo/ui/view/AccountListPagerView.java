/*
 * Shows a list of accounts one page at a time, pageSize rows per page, with previous and next
 * buttons and a loading dialog. The constructor inflates the layout and creates an AccountAdapter
 * sized to pageSize. It wires both buttons to listeners built on this view, starts a
 * LoadAccountsTask on it, and shows the dialog straight after. refreshPage turns the accounts list
 * and pageIndex into the adapter's current slice and sets the button states. The adapter, the
 * listeners and the task all receive this view, whose fields hold the shared paging state.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.ui.ViewBundle;
import tv.huan.photo.ui.account.AccountAdapter;

public class AccountListPagerView extends RelativeLayout {
	LoadingDialog   loadingDialog;
	private String logTag = "AccountBView";
	List accounts = new ArrayList(); 
	PhotoApi photoApi= PhotoApp.getInstance().getUserService();
	String queryText = "";
	String errorMessage;
	/**
	 * pageIndex is 1-based. pageCount stays 0 until refreshPage computes it from a non-empty list.
	 */
	public int pageSize = 4,pageCount = 0,pageIndex = 1;
	Button prevButton,nextButton; 
	public Context context;
	public View rootView;
	ListView listView;
	ImageView noDataView;
	AccountAdapter adapter;
	public MsgToast toast;
	public Handler handler;
	public AccountListPagerView(Context context,ViewBundle bundle) {
		super(context);
		this.context = context;
		this.handler = bundle.handler;
		rootView = LayoutInflater.from(context).inflate(R.layout.account_b_list, this,true);
		listView = (ListView) rootView.findViewById(R.id.listaccounts);
		this.noDataView = (ImageView) rootView.findViewById(R.id.bid_no_data);
		// The list itself takes no focus while its rows can, so D-pad focus goes to the row
		// contents.
		listView.setFocusable(false);
		listView.setItemsCanFocus(true);
		adapter = new AccountAdapter(context, this,pageSize);
		toast = new MsgToast(context);
		prevButton = (Button)findViewById(R.id.prepage);
		nextButton = (Button)findViewById(R.id.nextpage);
		prevButton.setOnClickListener(new PrevPageClickListener(this));
		nextButton.setOnClickListener(new HostClickListener(this));
		LoadAccountsTask loadTask = new LoadAccountsTask(this); 
		loadTask.execute(new String[0]);
		showLoadingDialog();
	}
	/**
	 * Recomputes the page count and the slice shown for pageIndex. With no accounts, both buttons
	 * are hidden and the adapter items are left as they were (empty once the last row is removed),
	 * but the list is still told, so that row goes.
	 */
	public void refreshPage(){
		int total = accounts.size();
		if(total==0){
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			adapter.notifyDataSetChanged();
		}else{
			// Ceiling division: 9 accounts at 4 per page give (9 + 3) / 4 = 3 pages.
			pageCount = (total + pageSize - 1) / pageSize;
			// Clamping keeps pageIndex valid after the list shrinks. For example, 9 accounts
			// dropping to 8 while on page 3 gives 2 pages and sets pageIndex to 2.
			if (pageIndex > pageCount) {
				pageIndex = pageCount;
			}
			
			List data  = null;
			// Every page except a short last one takes a full slice. With 9 accounts, page 2 is
			// subList(4, 8), while page 3 has 9 % 4 = 1 row and is subList(8, 9).
			if (total % pageSize == 0 || pageIndex != pageCount) {
				// subList returns a view backed by accounts, so after a structural change to
				// accounts the slice must be rebuilt by calling refreshPage again.
				data = accounts.subList(pageIndex * pageSize - pageSize, pageIndex * pageSize);
			} else {
				data = accounts.subList(pageIndex * pageSize - pageSize, pageIndex * pageSize - pageSize + total % pageSize);
			}
			// 不到两页
			if (pageCount < 2) {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			}else if (pageIndex == 1) {
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				nextButton.requestFocus();
			}else if (pageIndex == pageCount){
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
				prevButton.requestFocus();
			}else{
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			}
			adapter.setItems(data);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * The dialog is created once and then reused. A failure to show it is only logged.
	 */
	public void showLoadingDialog() {
		try {
			if(loadingDialog==null){
				loadingDialog=new LoadingDialog(context);
			}
			loadingDialog.show();
		} catch (Exception ex) {			
			Log.e(logTag, ex.getMessage());
		}
	}

	public void hideLoadingDialog() {
		try {
			if (loadingDialog != null && loadingDialog.isShowing()) {	
				loadingDialog.dismiss();					
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}	
}
