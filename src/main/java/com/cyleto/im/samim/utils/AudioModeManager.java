/*
 * Switches audio routing by the proximity sensor: the constructor registers for the default
 * proximity sensor, each reading picks earpiece or speaker, and unregister stops listening and
 * puts the audio mode back to normal.
 */
package com.cyleto.im.samim.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * 距离传感器切换听筒/扬声器：靠近耳朵时走听筒，离开时走扬声器
 */
public class AudioModeManager implements SensorEventListener {

    private SensorManager sensorManager;
    private AudioManager audioManager;

    public AudioModeManager(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Without the sensor service or a proximity sensor nothing is registered, so routing is
        // never switched.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (audioManager == null) {
            return;
        }
        // A reading below the sensor's maximum range counts as near, which selects communication
        // mode with the speaker off.
        boolean near = event.values[0] < event.sensor.getMaximumRange();
        audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(!near);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void unregister() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }
}
