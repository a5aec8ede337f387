// Stand-in for the flashlight library (not served here): it hands on to the platform torch.
package com.lantern;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

/** The torch is that of the first camera with a flash, set with CameraManager.setTorchMode. */
public class Lantern {
    private static final Lantern instance = new Lantern();

    private CameraManager cameraManager;
    private String torchCameraId;

    public static Lantern getInstance() {
        return instance;
    }

    public void init(Activity activity) {
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        torchCameraId = null;
        try {
            for (String id : cameraManager.getCameraIdList()) {
                if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                    torchCameraId = id;
                    return;
                }
            }
        } catch (CameraAccessException e) {
            Log.w("Lantern", "no camera", e);
        }
    }

    public void turnOnFlashlight(Context context) {
        setTorch(true);
    }

    public void turnOffFlashlight(Context context) {
        setTorch(false);
    }

    private void setTorch(boolean on) {
        if (torchCameraId == null) return;
        try {
            cameraManager.setTorchMode(torchCameraId, on);
        } catch (CameraAccessException e) {
            Log.w("Lantern", "torch unavailable", e);
        }
    }
}
