package tv.huan.photo.ui.view;

import android.view.View;

class PrevPageClickListener implements View.OnClickListener {
    final AccountListPagerView pager ;
    PrevPageClickListener( final  AccountListPagerView  pager) {
       super();
    this.pager =pager; 
    }

    @Override
    public void onClick(View v) {
        // pageIndex changes first so that refreshPage() draws the new page.
        pager.pageIndex-- ;
        pager.refreshPage() ;
    }

}
