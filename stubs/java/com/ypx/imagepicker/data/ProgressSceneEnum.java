package com.ypx.imagepicker.data;

/**
 * Stand-in for ImagePicker's ProgressSceneEnum (the library is not served): what a progress
 * dialog waits for.
 */
public enum ProgressSceneEnum {
    crop
}
