package com.ypx.imagepicker.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.views.PickerUiConfig;

import java.util.ArrayList;

/**
 * Stand-in for ImagePicker's IPickerPresenter (the library is not served): the app's part of
 * the picker — image loading, look, tips, progress and hooks that may take over a click (true =
 * handled, the picker does nothing more).
 */
public interface IPickerPresenter {

    /** Loads the image into view (an ImageView); long images are fitted to maxWidth. */
    void displayImage(View view, ImageItem imageItem, int maxWidth, boolean isLongImg);

    PickerUiConfig getUiConfig(Context context);

    void tip(Context context, String tip);

    void overMaxCountTip(Context context, int maxCount);

    DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene);

    boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor);

    boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> allSelectItems,
                               ArrayList<ImageItem> currentFolderItems, BaseSelectConfig selectConfig,
                               PickerItemAdapter adapter, boolean isLongClick, IReloadExecutor executor);

    boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig);

    boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectList);
}
