/*
 * Binds a list of UserInfo accounts to rows built from account_b_item. Each row shows a running
 * index, a provider-prefixed user id, the phone value, and flush and delete buttons. Every bind
 * attaches new FlushClickListener and DeleteClickListener objects that hold the row position.
 * Those listeners and the tasks they start read items, pager and accountService straight from this
 * adapter, so the list set here is shared state. A successful delete comes back through
 * removeItem, which shrinks that list and refreshes the pager.
 */
package tv.huan.photo.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.app.PhotoApp;
import tv.huan.photo.data.PhotoApi;
import tv.huan.photo.model.UserInfo;
import tv.huan.photo.ui.view.AccountListPagerView;

public class AccountAdapter extends BaseAdapter {

    /** 用于初始化Item View布局文件 */
    private LayoutInflater inflater;
    /** 用于存储账户数据 */
    List items;
    /**
     * Refreshed after a row is removed. Its pageIndex also feeds the row index.
     */
    AccountListPagerView pager;
    /**
     * Service handle taken from the application singleton. DeleteTask and FlushTask call
     * deleteAccount and syncAccount on it from their background step.
     */
    PhotoApi accountService;

    /**
     * Rows per page. The shown index is position + 1 + (pageIndex - 1) * pageSize, so with
     * pageSize 5 on page 2 the first row reads 6.
     */
    int pageSize;

    public AccountAdapter(Context context,AccountListPagerView pager,int pageSize) {
        // 初始化布局填充器
        inflater = LayoutInflater.from(context);
        accountService = PhotoApp.getInstance().getUserService();
        this.pager=pager;
        this.pageSize=pageSize;
    }
    /**
     * The index must be valid in items. The list shrinks before the pager refreshes, so the
     * refresh sees the new size.
     */
    public void removeItem(int i){
        items.remove(i);
        pager.refreshPage();
    }
    /**
     * Stores the caller's list reference as given, so later removals through removeItem change the
     * caller's list too.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // With no list set, the adapter reports zero rows, so getView is not asked for any row.
        if (items == null) {
            return 0;
        } else {
            return items.size();
        }
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The row id is simply the position, so ids change when a row above is removed.
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        View returnView;
        if (items == null) {
            // Without a list there is no row to build; getCount reports 0 in that case.
            returnView = null;
        } else {
            AccountViewHolder holder;

            // A fresh row is inflated only when no recycled view is offered; its child views are
            // looked up once and kept in the holder.
            if (view == null) {
                holder = new AccountViewHolder(this);

                returnView = inflater.inflate(R.layout.account_b_item,
                        null);

                holder.indexView = (TextView) returnView.findViewById(R.id.textview1);
                holder.nameView = (TextView) returnView.findViewById(R.id.textview2);
                holder.stateView = (TextView) returnView.findViewById(R.id.textview3);
                holder.flushButton = (Button) returnView.findViewById(R.id.flush);
                holder.deleteButton = (Button) returnView.findViewById(R.id.del);
                // 使用setTag，使得下次对这个View进行识别
                returnView.setTag(holder);
            } else {
                returnView = view;
                // A recycled row already carries its holder in its tag, so findViewById is
                // skipped.
                holder = (AccountViewHolder) view.getTag();
            }

            // 设置序号
            holder.indexView.setText(String.valueOf(position+1+pager.pageIndex*pageSize-pageSize));
            String title = "";
            // The prefix is picked by an exact match on getAvatarUrl; for example "qq" with user
            // id "u1" shows "QQ相册：u1". Any other value leaves the prefix empty, and only the id is
            // shown.
            if(((UserInfo) items.get(position)).getAvatarUrl().equals("163")){
                title="网易相册：";
            }else if(((UserInfo) items.get(position)).getAvatarUrl().equals("camera360")){
                title="相机360云相册：";
            }else if(((UserInfo) items.get(position)).getAvatarUrl().equals("baidu")){
                title="百度相册：";
            }else if(((UserInfo) items.get(position)).getAvatarUrl().equals("qq")){
                title="QQ相册：";
            }
            holder.nameView.setText(title+((UserInfo) items.get(position)).getUserId());
            holder.stateView.setText(((UserInfo) items.get(position)).getPhone());
            // 添加点击的监听器
            holder.flushButton.setOnClickListener(new FlushClickListener(this,position));
            // Listeners are replaced on every bind because a recycled row may now stand for a
            // different position; each listener keeps the position it was built with.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(this,position));
        }
        // 返回View对象
        return returnView;
    }
}
