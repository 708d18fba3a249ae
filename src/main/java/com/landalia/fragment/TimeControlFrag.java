/*
 * Fragment for reading and setting a device's date and time with year, month, day, hour and minute
 * wheels. onCreateView fills the wheels with the phone's current time, registers
 * TimeControlReceiver for the four time actions on the static MainControlActivity context, and
 * then asks the device for its time. A tap on the setting button runs TimeSetTask through a
 * CommandThread. The year, month and day wheels share TimeWheelListener, and updateDayWheel keeps
 * the day range matching the month.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.activity.MainControlActivity;
import com.landalia.adapter.NumberWheelAdapter;
import com.landalia.thread.CommandThread;
import com.landalia.wheel.widget.OnWheelChangedListener;
import com.landalia.wheel.widget.WheelView;
import com.p2p.core.P2PManager;

import java.util.Calendar;

public class TimeControlFrag extends BaseFragment implements View.OnClickListener {

    Context context;
    Contact contact;
    RelativeLayout settingTimeLayout;
    TextView timeText;
    ProgressBar progressBar;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    String timeString;

    /**
     * 监听滚轮,更新日期相关
     */
    OnWheelChangedListener wheelListener = new TimeWheelListener(this);

    public final void updateDayWheel() {
        // Wheel indices are zero-based offsets: year index 0 is 2010 and month index 0 is January,
        // matching the adapters built in onCreateView.
        int year = yearWheel.getCurrentItem() + 2010;
        int month = monthWheel.getCurrentItem() + 1;
        if (month == 1 || month == 3 || month == 5 ||
            month == 7 || month == 8 || month == 10 || month == 12) {
            dayWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 31));
        } else if (month == 2) {
            boolean isLeap = false; //是否为闰年
            // Gregorian rule: a century year is leap only when divisible by 400 and other years
            // when divisible by 4, so 2000 and 2024 are leap and 2100 is not.
            if (year % 100 == 0) {
                if (year % 400 == 0) {
                    isLeap = true;
                }
            } else {
                if (year % 4 == 0) {
                    isLeap = true;
                }
            }
            if (isLeap) {
                // The day index is checked before the shorter adapter is set: index 28 is day 29,
                // so only day 30 or 31 is reset for a 29-day February.
                if (dayWheel.getCurrentItem() > 28) {
                    dayWheel.resetCurrentItem();
                }
                dayWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 29));
            } else {
                if (dayWheel.getCurrentItem() > 27) {
                    dayWheel.resetCurrentItem();
                }
                dayWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 28));
            }
        } else {
            // For 30-day months, for example day 31 (index 30) when switching to April, the item
            // is reset; in 31-day months the current day is kept.
            if (dayWheel.getCurrentItem() > 29) {
                dayWheel.resetCurrentItem();
            }
            dayWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 30));
        }
    }

    private boolean registered = false;
    boolean isSetting = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_time:
                // The progress bar replaces the time text and the button is disabled before
                // TimeSetTask starts, so further taps cannot start a second request meanwhile.
                progressBar.setVisibility(View.VISIBLE);
                timeText.setVisibility(View.GONE);
                settingTimeLayout.setEnabled(false);
                new CommandThread(new TimeSetTask(this)).start();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private BroadcastReceiver timeReceiver = new TimeControlReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = MainControlActivity.context;
        // Needs a contact argument holding a serialized Contact, whose ID and password address the
        // time request below.
        contact = (Contact) getArguments().getSerializable("contact");
        View view = inflater.inflate(R.layout.fragment_time_control, container, false);
        Calendar calendar = Calendar.getInstance();
        settingTimeLayout = view.findViewById(R.id.setting_time);
        timeText = view.findViewById(R.id.time_text);
        progressBar = view.findViewById(R.id.progressBar);
        settingTimeLayout.setEnabled(false);
        settingTimeLayout.setOnClickListener(this);

        int yearCurr = calendar.get(Calendar.YEAR);//获取年份
        yearWheel = view.findViewById(R.id.date_year);
        yearWheel.setViewAdapter(new NumberWheelAdapter(context, 2010, 2036));
        // The year index is the current year minus 2010; for example 2025 gives index 15 within
        // the 2010 to 2036 range.
        yearWheel.setCurrentItem(yearCurr - 2010);
        yearWheel.addChangingListener(wheelListener);
        yearWheel.enableCyclic();

        // Calendar.MONTH counts from 0, so adding 1 here and subtracting 1 below gives back the
        // same index: March is 2, then 3, then 2.
        int monthCurr = calendar.get(Calendar.MONTH) + 1;//获取月份
        monthWheel = view.findViewById(R.id.date_month);
        monthWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 12));
        monthWheel.setCurrentItem(monthCurr - 1);
        monthWheel.addChangingListener(wheelListener);
        monthWheel.enableCyclic();

        int dayCurr = calendar.get(Calendar.DAY_OF_MONTH);//获取日期
        dayWheel = view.findViewById(R.id.date_day);
        // The day wheel starts with 31 days whatever the current month, because updateDayWheel is
        // not called here.
        dayWheel.setViewAdapter(new NumberWheelAdapter(context, 1, 31));
        dayWheel.setCurrentItem(dayCurr - 1);
        dayWheel.addChangingListener(wheelListener);
        dayWheel.enableCyclic();

        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);//获取小时
        // The hour and minute wheels get no changing listener, since they do not affect the day
        // range.
        hourWheel = view.findViewById(R.id.date_hour);
        hourWheel.setViewAdapter(new NumberWheelAdapter(context, 0, 23));
        hourWheel.setCurrentItem(hourOfDay);
        hourWheel.enableCyclic();

        int minuteOfHour = calendar.get(Calendar.MINUTE); //获取分钟
        minuteWheel = view.findViewById(R.id.date_minute);
        minuteWheel.setViewAdapter(new NumberWheelAdapter(context, 0, 59));
        minuteWheel.setCurrentItem(minuteOfHour);
        minuteWheel.enableCyclic();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.landalia.ACK_RET_SET_TIME");
        filter.addAction("com.landalia.ACK_RET_GET_TIME");
        filter.addAction("com.landalia.RET_SET_TIME");
        filter.addAction("com.landalia.RET_GET_TIME");
        context.registerReceiver(timeReceiver, filter);
        registered = true;

        //获取当前设备时间信息
        P2PManager.getInstance().getDeviceTime(contact.contactId, contact.contactPassword);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (registered) {
            context.unregisterReceiver(timeReceiver);
            registered = false;
        }
    }


}
