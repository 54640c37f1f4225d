package com.alviren.sayhi.common.interfaces;

import java.io.File;

/**
 * The image UpdateImageUtil got for a caller: name is the file's path, file the image itself.
 */
public interface OnUpdateImgListener {

    void onSuccess(String name, File file);
}
