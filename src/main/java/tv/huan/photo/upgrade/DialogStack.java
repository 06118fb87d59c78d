/*
 * Keeps BaseDialogs in a LinkedList used as a stack, with the newest at the head, and records the
 * dialog on screen in current. showNext closes current and shows the head. It raises switching
 * only around those calls, because BaseDialog refuses show and dismiss otherwise. push and pop
 * route to pushDialog and pollDialog, so both treat the head as the top.
 */
package tv.huan.photo.upgrade;

import java.util.LinkedList;

public class DialogStack extends LinkedList {

    private BaseDialog current;
    public boolean switching = false;

    /**
     * 弹出最后压入链表的Dialog
     * @return 返回最后压入到链表的dialog
     */
    public BaseDialog pollDialog() {
        return (BaseDialog) this.poll();
    }

    /**
     * 将dialog存入到链表
     * @param dialog 需要被存入链表的dialog
     */
    public void pushDialog(BaseDialog dialog) {
        this.add(0, dialog);
    }

    /**
     * 删除最后存入的dialog，并显示链表中的下一个dialog
     */
    public void dismissTop() {
        if (!isEmpty()) {
            // This dismiss runs with switching off, so BaseDialog ignores it; the polled dialog is
            // actually closed by showNext when it is current.
            this.pollDialog().dismiss(); // 删除第一个元素
            showNext();
        }
    }

    /**
     * 显示链表中的下一个dialog
     */
    public void showNext() {
        if (current != null) {
            switching = true;
            current.dismiss();
            switching = false;
            current = null;
        }
        if (!isEmpty()) {
            current = (BaseDialog) this.peek();
            switching = true;
            current.show();
            switching = false;
        }
    }

    public boolean hasCurrent() {
        return current != null;
    }

    @Override
    public Object pop() {
        return pollDialog();
    }

    @Override
    public void push(Object object) {
        pushDialog((BaseDialog) object);
    }
}
