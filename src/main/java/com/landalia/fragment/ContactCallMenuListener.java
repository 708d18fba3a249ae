/*
 * Maps popup menu positions for one contact to actions. Position 0 opens CallActivity as an
 * outgoing call of type 1, position 1 starts a P2P connect behind a wait dialog, and position 2
 * opens ModifyContactActivity. Positions 0 and 1 first require a non-empty contactId and then a
 * non-empty contactPassword, and show the toast for the first check that fails. The connect path
 * writes pendingContact, waitDialog and connectCancelled on the shared ContactFrag, and
 * ContactCallCancelListener later sets connectCancelled through this object's frag field.
 */
package com.landalia.fragment;

import android.content.Intent;

import com.landalia.CallActivity;
import com.landalia.R;
import com.landalia.activity.ModifyContactActivity;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;
import com.lib.menu.OnMenuItemListener;

final class ContactCallMenuListener implements OnMenuItemListener {
    /**
     * Package-visible so ContactCallCancelListener can reach the fragment through this listener.
     */
    final ContactFrag frag;

    private final Contact contact;

    ContactCallMenuListener(ContactFrag frag, Contact contact) {
        this.frag = frag;
        this.contact = contact;
    }

    @Override
    public final void onMenuItem(int position) {
        // Positions other than 0, 1 and 2 match no case and do nothing.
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
                    frag.startActivity(intent);
                }
                break;
            }
            case 1: {
                // The same id-then-password order as position 0 applies, so an empty id reports
                // username_error even when the password is also empty.
                if (contact.contactId == null || contact.contactId.equals("")) {
                    // 用户名不正确
                    ToastUtil.show(frag.context,
                            R.string.username_error);
                } else if (contact.contactPassword == null || contact.contactPassword.equals("")) {
                    // 密码不正确
                    ToastUtil.show(frag.context,
                            R.string.password_error);
                } else {
                    // The contact and the new dialog are stored on the fragment before connect()
                    // runs, and each call replaces any earlier MessageDialog held in waitDialog.
                    frag.pendingContact = contact;
                    frag.waitDialog = new MessageDialog(frag.context);
                    frag.waitDialog
                            .setOnCancelListener(new ContactCallCancelListener(this));
                    frag.waitDialog.showLoading2();
                    frag.waitDialog.disableOutsideCancel();
                    // The flag is cleared after the cancel listener is attached and just before
                    // connecting, so only a cancel made during this attempt can set it.
                    frag.connectCancelled = false;
                    P2PManager.getInstance().connect(contact.contactId, contact.contactPassword);
                }
                break;
            }
            case 2: {// 修改
                Intent intent = new Intent();
                intent.setClass(frag.context,
                        ModifyContactActivity.class);
                // putExtra only accepts an object here if Contact is Serializable or Parcelable,
                // and the receiving activity reads it back under the key "contact".
                intent.putExtra("contact", contact);
                frag.context.startActivity(intent);
                break;
            }
        }
    }
}
