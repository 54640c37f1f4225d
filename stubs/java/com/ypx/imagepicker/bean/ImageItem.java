package com.ypx.imagepicker.bean;

import android.net.Uri;

/**
 * Stand-in for ImagePicker's ImageItem (the library is not served): one image, by its media
 * store Uri and/or its file path.
 */
public class ImageItem {

    public String path;
    private Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
