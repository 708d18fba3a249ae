/*
 * Shows and edits one device's alarm settings (buzzer mode, motion detection, alarm email and
 * bound alarm IDs) for the Contact passed in the fragment arguments. onCreateView inflates the
 * layout, registers statusReceiver for the P2P ack and result broadcasts, puts every row in a busy
 * state and sends the initial get requests through P2PManager. A click either opens an editing
 * activity or marks a row busy and sends a set command with the contact's id and password. The
 * public idle and state setters restore rows; they are not called inside this class, so code
 * outside it must call them once replies arrive. The receiver is registered in onCreateView and
 * unregistered in onDestroyView, guarded by receiverRegistered.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.activity.MainControlActivity;
import com.landalia.activity.ModifyAlarmIdActivity;
import com.landalia.activity.ModifyBoundEmailActivity;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.MessageDialog;
import com.lib.addBar.AddBar;
import com.p2p.core.P2PManager;

public class AlarmControlFrag extends BaseFragment implements View.OnClickListener
{
	/**
	 * Read from the arguments in onCreateView; its contactId and contactPassword go with every
	 * P2PManager request made here.
	 */
	Contact contact;

	RelativeLayout buzzerLayout;
	RadioButton radioOne;
	RadioButton radioTwo;
	RadioButton radioThree;
	RelativeLayout motionLayout;
	RelativeLayout emailLayout;
	TextView emailText;
	RelativeLayout addAlarmLayout;

	ProgressBar buzzerProgress;
	ProgressBar emailProgress;
	ProgressBar alarmIdProgress;
	ProgressBar motionProgress;
	ImageView buzzerImg;
	ImageView alarmIdIcon;
	LinearLayout buzzerTimeLayout;
	ImageView motionImg;

	AddBar addBar;

	/**
	 * 0 means off and 1 to 3 the selected mode, as written by setBuzzerState; a click on the
	 * buzzer row only checks 0 against nonzero.
	 */
	int buzzerState;
	/**
	 * Only compared with 0 in onClick: 0 makes the motion row send 1, any other value sends 0.
	 */
	int motionState;

	/**
	 * Taken from MainControlActivity.context, not from the fragment; the receiver must be
	 * unregistered from this same object it was registered on.
	 */
	Context context;
	MessageDialog waitDialog;

	/**
	 * Set only after registerReceiver succeeds and cleared after unregistering, so a second
	 * onDestroyView does not unregister twice, which Android rejects with
	 * IllegalArgumentException.
	 */
	private boolean receiverRegistered = false;

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (receiverRegistered)
		{
			context.unregisterReceiver(statusReceiver);
			receiverRegistered = false;
		}
	}

	/**
	 * Constructed with a reference to this fragment; it exists from construction but receives
	 * nothing until onCreateView registers it.
	 */
	private BroadcastReceiver statusReceiver = new AlarmControlReceiver(this);

	//	=================添加报警号码==============================
	String[] alarmIds;

	// 将蜂鸣器设置为等待回调的状态，使用者不能点击
	private void setBuzzerBusy()
	{
		// Swapping the checkbox for a spinner and disabling the row and all three radio buttons
		// stops the user from sending another setBuzzer while one is pending.
		buzzerProgress.setVisibility(View.VISIBLE);
		buzzerImg.setVisibility(View.GONE);
		buzzerLayout.setEnabled(false);
		radioOne.setEnabled(false);
		radioTwo.setEnabled(false);
		radioThree.setEnabled(false);
	}

	// 将移动侦测设置为等待回调的状态
	private void setMotionBusy()
	{
		motionProgress.setVisibility(View.VISIBLE);
		motionImg.setVisibility(View.GONE);
		motionLayout.setEnabled(false);
	}

	// 将蜂鸣器的回调内容设置成idle，使用者可以重新点击
	public final void setBuzzerIdle()
	{
		buzzerProgress.setVisibility(View.GONE);
		buzzerImg.setVisibility(View.VISIBLE);
		buzzerLayout.setEnabled(true);
		radioOne.setEnabled(true);
		radioTwo.setEnabled(true);
		radioThree.setEnabled(true);
	}
	/**
	 * Values 1, 2 and 3 check the matching radio button and show the time layout; anything else,
	 * including 0 or negatives, is stored as 0 and hides it. Example: setBuzzerState(2) stores 2,
	 * checks radioTwo and uses the up background. The off branch leaves the radio buttons' checked
	 * state as it was.
	 */
	public final void setBuzzerState(int buzzer)
	{
		if (buzzer == 1)
		{
			buzzerState = 1;
			buzzerImg.setBackgroundResource(R.drawable.ic_checkbox_on);
			buzzerLayout.setBackgroundResource(R.drawable.tiao_bg_up);
			buzzerTimeLayout.setVisibility(View.VISIBLE);
			radioOne.setChecked(true);
		}
		else if (buzzer == 2)
		{
			buzzerState = 2;
			buzzerImg.setBackgroundResource(R.drawable.ic_checkbox_on);
			buzzerLayout.setBackgroundResource(R.drawable.tiao_bg_up);
			buzzerTimeLayout.setVisibility(View.VISIBLE);
			radioTwo.setChecked(true);
		}
		else if (buzzer == 3)
		{
			buzzerState = 3;
			buzzerImg.setBackgroundResource(R.drawable.ic_checkbox_on);
			buzzerLayout.setBackgroundResource(R.drawable.tiao_bg_up);
			buzzerTimeLayout.setVisibility(View.VISIBLE);
			radioThree.setChecked(true);
		}
		else
		{
			buzzerState = 0;
			buzzerImg.setBackgroundResource(R.drawable.ic_checkbox_off);
			buzzerLayout.setBackgroundResource(R.drawable.tiao_bg_single);
			buzzerTimeLayout.setVisibility(View.GONE);
		}
	}

	// 将移动侦测,回调内容设置为idle
	public final void setMotionIdle()
	{
		motionProgress.setVisibility(View.GONE);
		motionImg.setVisibility(View.VISIBLE);
		motionLayout.setEnabled(true);
	}

	// 将报警邮箱的回调设置为idle
	public final void setEmailIdle()
	{
		emailProgress.setVisibility(View.GONE);
		emailText.setVisibility(View.VISIBLE);
		emailLayout.setEnabled(true);
	}

	// 将添加报警号码回调设置为idle
	public final void setAlarmIdIdle()
	{
		alarmIdProgress.setVisibility(View.GONE);
		alarmIdIcon.setVisibility(View.VISIBLE);
		addAlarmLayout.setEnabled(true);
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view id; the ids must match those wired with
		// setOnClickListener in onCreateView.
		switch (v.getId())
		{
			// 设置邮箱
			case R.id.change_email:
				Intent emailIntent = new Intent(context, ModifyBoundEmailActivity.class);
				emailIntent.putExtra("contact", contact);
				context.startActivity(emailIntent);
				break;
			// 添加报警号码
			case R.id.add_alarm_item:
				// When the bar is full, for example 5 items with a maximum of 5, a toast shows the
				// limit between two warning strings and the editor is not opened.
				if (addBar.getItemCount() >= addBar.getMaxCount())
				{
					ToastUtil.show(
						context, context.getResources().getString(R.string.add_item_warm1) + " " + addBar.getMaxCount() + " " + context.getResources().getString(
							R.string.add_item_warm2));
					break;
				}
				Intent intent = new Intent(context, ModifyAlarmIdActivity.class);
				intent.putExtra("contact", contact);
				// The editor gets the alarmIds field as it stands when clicked, beside the
				// contact.
				intent.putExtra("data", alarmIds);
				context.startActivity(intent);
				break;
			// 设置移动侦测监听
			case R.id.change_motion:
				// The row stays busy until setMotionIdle is called; the value sent is the opposite
				// of motionState.
				setMotionBusy();
				if (motionState == 0)
				{
					motionValue = 1;
					P2PManager.getInstance().setMotion(contact.contactId, contact.contactPassword, motionValue);
				}
				else
				{
					motionValue = 0;
					P2PManager.getInstance().setMotion(contact.contactId, contact.contactPassword, motionValue);
				}
				break;
			// 设置蜂鸣器
			case R.id.change_buzzer:
				// The row works as an on/off switch: from off (0) it sends mode 1, from any mode 1
				// to 3 it sends 0.
				setBuzzerBusy();
				// 启动蜂鸣器
				if (buzzerState == 0)
				{
					buzzerValue = 1;
				}
				else
				{
					buzzerValue = 0;
				}
				P2PManager.getInstance().setBuzzer(contact.contactId, contact.contactPassword, buzzerValue);
				break;
			// Each radio button sends its own mode directly, whatever buzzerState currently holds.
			case R.id.radio_one:
				setBuzzerBusy();
				buzzerValue = 1;
				P2PManager.getInstance().setBuzzer(contact.contactId, contact.contactPassword, buzzerValue);
				break;
			case R.id.radio_two:
				setBuzzerBusy();
				buzzerValue = 2;
				P2PManager.getInstance().setBuzzer(contact.contactId, contact.contactPassword, buzzerValue);
				break;
			case R.id.radio_three:
				setBuzzerBusy();
				buzzerValue = 3;
				P2PManager.getInstance().setBuzzer(contact.contactId, contact.contactPassword, buzzerValue);
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Hold the last value onClick sent; they are package-private, so other code in this package
	 * can read what was requested.
	 */
	int buzzerValue;
	int motionValue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The fragment must be created with arguments holding a Serializable "contact"; without
		// arguments getArguments() returns null and this line throws.
		context = MainControlActivity.context;
		contact = (Contact) getArguments().getSerializable("contact");
		View view = inflater.inflate(R.layout.fragment_alarm_control, container, false);

		buzzerLayout = view.findViewById(R.id.change_buzzer);
		buzzerImg = view.findViewById(R.id.buzzer_img);
		buzzerProgress = view.findViewById(R.id.progressBar);
		buzzerTimeLayout = view.findViewById(R.id.buzzer_time);

		motionLayout = view.findViewById(R.id.change_motion);
		motionImg = view.findViewById(R.id.motion_img);
		motionProgress = view.findViewById(R.id.progressBar_motion);

		radioOne = view.findViewById(R.id.radio_one);
		radioTwo = view.findViewById(R.id.radio_two);
		radioThree = view.findViewById(R.id.radio_three);
		emailLayout = view.findViewById(R.id.change_email);
		emailText = view.findViewById(R.id.email_text);
		emailProgress = view.findViewById(R.id.progressBar_email);
		addAlarmLayout = view.findViewById(R.id.add_alarm_item);
		alarmIdProgress = view.findViewById(R.id.progressBar_alarmId);
		alarmIdIcon = view.findViewById(R.id.icon_add_alarm_id);
		addBar = view.findViewById(R.id.add_bar);
		addBar.setBackgroundListener(new AddBarAddListener(this));
		addBar.setCancelListener(new AddBarRemoveListener(this));

		addAlarmLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);
		motionLayout.setOnClickListener(this);
		buzzerLayout.setOnClickListener(this);
		radioOne.setOnClickListener(this);
		radioTwo.setOnClickListener(this);
		radioThree.setOnClickListener(this);

		// The receiver is registered before the get requests below are sent, so replies that
		// arrive quickly are not lost.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACK_RET_GET_NPC_SETTINGS");
		filter.addAction("com.landalia.ACK_RET_SET_BIND_ALARM_ID");
		filter.addAction("com.landalia.ACK_RET_GET_BIND_ALARM_ID");
		filter.addAction("com.landalia.RET_SET_BIND_ALARM_ID");
		filter.addAction("com.landalia.RET_GET_BIND_ALARM_ID");
		filter.addAction("com.landalia.ACK_RET_GET_ALARM_EMAIL");
		filter.addAction("com.landalia.RET_SET_ALARM_EMAIL");
		filter.addAction("com.landalia.RET_GET_ALARM_EMAIL");
		filter.addAction("com.landalia.ACK_RET_SET_MOTION");
		filter.addAction("com.landalia.RET_SET_MOTION");
		filter.addAction("com.landalia.RET_GET_MOTION");
		filter.addAction("com.landalia.RET_SET_BUZZER");
		filter.addAction("com.landalia.ACK_RET_SET_BUZZER");
		filter.addAction("com.landalia.RET_GET_BUZZER");

		context.registerReceiver(statusReceiver, filter);
		receiverRegistered = true;

		// All four rows start busy; email and alarm ID have no busy helper, so their spinner,
		// hidden icon and disabled layout are set inline.
		setBuzzerBusy();
		setMotionBusy();

		emailProgress.setVisibility(View.VISIBLE);
		emailText.setVisibility(View.GONE);
		emailLayout.setEnabled(false);
		alarmIdProgress.setVisibility(View.VISIBLE);
		alarmIdIcon.setVisibility(View.GONE);
		addAlarmLayout.setEnabled(false);

		// No separate buzzer or motion get is sent here, so those two rows leave the busy state
		// only when a reply leads to the idle setters.
		P2PManager.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);
		P2PManager.getInstance().getBindAlarmId(contact.contactId, contact.contactPassword);
		P2PManager.getInstance().getAlarmEmail(contact.contactId, contact.contactPassword);

		return view;
	}

}
