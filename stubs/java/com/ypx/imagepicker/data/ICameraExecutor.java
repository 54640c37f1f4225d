package com.ypx.imagepicker.data;

/**
 * Stand-in for ImagePicker's ICameraExecutor (the library is not served). The stand-in picker
 * has no camera entry, so nothing is handed to interceptCameraClick.
 */
public interface ICameraExecutor {
}
