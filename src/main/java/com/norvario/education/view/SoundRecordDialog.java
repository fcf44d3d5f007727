/*
 * Shows a fixed-size modal dialog that records audio into a given file path, with a chronometer
 * that counts elapsed seconds and ends a take at 180 seconds. initDialog wires the views and
 * listeners, and the start button then toggles between starting an AudioRecorder and pausing it,
 * with a pause treated as the end of the take. The shared flags isRecord and haveRecord, together
 * with the tick counter miss, decide what the close button and the tick listener may do. The
 * caller's onRecordComplete receives the counted seconds when a take ends normally or when the
 * dialog is closed after recording.
 */
package com.norvario.education.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.lassana.recorder.AudioRecorder;
import com.github.lassana.recorder.AudioRecorderBuilder;
import com.norvario.education.R;
import com.norvario.education.utils.TimeUtils;
import com.norvario.education.utils.ToastUtils;

public class SoundRecordDialog implements View.OnClickListener {

    private Dialog dialog;
    private RoundTextView start_record;
    /**
     * True from a successful start until the take ends, and while it is set the close button
     * refuses to close.
     */
    private boolean isRecord = false;
    /**
     * Set once a recording has actually started, and it decides whether closing reports a duration
     * or just dismisses.
     */
    private boolean haveRecord = false;
    private AudioRecorder recorder;
    private Chronometer chronometer;
    private Context mContext;
    /**
     * Single-element holder for the elapsed seconds; the tick listener increments it and it is the
     * value passed to the completion callback.
     */
    private int[] miss = {0};
    private String audioPath = "";

    public static interface onRecordComplete {
        void onRecordComplete(int namount); // 录制时长（秒）
    }

    private SoundRecordDialog.onRecordComplete onRecordComplete;

    /**
     * Must run before the dialog is shown, because onClick relies on the path, callback and
     * context stored here; returns null when there is no context.
     */
    public Dialog initDialog(Context mContext, String audioPath, SoundRecordDialog.onRecordComplete onRecordComplete) {
        if (mContext == null) {
            return null;
        }
        this.onRecordComplete = onRecordComplete;
        this.audioPath = audioPath;
        this.mContext = mContext;
        View view = LayoutInflater.from(mContext).inflate(R.layout.sound_record_dialog, null);
        chronometer = (Chronometer) view.findViewById(R.id.chronometer);
        start_record = (RoundTextView) view.findViewById(R.id.start_record);
        ImageView close = (ImageView) view.findViewById(R.id.close);
        start_record.setOnClickListener(this);
        close.setOnClickListener(this);

        // Only the initial display; after each tick the listener overwrites the chronometer's own
        // text with TimeUtils.FormatMiss of the counter.
        chronometer.setText("00:00:00");
        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // A Chronometer ticks once per second, so the counter equals the seconds recorded,
                // for example 65 after 65 ticks.
                miss[0]++;
                SoundRecordDialog.this.chronometer.setText(TimeUtils.FormatMiss(miss[0]));
                // 录音最长 180 秒，到时自动结束
                if (miss[0] >= 180) {
                    SoundRecordDialog.this.chronometer.stop();
                    // At the limit the recorder is paused; on success the callback gets the count,
                    // 180 when stopped right at the limit, and the dialog closes, while a pause
                    // error only resets the button and display.
                    recorder.pause(new AudioRecorder.OnPauseListener() {
                        @Override
                        public void onPaused(String path) {
                            ToastUtils.showShortToast("录音结束");
                            SoundRecordDialog.this.chronometer.setText("00:00:00");
                            isRecord = false;
                            start_record.setText("开始录音");
                            onRecordComplete.onRecordComplete(miss[0]);
                            dialog.dismiss();
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showShortToast("录音结束");
                            SoundRecordDialog.this.chronometer.setText("00:00:00");
                            isRecord = false;
                            start_record.setText("开始录音");
                        }
                    });
                }
            }
        });
        dialog = new Dialog(mContext, R.style.loadingDialog);
        // Fixed size in pixels, 800 wide by 460 high, not matched to the screen.
        dialog.setContentView(view, new LinearLayout.LayoutParams(800, 460));
        // Not cancelable, so neither the back key nor an outside touch closes it and the close
        // button is the only exit.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close:
                // Nothing has been recorded yet, so the dialog closes without calling the
                // callback.
                if (haveRecord == false) {
                    dialog.dismiss();
                    return;
                }
                if (isRecord) {
                    ToastUtils.showShortToast("请先结束录音");
                } else {
                    onRecordComplete.onRecordComplete(miss[0]);
                    dialog.dismiss();
                }
                break;

            case R.id.start_record:
                if (!isRecord) {
                    // Stays disabled until the recorder reports a start or a failure, so a second
                    // tap cannot start another recorder meanwhile.
                    start_record.setEnabled(false);
                    // A new recorder is built for each take, writing to audioPath with the default
                    // MediaRecorder configuration.
                    recorder = AudioRecorderBuilder
                            .with(mContext)
                            .fileName(audioPath)
                            .config(AudioRecorder.MediaRecorderConfig.DEFAULT)
                            .loggable()
                            .build();
                    recorder.start(new AudioRecorder.OnStartListener() {
                        @Override
                        public void onStarted() {
                            ToastUtils.showShortToast("录音开始");
                            chronometer.start();
                            start_record.setEnabled(true);
                            isRecord = true;
                            haveRecord = true;
                            start_record.setText("结束录音");
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showShortToast("录音出错啦，请关闭此窗口重试。");
                            start_record.setEnabled(true);
                            chronometer.stop();
                            isRecord = false;
                            start_record.setText("开始录音");
                        }
                    });
                } else {
                    // Pausing ends the take: success reports the counted seconds and closes the
                    // dialog, while an error only stops the chronometer and resets the button,
                    // leaving the dialog open.
                    recorder.pause(new AudioRecorder.OnPauseListener() {
                        @Override
                        public void onPaused(String path) {
                            ToastUtils.showShortToast("录音结束");
                            chronometer.stop();
                            chronometer.setText("00:00:00");
                            isRecord = false;
                            start_record.setText("开始录音");
                            onRecordComplete.onRecordComplete(miss[0]);
                            dialog.dismiss();
                        }

                        @Override
                        public void onException(Exception e) {
                            ToastUtils.showShortToast("录音结束");
                            chronometer.stop();
                            chronometer.setText("00:00:00");
                            isRecord = false;
                            start_record.setText("开始录音");
                        }
                    });
                }
                break;
        }
    }
}
