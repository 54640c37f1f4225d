package com.ypx.imagepicker.views;

import android.graphics.Color;

/**
 * Stand-in for ImagePicker's PickerUiConfig (the library is not served): the picker's look. The
 * stand-in picker is a dialog with a title bar and a grid: it uses the theme colour (title),
 * the picker background and the view provider; the status bar, folder list, preview and crop
 * settings are accepted but have no view to apply to.
 */
public class PickerUiConfig {

    private int themeColor = Color.GREEN;
    private int pickerBackgroundColor = Color.BLACK;
    private PickerUiProvider pickerUiProvider = new PickerUiProvider();

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public int getPickerBackgroundColor() {
        return pickerBackgroundColor;
    }

    public void setPickerBackgroundColor(int color) {
        pickerBackgroundColor = color;
    }

    public PickerUiProvider getPickerUiProvider() {
        return pickerUiProvider;
    }

    public void setPickerUiProvider(PickerUiProvider provider) {
        pickerUiProvider = provider;
    }

    public void setShowStatusBar(boolean show) {
    }

    public void setStatusBarColor(int color) {
    }

    public void setSingleCropBackgroundColor(int color) {
    }

    public void setPreviewBackgroundColor(int color) {
    }

    public void setFolderListOpenDirection(int direction) {
    }

    public void setFolderListOpenMaxMargin(int margin) {
    }

    public void setCropViewBackgroundColor(int color) {
    }
}
