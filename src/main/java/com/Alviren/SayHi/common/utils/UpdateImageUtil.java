package com.alviren.sayhi.common.utils;

import android.app.Activity;

import com.alviren.sayhi.common.interfaces.OnUpdateImgListener;
import com.alviren.sayhi.common.widget.WeChatPresenter;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Lets the user pick an image (ImagePicker with WeChatPresenter) and hands the caller a copy in
 * the app's cache, under a folder named by the caller's type ("face", "file"): the listener gets
 * the copy's path and the file. A copy that fails is toasted and the listener is not called.
 */
public class UpdateImageUtil {

    private static UpdateImageUtil sInstance;

    public static synchronized UpdateImageUtil getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateImageUtil();
        }
        return sInstance;
    }

    /** Picks one image as it is. */
    public void startSelector(Activity activity, String type, OnUpdateImgListener listener) {
        ImagePicker.withMulti(new WeChatPresenter())
                .pick(activity, items -> deliver(activity, type, items, listener));
    }

    /** Picks one image and crops it to its centre square (for avatars). */
    public void startSelectorWithCrop_File(Activity activity, String type, OnUpdateImgListener listener) {
        ImagePicker.withMulti(new WeChatPresenter())
                .crop(activity, items -> deliver(activity, type, items, listener));
    }

    private void deliver(Activity activity, String type, ArrayList<ImageItem> items, OnUpdateImgListener listener) {
        ImageItem item = items.get(0);
        new Thread(() -> {
            File dir = new File(activity.getCacheDir(), type);
            String name = item.path != null ? new File(item.path).getName() : "image.jpg";
            File file = new File(dir, System.currentTimeMillis() + "_" + name);
            boolean ok;
            dir.mkdirs();
            try (InputStream in = item.getUri() != null
                    ? activity.getContentResolver().openInputStream(item.getUri())
                    : new FileInputStream(item.path);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                ok = true;
            } catch (Exception e) {
                ok = false;
            }
            final boolean copied = ok;
            activity.runOnUiThread(() -> {
                if (copied) {
                    listener.onSuccess(file.getAbsolutePath(), file);
                } else {
                    ToastUtil.initToast("图片读取失败");
                }
            });
        }, "update-image").start();
    }
}
