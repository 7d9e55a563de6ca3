/*
 * Shows a live camera preview on a SurfaceView so the user can photograph one side of an ID card,
 * then shows the captured image for confirming or retaking. The SurfaceHolder callbacks own the
 * Camera: surfaceCreated opens it, surfaceChanged (re)starts the preview, and surfaceDestroyed
 * stops and releases it. Tapping the background runs autofocus and the shutter button takes a
 * JPEG, and both disable the shutter until a callback or the cancel button re-enables it. The JPEG
 * is decoded, rotated and stored in a static front or back bitmap chosen by the "source" extra.
 * Confirm, the back arrow and system back all return to CaptureCnicCardActivty with "source" and
 * image "exist", then finish.
 */
package com.eldetec.digidukaan.payments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.ParentClass;

import java.io.IOException;

public class InScreenCameraCNIC extends ParentClass implements SurfaceHolder.Callback {

    SurfaceHolder surfaceHolder;
    /**
     * True between a successful startPreview in surfaceChanged and the next stop, so
     * surfaceChanged knows whether it must stop the preview before re-attaching the surface.
     */
    boolean previewing = false;
    ImageButton buttonTakePicture;
    SurfaceView surfaceView;
    Camera camera;
    LayoutInflater controlInflater = null;
    final int RESULT_SAVEIMAGE = 0;
    /**
     * Raw JPEG bytes of the latest capture, replaced on every shot.
     */
    byte[] captureByte;
    RelativeLayout rvImage, cameraRV;
    ImageButton btnCancel;
    ImageView imgView;
    ImageButton btnTick;
    /**
     * source picks front or back for both the heading and the bitmap a capture fills; from and id
     * are passed on only by the confirm button.
     */
    String source,from,id;
    /**
     * Static, so the last decoded front and back images stay set after this activity finishes;
     * each new capture of a side replaces that side's bitmap.
     */
    public static Bitmap capturedBitmapFront, capturedBitmapBack;
    ImageButton infoButton;
    TextView headingTxt;
    Bitmap bitmap;
    ImageView back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_in_screen_camera_c_n_i_c);
        getWindow().setFormat(PixelFormat.TRANSPARENT);

        rvImage = findViewById(R.id.imgRv);
        headingTxt = findViewById(R.id.headingTxt);

        Intent intent = getIntent();
        if (intent.hasExtra("source")){
            source = intent.getStringExtra("source");
            // Any source containing "front" counts as the front side; every other value is treated
            // as the back.
            if (source.contains("front")){
                headingTxt.setText(R.string.sss_front);
            }else {
                headingTxt.setText(R.string.sss_back);
            }
            // id is read only when "from" is present, and it is forwarded together with from.
            if (intent.hasExtra("from")){
                from = intent.getStringExtra("from");
                id = intent.getStringExtra("id");
            }
        }

        infoButton = findViewById(R.id.infoBtn);
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomIdCardSheet rbs = new bottomIdCardSheet(InScreenCameraCNIC.this);
                rbs.show(getSupportFragmentManager(), "bottomIdCardSheet");
            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the capture screen with only source and the "exist" flag, without
                // from or id.
                Intent i=new Intent(InScreenCameraCNIC.this, CaptureCnicCardActivty.class);
                i.putExtra("source",source);
                i.putExtra("image", "exist");
                startActivity(i);
                finish();
            }
        });

        surfaceView = findViewById(R.id.camerapreview);
        surfaceHolder = surfaceView.getHolder();
        cameraRV = findViewById(R.id.cameraRV);
        surfaceHolder.addCallback(this);
        btnTick = findViewById(R.id.btnTick);

        btnTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(InScreenCameraCNIC.this,CaptureCnicCardActivty.class);
                i.putExtra("source",source);
                i.putExtra("image", "exist");
                // from and id are added only when from is non-empty, so the capture screen keeps
                // the caller context only on confirm.
                if (from!=null && from.length()>0){
                    i.putExtra("from",from);
                    i.putExtra("id",id);
                }
                startActivity(i);
                finish();
            }
        });

        btnCancel = findViewById(R.id.btnCancelImage);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake: re-enables the shutter and swaps the image panel back to the camera
                // panel; the old bitmap stays in its static field until the next capture
                // overwrites it.
                buttonTakePicture.setEnabled(true);
                rvImage.setVisibility(View.GONE);
                cameraRV.setVisibility(View.VISIBLE);
            }
        });
        imgView = findViewById(R.id.imgView);

        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
        controlInflater = LayoutInflater.from(getBaseContext());
        WindowManager.LayoutParams layoutParamsControl
                = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        buttonTakePicture = findViewById(R.id.takepicture);
        buttonTakePicture.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot call takePicture before the JPEG callback runs;
                // it stays disabled after capture until cancel or an autofocus callback enables
                // it.
                buttonTakePicture.setEnabled(false);
                camera.takePicture(myShutterCallback,
                        myPictureCallback_RAW, myPictureCallback_JPG);
            }
        });

        // Tapping the preview background triggers autofocus
        RelativeLayout relativeLayout = findViewById(R.id.background);
        relativeLayout.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shutter is blocked while focusing and is enabled again in
                // myAutoFocusCallback.
                buttonTakePicture.setEnabled(false);
                camera.autoFocus(myAutoFocusCallback);
            }
        });
    }

    Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera cam) {
            // Runs whether or not focus succeeded, so a failed focus never leaves the shutter
            // locked.
            buttonTakePicture.setEnabled(true);
        }
    };

    /**
     * Empty, as is the raw callback below; all capture handling happens in myPictureCallback_JPG.
     */
    Camera.ShutterCallback myShutterCallback = new Camera.ShutterCallback() {

        @Override
        public void onShutter() {
        }
    };

    Camera.PictureCallback myPictureCallback_RAW = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
        }
    };

    Camera.PictureCallback myPictureCallback_JPG = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera cam) {
            // Hides the camera panel and shows the image panel so the user can confirm or cancel.
            rvImage.setVisibility(View.VISIBLE);
            cameraRV.setVisibility(View.GONE);
            captureByte = data;
            if (source.contains("front")){
                // Decoded from the JPEG bytes, then turned 90 degrees to match the portrait
                // preview set in surfaceCreated.
                capturedBitmapFront = BitmapFactory.decodeByteArray(data,0,data.length);
                capturedBitmapFront = RotateBitmap(capturedBitmapFront);
                imgView.setImageBitmap(capturedBitmapFront);
            }else {
                capturedBitmapBack = BitmapFactory.decodeByteArray(data,0,data.length);
                capturedBitmapBack = RotateBitmap(capturedBitmapBack);
                imgView.setImageBitmap(capturedBitmapBack);
            }

            // The camera stops previewing after takePicture, so the preview is restarted here to
            // be live again when the user taps cancel.
            camera.startPreview();
        }
    };

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // The preview must be stopped before setPreviewDisplay is called again for a resized or
        // changed surface.
        if (previewing) {
            camera.stopPreview();
            previewing = false;
        }

        // Skipped when the camera has been released and set to null in surfaceDestroyed.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(surfaceHolder);

                camera.startPreview();
                previewing = true;
            } catch (IOException e) {
                // On failure the preview stays off and previewing stays false.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // Opens the default camera each time the surface is created; it is released in
        // surfaceDestroyed so it is not held while the surface is gone.
        camera = Camera.open();
        // Turns the preview 90 degrees so a sensor in landscape orientation displays upright on a
        // portrait screen.
        camera.setDisplayOrientation(90);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.stopPreview();
        camera.release();
        // Nulled so surfaceChanged will not use a released camera.
        camera = null;
        previewing = false;
    }

    @Override
    public void onBackPressed() {
        // Same navigation as the back arrow: source and "exist" only, without from or id.
        Intent i=new Intent(this,CaptureCnicCardActivty.class);
        i.putExtra("source",source);
        i.putExtra("image", "exist");
        startActivity(i);
        finish();
    }

    public static Bitmap RotateBitmap(Bitmap source)
    {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        // Rotates 90 degrees clockwise with filtering into a new bitmap whose width and height are
        // swapped, for example a 4000x3000 input becomes 3000x4000.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
}
