/*
 * Lists share-platform keys as rows, each with a running index, a platform icon and a delete
 * button. Deleting a row clears the stored preferences that the owning AccountListView keeps for
 * that platform. It then removes the key and has the list redraw. Only the keys "qq", "sina" and
 * "renren" get an icon and have preferences cleared.
 */
package tv.huan.photo.ui.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import tv.huan.photo.R;
import tv.huan.photo.ui.view.AccountListView;

public class ShareAdapter extends BaseAdapter {

    /** 用于初始化Item View布局文件 */
    private LayoutInflater inflater;
    /** 用于存储分享平台数据 */
    private List items;
    /**
     * Owner of the three preference stores and of the shareAdapter reference used to announce
     * changes.
     */
    AccountListView listView;

    /**
     * 构造函数
     * 
     * @param context
     *            Context容器
     */
    public ShareAdapter(Context context,AccountListView listView) {
        // 初始化布局填充器
        inflater = LayoutInflater.from(context);
        this.listView=listView;
    }
    /**
     * Preferences are cleared before the key is removed, because the key is read from the list at
     * the same index. Keys other than the three known ones are only removed from the list.
     */
    public void removeItem(int i){
        if (((String)items.get(i)).equals("qq")) {
            // commit writes the cleared preferences synchronously before the list is changed.
            listView.qqPrefs.edit().clear().commit();
        } else if (((String)items.get(i)).equals("sina")) {
            listView.sinaPrefs.edit().clear().commit();
        } else if (((String)items.get(i)).equals("renren")) {
            listView.renrenPrefs.edit().clear().commit();
        }
        items.remove(i);
        // The change is announced through listView.shareAdapter rather than through this adapter.
        listView.shareAdapter.notifyDataSetChanged();
    }
    /**
     * 设置数据
     * 
     * @param items
     *            数据集
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Unlike getView, this has no null check, so setItems must be called before the list asks
        // for its size.
        return items.size();
    }

    @Override
    public Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        View returnView;
        if (items == null) {
            returnView = null;
        } else {
            ShareViewHolder holder;

            if (view == null) {
                // Inflated with no parent, so a fresh row gets its holder and child views looked
                // up once and stored in its tag.
                returnView = inflater.inflate(R.layout.account_s_item, null);
                holder = new ShareViewHolder(this);

                holder.indexView = (TextView) returnView.findViewById(R.id.textview);
                holder.iconView = (ImageView) returnView.findViewById(R.id.imageview);
                holder.deleteButton = (Button) returnView.findViewById(R.id.del);

                // 使用setTag，使得下次对这个View进行识别
                returnView.setTag(holder);
            } else {
                returnView = view;
                holder = (ShareViewHolder) view.getTag();
            }

            // 设置序号
            holder.indexView.setText(String.valueOf(position+1));

            // Each key maps to one drawable; for a key outside the three, setImageResource is not
            // called and the icon stays as it was.
            if (((String)items.get(position)).equals("qq")) {
                holder.iconView.setImageResource(R.drawable.tencent);
            } else if (((String)items.get(position)).equals("sina")) {
                holder.iconView.setImageResource(R.drawable.sina);
            } else if (((String)items.get(position)).equals("renren")) {
                holder.iconView.setImageResource(R.drawable.renren);
            }

            // A new listener holds this bind's position, so a recycled row deletes the row it now
            // shows.
            holder.deleteButton.setOnClickListener(new ShareDeleteClickListener(this,position));

            // Binding the first row moves focus onto its delete button.
            if (position == 0) {
                holder.deleteButton.requestFocus();
            }
        }

        // 返回View对象
        return returnView;
    }
}
