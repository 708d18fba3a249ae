/*
 * Shows nine defence areas for one device contact and paints each area's eight cell buttons as on
 * or off from a per-area state list passed to applyDefenceState. Each area has a header layout, a
 * content layout and a progress bar. When the view is built, onCreateView looks up every widget,
 * registers a broadcast receiver for the set and get defence area results, and asks P2PManager for
 * the device's areas; onDestroyView removes that receiver. Helper objects such as the receiver,
 * the handler, the click and dialog listeners and the expand and collapse threads are built with
 * this fragment as an argument, which gives them its public methods. Area indexes run 0 to 8 and
 * cell indexes 0 to 7, while the field names count from 1.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.activity.MainControlActivity;
import com.landalia.data.Contact;
import com.landalia.widget.MessageDialog;
import com.p2p.core.P2PManager;

import java.util.ArrayList;

public class DefenceAreaControlFrag extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Taken from the static MainControlActivity.context in onCreateView, not from the fragment's
	 * host; the receiver is registered and unregistered on this same object and every resource
	 * lookup goes through it.
	 */
	Context context;
	/**
	 * Device read from the fragment arguments; its contactId and contactPassword go with the get
	 * defence area request.
	 */
	Contact contact;
	/**
	 * True from registerReceiver in onCreateView until unregisterReceiver in onDestroyView, so the
	 * receiver is removed at most once per registration; Android throws IllegalArgumentException
	 * when asked to unregister a receiver that is not registered.
	 */
	private boolean isRegistered = false;

	RelativeLayout areaLayout1, areaLayout2, areaLayout3, areaLayout4,
			areaLayout5, areaLayout6, areaLayout7, areaLayout8, areaLayout9;

	LinearLayout contentLayout1, contentLayout2, contentLayout3,
			contentLayout4, contentLayout5, contentLayout6, contentLayout7,
			contentLayout8, contentLayout9;

	ProgressBar progressBar1, progressBar2, progressBar3, progressBar4,
			progressBar5, progressBar6, progressBar7, progressBar8,
			progressBar9;

	/**
	 * Cell buttons by area: cellOne1 to cellOne8 belong to area index 0 and cellNine1 to cellNine8
	 * to area index 8, with the trailing digit one more than the cell index.
	 */
	TextView cellOne1, cellOne2, cellOne3, cellOne4, cellOne5, cellOne6,
			cellOne7, cellOne8;
	TextView cellTwo1, cellTwo2, cellTwo3, cellTwo4, cellTwo5, cellTwo6,
			cellTwo7, cellTwo8;
	TextView cellThree1, cellThree2, cellThree3, cellThree4, cellThree5,
			cellThree6, cellThree7, cellThree8;
	TextView cellFour1, cellFour2, cellFour3, cellFour4, cellFour5, cellFour6,
			cellFour7, cellFour8;
	TextView cellFive1, cellFive2, cellFive3, cellFive4, cellFive5, cellFive6,
			cellFive7, cellFive8;
	TextView cellSix1, cellSix2, cellSix3, cellSix4, cellSix5, cellSix6,
			cellSix7, cellSix8;
	TextView cellSeven1, cellSeven2, cellSeven3, cellSeven4, cellSeven5,
			cellSeven6, cellSeven7, cellSeven8;
	TextView cellEight1, cellEight2, cellEight3, cellEight4, cellEight5,
			cellEight6, cellEight7, cellEight8;
	TextView cellNine1, cellNine2, cellNine3, cellNine4, cellNine5, cellNine6,
			cellNine7, cellNine8;

	// Set while an area is busy; blocks a second start for the same area
	boolean area1Busy = false;
	boolean area2Busy = false;
	boolean area3Busy = false;
	boolean area4Busy = false;
	boolean area5Busy = false;
	boolean area6Busy = false;
	boolean area7Busy = false;
	boolean area8Busy = false;
	boolean area9Busy = false;

	MessageDialog learnCodeDialog;
	int pendingGroup;
	int pendingItem;
	int pendingType;
	
	/**
	 * Maps a zero-based area and cell index to its button, for example getCellText(2, 5) returns
	 * cellThree6. Any pair outside 0..8 and 0..7 returns null, as does any call before
	 * onCreateView has assigned the fields.
	 */
	private TextView getCellText(int area, int cell) {
		switch (area) {
		case 0:
			if (cell == 0) {
				return cellOne1;
			} else if (cell == 1) {
				return cellOne2;
			} else if (cell == 2) {
				return cellOne3;
			} else if (cell == 3) {
				return cellOne4;
			} else if (cell == 4) {
				return cellOne5;
			} else if (cell == 5) {
				return cellOne6;
			} else if (cell == 6) {
				return cellOne7;
			} else if (cell == 7) {
				return cellOne8;
			}
			// A cell index outside 0..7 leaves the switch here and reaches the null return at the
			// end.
			break;
		case 1:
			if (cell == 0) {
				return cellTwo1;
			} else if (cell == 1) {
				return cellTwo2;
			} else if (cell == 2) {
				return cellTwo3;
			} else if (cell == 3) {
				return cellTwo4;
			} else if (cell == 4) {
				return cellTwo5;
			} else if (cell == 5) {
				return cellTwo6;
			} else if (cell == 6) {
				return cellTwo7;
			} else if (cell == 7) {
				return cellTwo8;
			}
			break;
		case 2:
			if (cell == 0) {
				return cellThree1;
			} else if (cell == 1) {
				return cellThree2;
			} else if (cell == 2) {
				return cellThree3;
			} else if (cell == 3) {
				return cellThree4;
			} else if (cell == 4) {
				return cellThree5;
			} else if (cell == 5) {
				return cellThree6;
			} else if (cell == 6) {
				return cellThree7;
			} else if (cell == 7) {
				return cellThree8;
			}
			break;
		case 3:
			if (cell == 0) {
				return cellFour1;
			} else if (cell == 1) {
				return cellFour2;
			} else if (cell == 2) {
				return cellFour3;
			} else if (cell == 3) {
				return cellFour4;
			} else if (cell == 4) {
				return cellFour5;
			} else if (cell == 5) {
				return cellFour6;
			} else if (cell == 6) {
				return cellFour7;
			} else if (cell == 7) {
				return cellFour8;
			}
			break;
		case 4:
			if (cell == 0) {
				return cellFive1;
			} else if (cell == 1) {
				return cellFive2;
			} else if (cell == 2) {
				return cellFive3;
			} else if (cell == 3) {
				return cellFive4;
			} else if (cell == 4) {
				return cellFive5;
			} else if (cell == 5) {
				return cellFive6;
			} else if (cell == 6) {
				return cellFive7;
			} else if (cell == 7) {
				return cellFive8;
			}
			break;
		case 5:
			if (cell == 0) {
				return cellSix1;
			} else if (cell == 1) {
				return cellSix2;
			} else if (cell == 2) {
				return cellSix3;
			} else if (cell == 3) {
				return cellSix4;
			} else if (cell == 4) {
				return cellSix5;
			} else if (cell == 5) {
				return cellSix6;
			} else if (cell == 6) {
				return cellSix7;
			} else if (cell == 7) {
				return cellSix8;
			}
			break;
		case 6:
			if (cell == 0) {
				return cellSeven1;
			} else if (cell == 1) {
				return cellSeven2;
			} else if (cell == 2) {
				return cellSeven3;
			} else if (cell == 3) {
				return cellSeven4;
			} else if (cell == 4) {
				return cellSeven5;
			} else if (cell == 5) {
				return cellSeven6;
			} else if (cell == 6) {
				return cellSeven7;
			} else if (cell == 7) {
				return cellSeven8;
			}
			break;
		case 7:
			if (cell == 0) {
				return cellEight1;
			} else if (cell == 1) {
				return cellEight2;
			} else if (cell == 2) {
				return cellEight3;
			} else if (cell == 3) {
				return cellEight4;
			} else if (cell == 4) {
				return cellEight5;
			} else if (cell == 5) {
				return cellEight6;
			} else if (cell == 6) {
				return cellEight7;
			} else if (cell == 7) {
				return cellEight8;
			}
			break;
		case 8:
			if (cell == 0) {
				return cellNine1;
			} else if (cell == 1) {
				return cellNine2;
			} else if (cell == 2) {
				return cellNine3;
			} else if (cell == 3) {
				return cellNine4;
			} else if (cell == 4) {
				return cellNine5;
			} else if (cell == 5) {
				return cellNine6;
			} else if (cell == 6) {
				return cellNine7;
			} else if (cell == 7) {
				return cellNine8;
			}
			break;
		default:
			break;
		}
		// Null marks an index pair with no button; setCellOn and setCellOff check for it and then
		// do nothing.
		return null;
	}

	/**
	 * An area outside 0..8 reports busy. This makes collapseArea and expandArea do nothing
	 * for such an index.
	 */
	private boolean isAreaBusy(int area) {
		boolean busy = true;
		switch (area) {
		case 0:
			busy = area1Busy;
			break;
		case 1:
			busy = area2Busy;
			break;
		case 2:
			busy = area3Busy;
			break;
		case 3:
			busy = area4Busy;
			break;
		case 4:
			busy = area5Busy;
			break;
		case 5:
			busy = area6Busy;
			break;
		case 6:
			busy = area7Busy;
			break;
		case 7:
			busy = area8Busy;
			break;
		case 8:
			busy = area9Busy;
			break;
		default:
			break;
		}
		return busy;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		// No view id has a case, so a click routed here does nothing; area and cell clicks get
		// their own listeners in resetAreas, setCellOn and setCellOff.
		switch (v.getId()) {
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = MainControlActivity.context;
		// Throws if the fragment was created without arguments, and the cast fails if "contact"
		// holds another type; a missing entry leaves contact null, which then fails at the request
		// below.
		contact = (Contact) getArguments().getSerializable("contact");
		View view = inflater.inflate(R.layout.fragment_defence_area_control,
				container, false);

		// Each area's three views are found in the same order; the index getters map area index 0
		// to the views whose ids end in 1.
		areaLayout1 = view
				.findViewById(R.id.change_defence_area1);
		contentLayout1 = view
				.findViewById(R.id.defence_area_content1);
		progressBar1 = view
				.findViewById(R.id.progressBar_defence_area1);

		areaLayout2 = view
				.findViewById(R.id.change_defence_area2);
		contentLayout2 = view
				.findViewById(R.id.defence_area_content2);
		progressBar2 = view
				.findViewById(R.id.progressBar_defence_area2);

		areaLayout3 = view
				.findViewById(R.id.change_defence_area3);
		contentLayout3 = view
				.findViewById(R.id.defence_area_content3);
		progressBar3 = view
				.findViewById(R.id.progressBar_defence_area3);

		areaLayout4 = view
				.findViewById(R.id.change_defence_area4);
		contentLayout4 = view
				.findViewById(R.id.defence_area_content4);
		progressBar4 = view
				.findViewById(R.id.progressBar_defence_area4);

		areaLayout5 = view
				.findViewById(R.id.change_defence_area5);
		contentLayout5 = view
				.findViewById(R.id.defence_area_content5);
		progressBar5 = view
				.findViewById(R.id.progressBar_defence_area5);

		areaLayout6 = view
				.findViewById(R.id.change_defence_area6);
		contentLayout6 = view
				.findViewById(R.id.defence_area_content6);
		progressBar6 = view
				.findViewById(R.id.progressBar_defence_area6);

		areaLayout7 = view
				.findViewById(R.id.change_defence_area7);
		contentLayout7 = view
				.findViewById(R.id.defence_area_content7);
		progressBar7 = view
				.findViewById(R.id.progressBar_defence_area7);

		areaLayout8 = view
				.findViewById(R.id.change_defence_area8);
		contentLayout8 = view
				.findViewById(R.id.defence_area_content8);
		progressBar8 = view
				.findViewById(R.id.progressBar_defence_area8);

		areaLayout9 = view
				.findViewById(R.id.change_defence_area9);
		contentLayout9 = view
				.findViewById(R.id.defence_area_content9);
		progressBar9 = view
				.findViewById(R.id.progressBar_defence_area9);

		// All 72 cell buttons are looked up here, eight per area, so getCellText can return them.
		cellOne1 = view.findViewById(R.id.one1);
		cellOne2 = view.findViewById(R.id.one2);
		cellOne3 = view.findViewById(R.id.one3);
		cellOne4 = view.findViewById(R.id.one4);
		cellOne5 = view.findViewById(R.id.one5);
		cellOne6 = view.findViewById(R.id.one6);
		cellOne7 = view.findViewById(R.id.one7);
		cellOne8 = view.findViewById(R.id.one8);

		cellTwo1 = view.findViewById(R.id.two1);
		cellTwo2 = view.findViewById(R.id.two2);
		cellTwo3 = view.findViewById(R.id.two3);
		cellTwo4 = view.findViewById(R.id.two4);
		cellTwo5 = view.findViewById(R.id.two5);
		cellTwo6 = view.findViewById(R.id.two6);
		cellTwo7 = view.findViewById(R.id.two7);
		cellTwo8 = view.findViewById(R.id.two8);

		cellThree1 = view.findViewById(R.id.three1);
		cellThree2 = view.findViewById(R.id.three2);
		cellThree3 = view.findViewById(R.id.three3);
		cellThree4 = view.findViewById(R.id.three4);
		cellThree5 = view.findViewById(R.id.three5);
		cellThree6 = view.findViewById(R.id.three6);
		cellThree7 = view.findViewById(R.id.three7);
		cellThree8 = view.findViewById(R.id.three8);

		cellFour1 = view.findViewById(R.id.four1);
		cellFour2 = view.findViewById(R.id.four2);
		cellFour3 = view.findViewById(R.id.four3);
		cellFour4 = view.findViewById(R.id.four4);
		cellFour5 = view.findViewById(R.id.four5);
		cellFour6 = view.findViewById(R.id.four6);
		cellFour7 = view.findViewById(R.id.four7);
		cellFour8 = view.findViewById(R.id.four8);

		cellFive1 = view.findViewById(R.id.five1);
		cellFive2 = view.findViewById(R.id.five2);
		cellFive3 = view.findViewById(R.id.five3);
		cellFive4 = view.findViewById(R.id.five4);
		cellFive5 = view.findViewById(R.id.five5);
		cellFive6 = view.findViewById(R.id.five6);
		cellFive7 = view.findViewById(R.id.five7);
		cellFive8 = view.findViewById(R.id.five8);

		cellSix1 = view.findViewById(R.id.six1);
		cellSix2 = view.findViewById(R.id.six2);
		cellSix3 = view.findViewById(R.id.six3);
		cellSix4 = view.findViewById(R.id.six4);
		cellSix5 = view.findViewById(R.id.six5);
		cellSix6 = view.findViewById(R.id.six6);
		cellSix7 = view.findViewById(R.id.six7);
		cellSix8 = view.findViewById(R.id.six8);

		cellSeven1 = view.findViewById(R.id.seven1);
		cellSeven2 = view.findViewById(R.id.seven2);
		cellSeven3 = view.findViewById(R.id.seven3);
		cellSeven4 = view.findViewById(R.id.seven4);
		cellSeven5 = view.findViewById(R.id.seven5);
		cellSeven6 = view.findViewById(R.id.seven6);
		cellSeven7 = view.findViewById(R.id.seven7);
		cellSeven8 = view.findViewById(R.id.seven8);

		cellEight1 = view.findViewById(R.id.eight1);
		cellEight2 = view.findViewById(R.id.eight2);
		cellEight3 = view.findViewById(R.id.eight3);
		cellEight4 = view.findViewById(R.id.eight4);
		cellEight5 = view.findViewById(R.id.eight5);
		cellEight6 = view.findViewById(R.id.eight6);
		cellEight7 = view.findViewById(R.id.eight7);
		cellEight8 = view.findViewById(R.id.eight8);

		cellNine1 = view.findViewById(R.id.nine1);
		cellNine2 = view.findViewById(R.id.nine2);
		cellNine3 = view.findViewById(R.id.nine3);
		cellNine4 = view.findViewById(R.id.nine4);
		cellNine5 = view.findViewById(R.id.nine5);
		cellNine6 = view.findViewById(R.id.nine6);
		cellNine7 = view.findViewById(R.id.nine7);
		cellNine8 = view.findViewById(R.id.nine8);

		// Both the acknowledgement and the result of the set and get defence area requests go to
		// the same receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.landalia.ACK_RET_SET_DEFENCE_AREA");
		intentFilter.addAction("com.landalia.ACK_RET_GET_DEFENCE_AREA");
		intentFilter.addAction("com.landalia.RET_SET_DEFENCE_AREA");
		intentFilter.addAction("com.landalia.RET_GET_DEFENCE_AREA");
		// Registering before sending the request below means a reply broadcast that arrives
		// quickly is not missed.
		context.registerReceiver(statusReceiver, intentFilter);
		isRegistered = true;
		// Asks the device for its defence areas; this fragment only learns the answer through the
		// receiver registered above.
		P2PManager.getInstance().getDefenceArea(contact.contactId, contact.contactPassword);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Skips the unregister when onCreateView never registered, or the receiver was already
		// removed.
		if (this.isRegistered) {
			this.context.unregisterReceiver(this.statusReceiver);
			this.isRegistered = false;
		}
	}

	/**
	 * Returns null for an index outside 0..8; expandArea passes this layout straight to
	 * ExpandAreaThread.
	 */
	public final RelativeLayout getAreaLayout(int area) {
		RelativeLayout layout = null;
		switch (area) {
		case 0:
			layout = areaLayout1;
			break;
		case 1:
			layout = areaLayout2;
			break;
		case 2:
			layout = areaLayout3;
			break;
		case 3:
			layout = areaLayout4;
			break;
		case 4:
			layout = areaLayout5;
			break;
		case 5:
			layout = areaLayout6;
			break;
		case 6:
			layout = areaLayout7;
			break;
		case 7:
			layout = areaLayout8;
			break;
		case 8:
			layout = areaLayout9;
			break;
		default:
			break;
		}
		return layout;
	}

	/**
	 * Same index mapping as getAreaLayout, for the content layout that holds an area's cells.
	 */
	public final LinearLayout getContentLayout(int area) {
		LinearLayout layout = null;
		switch (area) {
		case 0:
			layout = contentLayout1;
			break;
		case 1:
			layout = contentLayout2;
			break;
		case 2:
			layout = contentLayout3;
			break;
		case 3:
			layout = contentLayout4;
			break;
		case 4:
			layout = contentLayout5;
			break;
		case 5:
			layout = contentLayout6;
			break;
		case 6:
			layout = contentLayout7;
			break;
		case 7:
			layout = contentLayout8;
			break;
		case 8:
			layout = contentLayout9;
			break;
		default:
			break;
		}
		return layout;
	}

	/**
	 * Hides all nine progress bars and gives each area layout a new ItemClickListener carrying its
	 * index, replacing any listener set before. It must run after onCreateView, since these fields
	 * are null until then.
	 */
	public final void resetAreas() {
		progressBar1.setVisibility(View.GONE);
		progressBar2.setVisibility(View.GONE);
		progressBar3.setVisibility(View.GONE);
		progressBar4.setVisibility(View.GONE);
		progressBar5.setVisibility(View.GONE);
		progressBar6.setVisibility(View.GONE);
		progressBar7.setVisibility(View.GONE);
		progressBar8.setVisibility(View.GONE);
		progressBar9.setVisibility(View.GONE);
		// The bound 9 matches the cases of getAreaLayout, so no null layout reaches
		// setOnClickListener.
		for (int area = 0; area < 9; area++) {
			RelativeLayout areaLayout = getAreaLayout(area);
			areaLayout.setOnClickListener(new ItemClickListener(this, area));
		}
	}

	/**
	 * Starts the collapse work for one area, unless that area is already busy.
	 */
	public final void collapseArea(int area) {
		if (!isAreaBusy(area)) {
			// The flag is set before the thread starts, so a later call for the same area sees it
			// busy and starts nothing until the flag is cleared through setAreaBusy.
			setAreaBusy(area, true);
			new CollapseAreaThread(this, area).start();
		}
	}

	/**
	 * Handler(Callback) binds to the Looper of the thread that constructs the fragment; being
	 * public, it lets other objects post messages that DefenceAreaHandler then handles on that
	 * looper.
	 */
	public Handler handler = new Handler(new DefenceAreaHandler(this));
	/**
	 * Built with the fragment, so it already exists when onCreateView registers it.
	 */
	private BroadcastReceiver statusReceiver = new DefenceAreaResultReceiver(this);

	/**
	 * Builds a confirm dialog from the clear_code strings; its confirm callback is handed the same
	 * area and cell index this method receives.
	 */
	public final void showClearCodeDialog(int area, int index) {

		MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.clear_code), context.getResources().getString(R.string.clear_code_prompt), context.getResources().getString(R.string.ensure), context.getResources().getString(R.string.cancel));
		dialog.setConfirmCallback(new DefenceAreaClearListener(this, area, index));
		dialog.showNormal();
		dialog.disableOutsideCancel();

	}

	/**
	 * Same dialog pattern as showClearCodeDialog, using the learning code strings, with
	 * StudyStartListener as the confirm callback for the given area and cell.
	 */
	public final void showLearnCodeDialog(int area, int index) {
		MessageDialog dialog = new MessageDialog(context, context.getResources().getString(R.string.learing_code), context.getResources().getString(R.string.learing_code_prompt), context.getResources().getString(R.string.ensure), context.getResources().getString(R.string.cancel));
		dialog.setConfirmCallback(new StudyStartListener(this, area, index));
		dialog.showNormal();
		dialog.disableOutsideCancel();
	}
	
	/**
	 * Marks a cell as on: ok background, black text, and a click listener that carries the area
	 * and cell index.
	 */
	public final void setCellOn(final int area, final int index) {
		TextView textView = getCellText(area, index);
		// An index pair with no button is skipped without error.
		if (textView != null) {
			textView.setOnClickListener(new DefenceAreaSetClickListener(this, area, index));
			textView.setBackgroundResource(R.drawable.button_bg_dialog_ok);
			textView.setTextColor(context.getResources().getColor(R.color.text_color_black));
		}
	}

	/**
	 * Mirror of setCellOn for the off state: cancel background, gray text, and a cancel click
	 * listener for the same cell.
	 */
	public final void setCellOff(final int area, final int index) {
		TextView textView = getCellText(area, index);
		if (textView != null) {
			textView.setOnClickListener(new DefenceAreaCancelClickListener(this, area, index));
			textView.setBackgroundResource(R.drawable.button_bg_dialog_cancel);
			textView.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		}
	}

	/**
	 * Each list element is one area's int array, in area order, holding one value per cell. A
	 * value of 1 marks the cell off and any other value marks it on; for example an element 0 of
	 * {1, 0} turns area 0 cell 0 off and cell 1 on. Lists longer than nine or arrays longer than
	 * eight only hit null buttons and are skipped.
	 */
	public final void applyDefenceState(ArrayList defenceStatus) {
		for (int i = 0; i < defenceStatus.size(); i++) {
			// The list is raw, so an element that is not an int array throws ClassCastException
			// here.
			int[] states = (int[]) defenceStatus.get(i);
			for (int j = 0; j < states.length; j++) {
				if (states[j] == 1) {
					setCellOff(i, j);
				} else {
					setCellOn(i, j);
				}
			}
		}
	}

	/**
	 * Indexes outside 0..8 are ignored; since isAreaBusy reports such indexes as busy, they never
	 * start expand or collapse work.
	 */
	public final void setAreaBusy(int area, boolean busy) {
		switch (area) {
		case 0:
			area1Busy = busy;
			break;
		case 1:
			area2Busy = busy;
			break;
		case 2:
			area3Busy = busy;
			break;
		case 3:
			area4Busy = busy;
			break;
		case 4:
			area5Busy = busy;
			break;
		case 5:
			area6Busy = busy;
			break;
		case 6:
			area7Busy = busy;
			break;
		case 7:
			area8Busy = busy;
			break;
		case 8:
			area9Busy = busy;
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the expand work for one area, using the same busy check as collapseArea. The two share
	 * one flag per area, so expand and collapse cannot overlap on the same area.
	 */
	public final void expandArea(int area) {
		if (!isAreaBusy(area)) {
			setAreaBusy(area, true);
			// Cannot be null here, because isAreaBusy returns false only for indexes 0..8.
			RelativeLayout areaLayout = getAreaLayout(area);
			// Only the ninth area (index 8) has its background changed before expanding.
			if (area == 8) {
				areaLayout.setBackgroundResource(R.drawable.tiao_bg_center);
			}
			// The thread gets the area layout already fetched here.
			new ExpandAreaThread(this, area, areaLayout).start();
		}
	}
}
