/*
 * Inflates the registration layout into itself as a RelativeLayout; ViewBundle shows it as one of
 * its account sub-views.
 */
package tv.huan.photo.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tv.huan.photo.R;

public class RegistView extends RelativeLayout {
	public View registLayout;

	public RegistView(MainActivity activity) {
		super(activity);
		LayoutInflater inflater=LayoutInflater.from(activity);
		registLayout=inflater.inflate(R.layout.regist, this, true);
	}
}
