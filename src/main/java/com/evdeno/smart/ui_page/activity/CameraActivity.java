/*
 * Acts as a remote camera for the watch. On open it asks the watch to enter remote-capture mode,
 * previews the phone's default camera on a SurfaceView, and saves a JPEG whenever the watch sends
 * a capture event or the on-screen shutter is pressed. The camera opens only once the CAMERA
 * permission is held. Preview needs both an open camera and a valid surface, so openCamera and
 * surfaceCreated each try to start it. On destroy it turns remote mode off, releases the camera
 * and sets BaseContents.mCamera.
 */
package com.evdeno.smart.ui_page.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeno.smart.R;
import com.evdeno.smart.utils.StatusBarUtils;
import com.evdeno.smart.views.Vw_Toast;
import com.evdeno.tjdmain.devices.btv1.BtPP_CH;
import com.evdeno.tjdmain.devices.btv2.BTManager;
import com.melroRen.tjdmain.BaseContents;
import com.melroRen.tjdmain.L4M;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 遥控拍照：打开手表的遥控拍照模式，预览相机，手表按键（或快门键）拍照并保存；退出时关闭遥控模式。
 */
public class CameraActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback {
    public static final String TAG = "CameraActivity";
    private Camera mCamera;
    private SurfaceHolder mHolder;
    private TextView tt_camera;
    private ImageView tempImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.cl_blue);
        ImageButton btn_left = findViewById(R.id.btn_left);
        ImageButton btn_shutter = findViewById(R.id.btn_shutter_camera);
        tt_camera = findViewById(R.id.tt_camera);
        tempImageView = findViewById(R.id.tempImageView);
        btn_left.setOnClickListener(this);
        btn_shutter.setOnClickListener(this);
        mHolder = ((SurfaceView) findViewById(R.id.surface_view)).getHolder();
        mHolder.addCallback(this);
        // Without the permission, the camera is opened later from onRequestPermissionsResult if
        // the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 202);
        } else {
            openCamera();
        }
        // Results are posted to the UI thread before they touch views or the camera.
        L4M.SetResultListener(new L4M.BTResultListenr() {
            @Override
            public void On_Result(final String tTypeInfo, final String tStrDat, Object obj) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The watch confirms remote mode with "OK", and each later capture event
                        // takes one picture.
                        if (tTypeInfo.equals(L4M.RemoteCapOn) && tStrDat.equals("OK")) {
                            tt_camera.setText(R.string.strId_yao_yao);
                        } else if (tTypeInfo.equals(L4M.RemoteCapTakeCap)) {
                            takePicture();
                        }
                    }
                });
            }
        });
        // This is sent only after the listener is set, so the watch's confirmation is not missed.
        send(BtPP_CH.CMD_Brlt_RemoteCapOn);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since CAMERA is the only permission requested with
        // code 202.
        if (requestCode == 202 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The watch is told to leave remote mode before the camera is released.
        send(BtPP_CH.CMD_Brlt_RemoteCapOFF);
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        // 手表再次按拍照键时可以重新打开本页面
        BaseContents.mCamera = true;
    }

    /** 手表的遥控拍照模式开关 */
    private void send(String cmd) {
        BTManager.Me().OCmd(0, "", BtPP_CH.O_PP_Brlt(cmd, ""), 3000);
    }

    private void openCamera() {
        try {
            // Camera.open() throws a RuntimeException when the camera is busy or unavailable. The
            // error is logged and the screen stays without a preview.
            mCamera = Camera.open();
            startPreview();
        } catch (RuntimeException e) {
            Log.e(TAG, "open camera: " + e);
        }
    }

    private void startPreview() {
        // This returns quietly until both the camera and a valid surface exist, so calling it from
        // both openCamera and surfaceCreated lets whichever comes second start the preview.
        if (mCamera == null || mHolder.getSurface() == null || !mHolder.getSurface().isValid()) return;
        try {
            mCamera.setPreviewDisplay(mHolder);
            mCamera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "preview: " + e);
        }
    }

    private void takePicture() {
        if (mCamera == null) return;
        // The callback runs on the thread that opened the camera, which is the UI thread here, so
        // it can set tempImageView directly.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // Pictures go to the app's own external Pictures directory, named by capture time
                // to the second, as in IMG_yyyyMMdd_HHmmss.jpg.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                        "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(data);
                    out.close();
                    tempImageView.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    Vw_Toast.makeText(getResources().getString(R.string.strId_camera_saved) + file.getName()).show();
                } catch (Exception e) {
                    Log.e(TAG, "save: " + e);
                }
                // Taking a picture stops the preview, so it is restarted after every shot, whether
                // or not saving worked.
                startPreview();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_shutter_camera:
                takePicture();
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Preview needs a surface. It restarts through surfaceCreated when a surface returns.
        if (mCamera != null) mCamera.stopPreview();
    }
}
