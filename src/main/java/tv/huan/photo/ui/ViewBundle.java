/*
 * Builds the account page as a ViewFlipper of sub-views, each picked by a code posted to this
 * page's own Handler and built new in handleMessage. The panel is the home sub-view: back from any
 * other code posts ACCOUNT_MAIN again, and back from the panel asks before closing. currentPage
 * records the code of the sub-view last built, so back handling always matches what is on screen
 * once messages have run.
 */
package tv.huan.photo.ui;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import tv.huan.photo.R;
import tv.huan.photo.ui.view.AccountListPagerView;
import tv.huan.photo.ui.view.AccountListView;
import tv.huan.photo.ui.view.AccountPanel;
import tv.huan.photo.ui.view.Add163View;
import tv.huan.photo.ui.view.Add360View;
import tv.huan.photo.ui.view.AddBaiduView;
import tv.huan.photo.ui.view.AddQQView;

public class ViewBundle extends RelativeLayout  implements Handler.Callback{

	public Handler handler;
	View rootView;
	MainActivity activity;
	public ViewFlipper flipper;
	/**
	 * Stays -1 until the first queued message runs; back pressed before then counts as not on the
	 * panel and posts ACCOUNT_MAIN.
	 */
	int currentPage=-1;
	
	public ViewBundle(MainActivity activity) {
		super(activity);
		this.activity = activity;
		handler = new Handler(this);
		LayoutInflater inflater=LayoutInflater.from(activity);
		rootView=inflater.inflate(R.layout.activity_account, this, true);
		
		flipper = (ViewFlipper)rootView.findViewById(R.id.account_flipper);
		Message message=new Message();
		// The account panel is the first sub-view, shown once the queued message is handled.
		message.what = ACCOUNT_MAIN;
		handler.sendMessage(message);
	}
	
	final static int ACCOUNT_MAIN = 370;
	final static int ACCOUNT_ADD360 = 380;
	final static int ACCOUNT_ADD163 = 390;
	final static int ACCOUNT_ADDQQ = 400;
	final static int ACCOUNT_ADDBAIDU = 410;
	final static int ACCOUNT_REGISTER = 430;
	final static int ACCOUNT_LIST = 420;
	final static int ACCOUNT_LIST_PAGER = 600;
	
	/**
	 * Back from any sub-view returns to the panel through a posted message; only on the panel does
	 * it open the exit confirmation.
	 */
	public void handleBack(){
		if(currentPage!=ACCOUNT_MAIN){
			Message message=new Message();
			message.what = ACCOUNT_MAIN;			
			handler.sendMessage(message);
		}else if(currentPage==ACCOUNT_MAIN)
			new AlertDialog.Builder(activity).setTitle("确认退出吗？").setIcon(android.R.drawable.ic_dialog_info).
			setPositiveButton("确定", new FinishClickListener(this)).
			setNegativeButton("取消", new DismissClickListener(this)).show();
	}
	
	/**
	 * Adds the new view and moves to it. The flipper never holds more than the outgoing view and
	 * the new one.
	 */
	public void showView(View view) {
		flipper.setInAnimation(AnimationUtils.loadAnimation(activity,android.R.anim.slide_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(activity,android.R.anim.slide_out_right));
		// With two children the older one is removed first. Example: children [panel, add-view]
		// becomes [add-view, new]; showNext moves to the new one at index 1, and the first call
		// wraps to index 0.
		if (flipper.getChildCount() > 1)
			flipper.removeViewAt(0);
		flipper.addView(view, flipper.getChildCount());
		flipper.showNext();
		// Puts focus in the flipper so D-pad keys reach the sub-view just shown.
		flipper.requestFocus();
	}
	
	/**
	 * Builds a fresh sub-view for every code, even when it is already shown, and sets currentPage
	 * only after showView; other codes are ignored. Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case ACCOUNT_MAIN:
			showView(new AccountPanel(activity, this));
			currentPage=ACCOUNT_MAIN;			
			break;
		case ACCOUNT_ADD360:
			showView(new Add360View(activity, this));
			currentPage=ACCOUNT_ADD360;			
			break;
		case ACCOUNT_ADD163:
			showView(new Add163View(activity, this));
			currentPage=ACCOUNT_ADD163;	
			break;
		case ACCOUNT_ADDQQ:
			showView(new AddQQView(activity, this));
			currentPage=ACCOUNT_ADDQQ;	
			break;
		case ACCOUNT_ADDBAIDU:
			showView(new AddBaiduView(activity, this));
			currentPage=ACCOUNT_ADDBAIDU;	
			break;
		case ACCOUNT_REGISTER:
			showView(new RegistView(activity));		
			currentPage=ACCOUNT_REGISTER;
			break;
		case ACCOUNT_LIST:
			showView(new AccountListView(activity, this));
			currentPage=ACCOUNT_LIST;
			break;
		case ACCOUNT_LIST_PAGER:
			showView(new AccountListPagerView(activity, this));
			currentPage=ACCOUNT_LIST_PAGER;
			break;
		};
		return false;
	}
}
