/*
 * Unlike the library, which opens its own picker activity with folders and multi-select, this
 * builder shows a plain dialog and always ends a pick with a single image.
 */
package com.ypx.imagepicker.builder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.base.PickerControllerView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for ImagePicker's picker (the library is not served): a dialog with a grid of the
 * device's images (the media store, newest first; when it gives none, the files in the app's
 * own Pictures folder). Tapping one picks it; crop() then cuts the centre square into a JPEG in
 * the cache (imagepicker/) under the presenter's progress dialog. The presenter's hooks come
 * first at each step.
 */
public class MultiPickerBuilder {

    /**
     * Centre crops wider than 800 px are scaled to 800x800: a 3000x4000 photo gives a 3000-pixel
     * square taken at offset (0, 500) and saved as 800x800, whereas the library's crop lets the
     * user frame the area.
     */
    private static final int CROP_MAX = 800;

    private final IPickerPresenter presenter;
    private final BaseSelectConfig config = new BaseSelectConfig();

    public MultiPickerBuilder(IPickerPresenter presenter) {
        this.presenter = presenter;
    }

    public void pick(Activity activity, OnImagePickCompleteListener listener) {
        open(activity, listener);
    }

    public void crop(Activity activity, OnImagePickCompleteListener listener) {
        config.setCrop(true);
        open(activity, listener);
    }

    private void open(Activity activity, OnImagePickCompleteListener listener) {
        ArrayList<ImageItem> items = load(activity);
        if (items.isEmpty()) {
            presenter.tip(activity, "没有找到图片");
            return;
        }
        PickerUiConfig ui = presenter.getUiConfig(activity);
        PickerControllerView titleBar = ui.getPickerUiProvider().getTitleBar(activity);
        titleBar.setTitle("选择图片");
        titleBar.setTitleColor(ui.getThemeColor());
        titleBar.setBackgroundColor(ui.getPickerBackgroundColor());
        int columns = 4;
        int cell = activity.getResources().getDisplayMetrics().widthPixels / columns;
        GridView grid = new GridView(activity);
        grid.setNumColumns(columns);
        grid.setBackgroundColor(ui.getPickerBackgroundColor());
        PickerItemAdapter adapter = new PickerItemAdapter(items, presenter, ui.getPickerUiProvider(), cell);
        grid.setAdapter(adapter);
        ArrayList<ImageItem> selected = new ArrayList<>();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(titleBar)
                .setView(grid)
                .setNegativeButton("取消", (d, w) -> presenter.interceptPickerCancel(activity, selected))
                .create();
        grid.setOnItemClickListener((parent, view, position, id) -> {
            ImageItem item = items.get(position);
            if (presenter.interceptItemClick(activity, item, selected, items, config, adapter, false, () -> {
                items.clear();
                items.addAll(load(activity));
                adapter.notifyDataSetChanged();
            })) {
                return;
            }
            // The selection is cleared on every tap, so one tap completes the pick with one image,
            // where the library's multi picker lets several be chosen before completing.
            selected.clear();
            selected.add(item);
            dialog.dismiss();
            if (presenter.interceptPickerCompleteClick(activity, selected, config)) {
                return;
            }
            if (config.isCrop()) {
                cropCentre(activity, item, listener);
            } else {
                listener.onImagePickComplete(selected);
            }
        });
        dialog.show();
    }

    private static ArrayList<ImageItem> load(Activity activity) {
        ArrayList<ImageItem> items = new ArrayList<>();
        ContentResolver resolver = activity.getContentResolver();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                ImageItem item = new ImageItem();
                item.setUri(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                item.path = c.getString(1);
                items.add(item);
            }
        } catch (SecurityException e) {
            // No media permission: fall back to the app's own folder.
        }
        if (items.isEmpty()) {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File[] files = dir == null ? null : dir.listFiles(
                    f -> f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpe?g|png|webp|gif|bmp)"));
            if (files != null) {
                Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
                for (File f : files) {
                    ImageItem item = new ImageItem();
                    item.path = f.getAbsolutePath();
                    items.add(item);
                }
            }
        }
        return items;
    }

    private void cropCentre(Activity activity, ImageItem item, OnImagePickCompleteListener listener) {
        DialogInterface progress = presenter.showProgressDialog(activity, ProgressSceneEnum.crop);
        new Thread(() -> {
            File out = new File(new File(activity.getCacheDir(), "imagepicker"), "crop_" + System.currentTimeMillis() + ".jpg");
            boolean ok = false;
            try {
                Bitmap source;
                try (InputStream in = item.getUri() != null
                        ? activity.getContentResolver().openInputStream(item.getUri())
                        : new FileInputStream(item.path)) {
                    source = BitmapFactory.decodeStream(in);
                }
                if (source != null) {
                    int side = Math.min(source.getWidth(), source.getHeight());
                    Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
                    if (side > CROP_MAX) square = Bitmap.createScaledBitmap(square, CROP_MAX, CROP_MAX, true);
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        ok = square.compress(Bitmap.CompressFormat.JPEG, 90, os);
                    }
                }
            } catch (Exception e) {
                ok = false;
            }
            final boolean cropped = ok;
            activity.runOnUiThread(() -> {
                if (progress != null) progress.dismiss();
                if (!cropped) {
                    presenter.tip(activity, "图片剪裁失败");
                    return;
                }
                ImageItem result = new ImageItem();
                result.path = out.getAbsolutePath();
                ArrayList<ImageItem> list = new ArrayList<>();
                list.add(result);
                listener.onImagePickComplete(list);
            });
        }, "imagepicker-crop").start();
    }
}
