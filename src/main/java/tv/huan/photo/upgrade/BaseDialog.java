/*
 * Base for dialogs that are shown and hidden only through a DialogStack. show and dismiss just log
 * unless the bound stack has its switching flag set, and DialogStack raises that flag only around
 * its own calls. Subclasses supply their layout through createContentView, which onCreate installs
 * with the intent given at construction. setStack must be called before the dialog receives key
 * events, because dispatchKeyEvent uses the stack.
 */
package tv.huan.photo.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import tv.huan.photo.R;

public class BaseDialog extends Dialog {
    /**
     * 弹出框显示的数据源
     */
    protected Intent intent;

    /**
     * 存放BaseDialog对象的链表
     */
    protected DialogStack stack;

    /**
     * 初始化BaseDialog对象
     * @param context 上下文
     * @param theme dialog的样式
     * @param intent 弹出框显示的数据源
     */
    public BaseDialog(Context context, int theme, Intent intent) {
        super(context, theme);
        this.intent = intent;
    }

    /**
     * 初始化BaseDialog对象
     * @param context 上下文
     * @param intent 弹出框显示的数据源
     */
    public BaseDialog(Context context, Intent intent) {
        this(context, R.style.default_dialog, intent);
    }

    /**
     * 创建dialog的内容视图
     * @param intent 弹出框显示的数据源
     * @return 内容视图
     */
    protected View createContentView(Intent intent) {
        // Returns null by default, so a subclass that does not override this passes null to
        // setContentView in onCreate.
        return null;
    }

    /**
     * 绑定存放BaseDailog对象的链表
     * @param stack DialogStack对象
     */
    public void setStack(DialogStack stack) {
        this.stack = stack;
        // Binding also pushes this dialog to the head of the stack, so calling setStack twice with
        // the same stack adds it twice.
        stack.pushDialog(this);
    }

    /**
     * 隐藏弹出框
     */
    @Override
    public void dismiss() {
        // Calls made from elsewhere are refused; only DialogStack.showNext, which raises switching
        // around the call, really closes the dialog.
        if (this.stack != null && this.stack.switching) {
            super.dismiss();
        } else {
            Log.e("BaseDialog", "mStack is null or no permissions");
        }
    }

    /**
     * 松开返回键时，如果stack中有当前dialog，关闭栈顶dialog并显示下一个，
     * 否则按默认处理
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the release of the back key while the stack has a dialog on screen; it
        // closes the top dialog and shows the next one.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK && stack.hasCurrent()) {
            stack.dismissTop();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 创建dialog
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createContentView(intent));
    }

    @Override
    public void show() {
        if (this.stack == null || !this.stack.switching) {
            Log.e("BaseDialog", "mStack is null or no permissions");
        } else {
            super.show();
        }
    }
}
