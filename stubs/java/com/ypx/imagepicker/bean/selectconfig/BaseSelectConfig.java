package com.ypx.imagepicker.bean.selectconfig;

/**
 * Stand-in for ImagePicker's BaseSelectConfig (the library is not served): the settings of one
 * pick; the stand-in picks a single image, cropped to a square or not.
 */
public class BaseSelectConfig {

    private boolean crop;

    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }
}
