/*
 * Enables the next button of ModifyAccountEmailActivity only while the typed email is not blank
 * and differs from oldEmail.
 */
package com.landalia.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalia.R;

final class EmailTextWatcher implements TextWatcher
{
	final ModifyAccountEmailActivity activity;

	EmailTextWatcher( ModifyAccountEmailActivity modifyActivity )
	{
		super();
		this.activity = modifyActivity;
	}


	@Override
	public final void afterTextChanged( Editable editable )
	{
		String email = this.activity.emailEdit.getText().toString();
		if ( email.trim().equals( "" ) || email.equals( this.activity.oldEmail ) )
		{
			this.activity.nextButton.setBackgroundResource( R.drawable.tab_button_disabled );
			// Removing the listener is what disables the button; the drawable change is only
			// visual.
			this.activity.nextButton.setOnClickListener( null );
		}
		else
		{
			this.activity.nextButton.setBackgroundResource( R.drawable.tab_button );
			this.activity.nextButton.setOnClickListener(activity);
		}

	}

	@Override
	public final void beforeTextChanged( CharSequence s, int start, int count, int after )
	{
	
	}


	@Override
	public final void onTextChanged( CharSequence s, int start, int before, int count )
	{
	
	}
}
