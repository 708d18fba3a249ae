/*
 * Fragment for a device's video format and volume. onCreateView puts both rows in a loading state,
 * registers VideoControlReceiver for the settings, format and volume actions on the static
 * MainControlActivity context, and then sends one getNpcSettings request. showFormatControls and
 * showVolumeControls swap each progress bar for its controls. setVideoFormat and setVideoVolume
 * run FormatSetTask and VolumeSetTask through a CommandThread.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.landalia.R;
import com.landalia.data.Contact;
import com.landalia.activity.MainControlActivity;
import com.landalia.thread.CommandThread;
import com.p2p.core.P2PManager;

public class VideoControlFrag extends BaseFragment implements View.OnClickListener {

    Context context;
    Contact contact;

    RelativeLayout formatLayout; //视频格式
    RelativeLayout volumeLayout; //音量调节
    RelativeLayout volumeSeekLayout; //音量调节的seekbar
    LinearLayout formatRadioGroup;
    ProgressBar formatProgress;
    ProgressBar volumeProgress;
    RadioButton radioOne;
    RadioButton radioTwo;
    SeekBar volumeSeek;

    /**
     * Last format picked by a radio click: radio_one stores 1 and radio_two stores 0.
     */
    int format;
    int volume;

    private boolean registered = false;


    /**
     * 获取设备当前视频格式后，显示视频格式radioGroup
     */
    public final void showFormatControls() {
        // The row background switches from the single-bar drawable set in onCreateView to the
        // tiao_bg_up variant once the controls appear.
        formatLayout.setBackgroundResource(R.drawable.tiao_bg_up);
        formatProgress.setVisibility(View.GONE);
        formatRadioGroup.setVisibility(View.VISIBLE);
    }


    /**
     * 设置设备视频格式
     *
     * @param format
     */
    public final void setVideoFormat(final int format) {
        new CommandThread(new FormatSetTask(this, format)).start();
    }

    /**
     * 获取音量后，显示音量调节seekBar
     */
    public final void showVolumeControls() {
        volumeLayout.setBackgroundResource(R.drawable.tiao_bg_up);
        volumeSeekLayout.setVisibility(View.VISIBLE);
        volumeProgress.setVisibility(View.GONE);
        // The seek bar, disabled during loading, becomes usable only here.
        volumeSeek.setEnabled(true);
    }

    /**
     * 调节设备音量
     *
     * @param volume
     */
    public final void setVideoVolume(final int volume) {
        new CommandThread(new VolumeSetTask(this, volume)).start();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.radio_one:
                // Both radios are disabled and the format progress bar is shown before the request
                // starts, so a second choice cannot be sent meanwhile.
                formatProgress.setVisibility(View.VISIBLE);
                radioOne.setEnabled(false);
                radioTwo.setEnabled(false);
                format = 1;
                setVideoFormat(format);
                break;
            case R.id.radio_two:
                formatProgress.setVisibility(View.VISIBLE);
                radioOne.setEnabled(false);
                radioTwo.setEnabled(false);
                format = 0;
                setVideoFormat(format);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private BroadcastReceiver videoReceiver = new VideoControlReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = MainControlActivity.context;
        // Needs a contact argument holding a serialized Contact, whose ID and password address the
        // settings request below.
        contact = (Contact) getArguments().getSerializable("contact");
        View view = inflater.inflate(R.layout.fragment_video_control, container, false);
        formatLayout = view.findViewById(R.id.change_video_format);
        formatRadioGroup = view.findViewById(R.id.video_format_radio);
        formatProgress = view.findViewById(R.id.progressBar_video_format);
        volumeLayout = view.findViewById(R.id.change_volume);
        volumeSeekLayout = view.findViewById(R.id.video_voleme_seek);
        volumeProgress = view.findViewById(R.id.progressBar_volume);
        volumeSeek = view.findViewById(R.id.seek_volume);
        radioOne = view.findViewById(R.id.radio_one);
        radioTwo = view.findViewById(R.id.radio_two);
        radioOne.setOnClickListener(this);
        radioTwo.setOnClickListener(this);
        // Seek bar changes go to a VolumeSeekListener built with this fragment.
        volumeSeek.setOnSeekBarChangeListener(new VolumeSeekListener(this));

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.landalia.ACK_RET_GET_NPC_SETTINGS");
        filter.addAction("com.landalia.ACK_RET_SET_VIDEO_FORMAT");
        filter.addAction("com.landalia.RET_SET_VIDEO_FORMAT");
        filter.addAction("com.landalia.RET_GET_VIDEO_FORMAT");
        filter.addAction("com.landalia.ACK_RET_SET_VIDEO_VOLUME");
        filter.addAction("com.landalia.RET_SET_VIDEO_VOLUME");
        filter.addAction("com.landalia.RET_GET_VIDEO_VOLUME");
        // Registered before getNpcSettings is sent so that its replies cannot arrive unheard.
        context.registerReceiver(videoReceiver, filter);
        registered = true;

        // Initial loading state: the progress bars are visible, the radio group is hidden and the
        // seek bar stays disabled until the show methods run.
        formatLayout.setBackgroundResource(R.drawable.tiao_bg_single);//豆腐条(单条)
        formatProgress.setVisibility(View.VISIBLE);
        formatRadioGroup.setVisibility(View.GONE);
        volumeProgress.setVisibility(View.VISIBLE);
        volumeSeek.setEnabled(false);

        //获取设备视频格式和音量信息
        P2PManager.getInstance().getNpcSettings(contact.contactId, contact.contactPassword);
        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The flag makes unregistering happen once, on the same static context used for
        // registration.
        if (registered) {
            context.unregisterReceiver(videoReceiver);
            registered = false;
        }
    }

}
