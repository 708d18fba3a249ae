/*
 * Confirm handler of the password input dialog on ModifyAccountEmailActivity: it checks that a
 * password was entered, swaps the input dialog for a wait dialog and starts EmailModifyTask with
 * the password and the new email.
 */
package com.landalia.activity;

import com.landalia.R;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.MessageDialog;

/** 验证登录密码后修改邮箱 */
final class EmailVerifyListener implements ConfirmCallback
{

	final ModifyAccountEmailActivity activity;

	private final String email;


	EmailVerifyListener( ModifyAccountEmailActivity modifyActivity, String email )
	{
		super();
		this.activity = modifyActivity;
		this.email = email;
	}


	@Override
	public final void onConfirm()
	{
		String password = this.activity.inputDialog.getInput();
		
		// Only the check trims, and the task receives the password as typed. A blank entry keeps
		// the input dialog open.
		if ( "".equals( password.trim() ) )
		{
			ToastUtil.show( this.activity.context, R.string.input_login_pwd );
		}
		else
		{
			this.activity.inputDialog.hide(this.activity.dialogMask);
			// The wait dialog is built lazily and reused; EmailModifyTask sets it back to null
			// when it closes it.
			if ( this.activity.waitDialog == null )
			{
				this.activity.waitDialog = new MessageDialog( this.activity.context, this.activity.context.getResources().getString( R.string.verification ), "", "", "" );
				this.activity.waitDialog.setMode( 2 );
			}
			
			this.activity.waitDialog.showByMode();
			( new EmailModifyTask( this.activity, password, this.email ) ).execute();
		}
	}
}
