/*
 * Inflates the account layout and wires all six of its buttons to one shared AccountClickListener.
 * That listener sends a message code for each button to the handler taken from the bundle.
 */
package tv.huan.photo.ui.view;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tv.huan.photo.R;
import tv.huan.photo.ui.ViewBundle;

public class AccountPanel extends RelativeLayout {
	public Handler handler;
	/**
	 * The field initializer runs before the constructor body, so the listener exists before it is
	 * attached; it reads handler only when a click arrives.
	 */
	View.OnClickListener clickListener = new AccountClickListener(this);
	public Context context;
	public View rootView;

	public AccountPanel(Context context, ViewBundle bundle) {
		super(context);
		this.context = context;
		// AccountClickListener sends through this handler, so it is set before any button is
		// wired.
		this.handler = bundle.handler;
	
			LayoutInflater inflater = LayoutInflater.from(context);
			rootView = inflater.inflate(R.layout.account, this, true);
			rootView.findViewById(R.id.qq).setOnClickListener(clickListener);
			rootView.findViewById(R.id.c360).setOnClickListener(clickListener);
			rootView.findViewById(R.id.w163).setOnClickListener(clickListener);
			rootView.findViewById(R.id.bbaidu).setOnClickListener(clickListener);
			rootView.findViewById(R.id.baccount).setOnClickListener(clickListener);
			rootView.findViewById(R.id.saccount).setOnClickListener(clickListener);

	}
}
