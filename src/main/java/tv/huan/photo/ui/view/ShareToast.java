/*
 * A toast whose position is computed from the view tree around a LargerImageView. positionToast
 * inflates share_toast as the toast's view and sets its gravity to top-left, with an x offset from
 * the parent's left edge and a y built from dimension resources. positionToast must run before
 * show, because the constructor sets no view and a Toast without one cannot be shown.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;

public class ShareToast extends Toast {
    View view;
    PhotoApp app ;
    float scale=PhotoApp.getInstance().getDensity();
    private Context context;

	public ShareToast(Context context) {
		super(context);
		this.context=context;
		app=PhotoApp.getInstance();
	}

    public void positionToast(LargerImageView largerView){
    LayoutInflater inflater = LayoutInflater.from(context);
  	this.view = inflater.inflate(R.layout.share_toast, null);
  	this.setView(this.view);
  	 // Walks up three levels, so largerView needs at least three ancestors that are Views, or a
  	 // cast or getParent call fails.
  	 View parent=(View)largerView.getParent();
  	 View parent1=(View)largerView.getParent().getParent();
  	 View parent2=(View)largerView.getParent().getParent().getParent();
	int offset_y=(int) context.getResources().getDimension(R.dimen.padding_16);
	int ButtonDimen=(int) context.getResources().getDimension(R.dimen.padding_10);
	float dip_t=context.getResources().getDimension(R.dimen.dip_100);
	float dip_tm=context.getResources().getDimension(R.dimen.dip_379);
	int tt_m=(int) context.getResources().getDimension(R.dimen.toast_top_mi);

  	 // y0 is half of dip_100, and y3 adds dip_379 minus y0, then padding_10, then toast_top_mi;
  	 // with 100, 379, 10 and 20 pixels that gives 50, 329, 339 and finally 359.
  	 int y0=(int) ((dip_t/2));
  	 int y1=(int) (dip_tm-y0);
  	int y2=y1+ButtonDimen;
  	int y3=y2+tt_m;
  	int h1=app.getScreenHeight()-parent2.getHeight();
  	int sh=parent1.getHeight();
  	int center_y=sh/2+h1-y0-offset_y;
  	// Left-aligned with the parent, at the computed vertical offset
  	setGravity(Gravity.TOP|Gravity.LEFT, (int) (parent.getLeft()+context.getResources().getDimension(R.dimen.padding_20)), y3);
    }
}
