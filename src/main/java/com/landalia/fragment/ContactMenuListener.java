/*
 * Maps popup menu positions for one contact to four actions. Position 0 opens CallActivity as an
 * outgoing call of type 1, 1 opens PlayBackListActivity, 2 starts a P2P connect behind a wait
 * dialog, and 3 opens ModifyContactActivity. Positions 0 and 2 check for a non-empty contactId and
 * then a non-empty contactPassword and show the toast for the first that fails. Positions 1 and 3
 * pass the contact on without checks. The connect path shares pendingContact, waitDialog and
 * connectCancelled with ContactFrag, and ContactMenuCancelListener reaches the fragment through
 * this object.
 */
package com.landalia.fragment;

import android.content.Intent;

import com.landalia.CallActivity;
import com.landalia.PlayBackListActivity;
import com.landalia.R;
import com.landalia.activity.ModifyContactActivity;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;
import com.lib.menu.OnMenuItemListener;

final class ContactMenuListener implements OnMenuItemListener {
    /**
     * Package-visible so ContactMenuCancelListener can reach the fragment through this listener.
     */
    final ContactFrag frag;

    private final Contact contact;

    ContactMenuListener(ContactFrag frag, Contact contact) {
        this.frag = frag;
        this.contact = contact;
    }

    @Override
    public final void onMenuItem(int position) {
        // Any position outside 0 to 3 matches no case and is ignored.
        switch (position) {
            case 0: {
                // 监视
                if (contact.contactId == null || contact.contactId.equals("")) {
                    // 用户名不正确
                    ToastUtil.show(frag.context, R.string.username_error);
                } else if (contact.contactPassword == null || contact.contactPassword.equals("")) {
                    // 密码不正确
                    ToastUtil.show(frag.context, R.string.password_error);
                } else {
                    // 开启监视界面
                    Intent intent = new Intent();
                    intent.setClass(frag.context, CallActivity.class);
                    intent.putExtra("callId", contact.contactId);
                    intent.putExtra("password", contact.contactPassword);
                    intent.putExtra("isOutCall", true);
                    intent.putExtra("type", 1);
                    // Position 0 starts its activity through the fragment, while positions 1 and 3
                    // use frag.context.startActivity.
                    frag.startActivity(intent);
                }
                break;
            }
            case 1: {
                // 录像回放
                Intent intent = new Intent();
                intent.setClass(frag.context, PlayBackListActivity.class);
                intent.putExtra("contact", contact);// 传递联系人
                frag.context.startActivity(intent);
                break;
            }
            case 2: {
                // Shares the id-then-password check of position 0, so an empty id wins over an
                // empty password when choosing the toast.
                if (contact.contactId == null || contact.contactId.equals("")) {
                    // 用户名不正确
                    ToastUtil.show(frag.context, R.string.username_error);
                } else if (contact.contactPassword == null || contact.contactPassword.equals("")) {
                    // 密码不正确
                    ToastUtil.show(frag.context, R.string.password_error);
                } else {
                    // The fragment is given the contact for this connect before anything else, and
                    // each call replaces the earlier waitDialog with a new MessageDialog.
                    frag.pendingContact = contact;
                    frag.waitDialog = new MessageDialog(frag.context);
                    frag.waitDialog
                            .setOnCancelListener(new ContactMenuCancelListener(this));
                    frag.waitDialog.showLoading2();
                    // Outside touches cannot close the wait dialog. Only a cancel reaches
                    // ContactMenuCancelListener, which sets connectCancelled.
                    frag.waitDialog.disableOutsideCancel();
                    // connectCancelled is reset right before connecting, so a cancel from an earlier
                    // attempt does not carry over.
                    frag.connectCancelled = false;
                    // Last step, so the dialog is already showing and the cancel flag is reset
                    // when the connect begins.
                    P2PManager.getInstance().connect(contact.contactId, contact.contactPassword);
                }
                break;
            }
            case 3: {// 修改
                Intent intent = new Intent();
                intent.setClass(frag.context, ModifyContactActivity.class);
                intent.putExtra("contact", contact);
                frag.context.startActivity(intent);
                break;
            }
        }
    }
}
