package com.ypx.imagepicker.data;

/**
 * Stand-in for ImagePicker's IReloadExecutor (the library is not served): lets a presenter's
 * item-click hook have the open picker read its images again.
 */
public interface IReloadExecutor {

    void reloadPickerWithList();
}
