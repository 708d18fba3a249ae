/*
 * Fragment that lists devices through a DeviceListAdapter, registers ShakeSensorListener on the
 * accelerometer, and holds a vibrator and a frame animation. The sensor listener is registered in
 * onCreateView and onResume and unregistered in onPause and onDestroyView, while a screen-dim wake
 * lock is held from onResume until onPause. ShakeUpdateReceiver is registered for
 * UPDATE_DEVICE_FALG on the static MainActivity context. onDestroyView also stops the P2PSession
 * and dismisses any loading dialog. startShakeAnimation starts the frame animation and a
 * ShakeAnimationThread.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.landalia.R;
import com.landalia.activity.MainActivity;
import com.landalia.adapter.DeviceListAdapter;
import com.landalia.data.Contact;
import com.landalia.widget.ToastPopup;
import com.p2p.session.P2PSession;

import java.util.ArrayList;
import java.util.List;

public class ShakeFrag extends BaseFragment implements View.OnClickListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private SensorEventListener sensorListener;
    float lastX;
    float lastY;
    float lastZ;
    long lastShakeTime;

    View mainView;
    private RelativeLayout layoutShake;
    private ListView deviceList;

    DeviceListAdapter deviceAdapter;

    Vibrator vibrator;
    Context context;

    /**
     * 动画相关
     */
    private ImageView shakingImage;
    AnimationDrawable animation;

    ToastPopup loadingDialog;


    /**
     * Guards unregisterReceiver so onDestroyView unregisters only after a registration and only
     * once.
     */
    boolean receiverRegistered = false;
    boolean isShaking = false;
    /**
     * Null whenever no lock is held: onResume creates one only when null, and onPause releases it
     * and clears the field so the next resume acquires a fresh one.
     */
    PowerManager.WakeLock wakeLock = null;


    BroadcastReceiver updateReceiver = new ShakeUpdateReceiver(this);

    /**
     * Built together with the fragment, so the handler is bound to the looper of the thread that
     * constructs it.
     */
    Handler handler = new Handler(new ShakeHandlerCallback(this));

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        Log.e("my", "createShakeFrag");
        // The context comes from the static MainActivity.mContext rather than the host activity, so
        // registerReceiver and unregisterReceiver must both use this same field.
        context = MainActivity.mContext;
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        this.mainView = view.findViewById(R.id.main);
        layoutShake = view.findViewById(R.id.layout_shake);
        shakingImage = view.findViewById(R.id.shaking_img);
        // The layout's shaking image must hold an AnimationDrawable, or this cast throws.
        animation = (AnimationDrawable) shakingImage.getDrawable();

        deviceList = view.findViewById(R.id.list_ipc);
        List<Contact> devices = new ArrayList<Contact>();
        deviceAdapter = new DeviceListAdapter(context, devices);
        deviceList.setAdapter(deviceAdapter);

        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Without a sensor manager or an accelerometer, sensorListener stays null, and the later
        // null checks skip every register and unregister.
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor != null) {
            sensorListener = new ShakeSensorListener(this);
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
        // Set alongside the registration below, which onDestroyView undoes.
        receiverRegistered = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.landalia.UPDATE_DEVICE_FALG");
        context.registerReceiver(updateReceiver, filter);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (receiverRegistered) {
            receiverRegistered = false;
            context.unregisterReceiver(updateReceiver);
        }
        // A non-null listener implies that sensorManager is non-null as well, since the listener
        // is only created after a sensor was found.
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        isShaking = false;
        P2PSession.getInstance().stop();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
        }

        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The lock keeps the screen on but dimmed and is tagged with this class's canonical
            // name.
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, this.getClass().getCanonicalName());
            wakeLock.acquire();
        }
        if (sensor != null && sensorListener != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * animation is assigned in onCreateView, so this must not be called before the view is
     * created.
     */
    public final void startShakeAnimation() {
        animation.start();
        new ShakeAnimationThread(this).start();
    }

}
