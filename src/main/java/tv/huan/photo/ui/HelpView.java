/*
 * Help screen: at construction it inflates the help layout into itself, so view refers to this
 * same layout.
 */
package tv.huan.photo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tv.huan.photo.R;

public class HelpView extends RelativeLayout {
	
	/**
	 * 视图对象
	 */
	public View view;
	public HelpView(MainActivity activity) {
		super(activity);
		view = LayoutInflater.from(activity).inflate(R.layout.activity_help, HelpView.this,true);
	}	
	
}
