/*
 * Dialog button listener that calls finish on the activity held by the given PubCenterView
 * whenever its button is clicked.
 */
package tv.huan.photo.ui;

import android.content.DialogInterface;

//finish the current activity. 
  class ExitConfirmListener implements DialogInterface.OnClickListener{

	final PubCenterView pubCenterView;
	ExitConfirmListener(PubCenterView pubcenterview)
	 {
	  pubCenterView=pubcenterview;
	  }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// ends the current Activity
		pubCenterView.activity.finish();
		
	}
	  
  }
