/*
 * Runs the scan loop on the UI thread. It starts a decode thread and the camera preview, then asks
 * the camera for one preview frame at a time, delivered to the decode thread's handler, and reacts
 * to that thread's success or failure messages. A failure requests the next frame at once. A
 * success hands the result to CaptureActivity and stops requesting frames until a restart_preview
 * message arrives. The state field gates restarts, and quitSynchronously stops the preview and the
 * thread.
 */
package com.priridex.app.ui.activity.zxing.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.priridex.app.ui.activity.zxing.activity.CaptureActivity;
import com.priridex.app.ui.activity.zxing.camera.CameraManager;
import com.priridex.app.ui.activity.zxing.decode.DecodeThread;
import com.ygjscd.app.R;

/**
 * ClassName: CaptureActivityHandler <br/>
 * Fun 摄像头处理类
 */
public class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private State state;
    private final CameraManager cameraManager;

    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    public CaptureActivityHandler(CaptureActivity activity,
                                  CameraManager cameraManager, int decodeMode) {
        this.activity = activity;
        //启动线程
        decodeThread = new DecodeThread(activity, decodeMode);
        decodeThread.start();
        // Set to SUCCESS so that restartPreviewAndDecode below passes its guard and requests the
        // first frame.
        state = State.SUCCESS;
        this.cameraManager = cameraManager;
        //开启预览
        cameraManager.startPreview();
        //发送消息开启解码线程
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case R.id.restart_preview:
                //重新解码
                restartPreviewAndDecode();
                break;
            case R.id.decode_succeeded:
                state = State.SUCCESS;
                Bundle bundle = message.getData();
                // No new frame is requested here; scanning resumes only on a later restart_preview
                // message.
                activity.handleDecodeResult((Result) message.obj, bundle);
                break;
            case R.id.decode_failed:
                // We're decoding as fast as possible, so when one decode fails,
                // start another.
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeThread.getHandler(),
                        R.id.decode);
                break;
            case R.id.return_scan_result:
                // The intent carried in message.obj becomes the activity's result before the
                // activity closes.
                activity.setResult(Activity.RESULT_OK, (Intent) message.obj);
                activity.finish();
                break;
        }
    }

    public void quitSynchronously() {
        state = State.DONE;
        //关闭摄像头
        cameraManager.stopPreview();
        //发送退出解码message
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        // Waits at most half a second for the decode thread to end, then continues either way.
        quit.sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {

        }
        // Drops results the decode thread posted before quitting, so they are not handled after
        // shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void restartPreviewAndDecode() {
        // Only a handler in SUCCESS restarts. A restart request in PREVIEW, while a frame is
        // already pending, or in DONE does nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            //抓取摄像头预览的下一帧并执行
            //最后会调用当前类handleMessage(Message message)中的case R.id.decode_succeeded
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

}
