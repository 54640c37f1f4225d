/*
 * Supplies the image picker library with image display, theming, messages and click interception
 * through IPickerPresenter. Images load with Glide. getUiConfig builds a dark-background theme and
 * a UI provider that changes only the grid item background. tip and overMaxCountTip show short
 * toasts, and showProgressDialog picks a cropping or loading message. Every intercept method
 * returns false and does nothing else.
 */
package com.alviren.sayhi.common.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ypx.imagepicker.adapter.PickerItemAdapter;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.selectconfig.BaseSelectConfig;
import com.ypx.imagepicker.data.ICameraExecutor;
import com.ypx.imagepicker.data.IReloadExecutor;
import com.ypx.imagepicker.data.ProgressSceneEnum;
import com.ypx.imagepicker.presenter.IPickerPresenter;
import com.ypx.imagepicker.utils.PViewSizeUtils;
import com.ypx.imagepicker.views.PickerUiConfig;
import com.ypx.imagepicker.views.PickerUiProvider;
import com.ypx.imagepicker.views.base.PickerControllerView;
import com.ypx.imagepicker.views.base.PickerFolderItemView;
import com.ypx.imagepicker.views.base.PickerItemView;
import com.ypx.imagepicker.views.base.PreviewControllerView;
import com.ypx.imagepicker.views.base.SingleCropControllerView;
import com.ypx.imagepicker.views.wx.WXItemView;

import java.util.ArrayList;

public class WeChatPresenter implements IPickerPresenter {

    @Override
    public void displayImage(View view, ImageItem imageItem, int maxWidth, boolean isLongImg) {
        // The content Uri is preferred; the plain path is the fallback for items without one.
        Object path = imageItem.getUri();
        if (path == null) {
            path = imageItem.path;
        }
        Glide.with(view.getContext())
                .load(path)
                .apply(new RequestOptions().format(isLongImg ? DecodeFormat.PREFER_RGB_565 : DecodeFormat.PREFER_ARGB_8888))
                .override(isLongImg ? maxWidth : Target.SIZE_ORIGINAL)
                .into((ImageView) view);
    }

    @Override
    public PickerUiConfig getUiConfig(Context context) {
        PickerUiConfig uiConfig = new PickerUiConfig();
        uiConfig.setThemeColor(Color.parseColor("#09C768"));
        uiConfig.setShowStatusBar(true);
        uiConfig.setStatusBarColor(Color.parseColor("#F5F5F5"));
        uiConfig.setPickerBackgroundColor(Color.BLACK);
        uiConfig.setSingleCropBackgroundColor(Color.BLACK);
        uiConfig.setPreviewBackgroundColor(Color.BLACK);
        uiConfig.setFolderListOpenDirection(2);
        uiConfig.setFolderListOpenMaxMargin(0);
        uiConfig.setCropViewBackgroundColor(Color.BLACK);
        // The folder list margin starts at 0 and becomes 100 dp, converted to pixels, only when a
        // context is available.
        if (null != context) {
            uiConfig.setFolderListOpenMaxMargin(PViewSizeUtils.dp(context, 100));
        }
        // Every override except getItemView returns the default view, so only the grid item
        // background differs.
        PickerUiProvider pickerUiProvider = new PickerUiProvider() {
            @Override
            public PickerControllerView getTitleBar(Context context) {
                return super.getTitleBar(context);
            }


            @Override
            public PickerControllerView getBottomBar(Context context) {
                return super.getBottomBar(context);
            }

            @Override
            public PickerItemView getItemView(Context context) {
                // The cast assumes the default item view is a WXItemView; any other type throws
                // ClassCastException.
                WXItemView wxItemView = (WXItemView) super.getItemView(context);
                wxItemView.setBackgroundColor(Color.parseColor("#303030"));
                return wxItemView;
            }

            @Override
            public PickerFolderItemView getFolderItemView(Context context) {
                return super.getFolderItemView(context);
            }

            @Override
            public PreviewControllerView getPreviewControllerView(Context context) {
                return super.getPreviewControllerView(context);
            }

            @Override
            public SingleCropControllerView getSingleCropControllerView(Context context) {
                return super.getSingleCropControllerView(context);
            }
        };
        uiConfig.setPickerUiProvider(pickerUiProvider);
        return uiConfig;
    }

    @Override
    public void tip(Context context, String tip) {
        // A null context shows nothing; otherwise the toast is built with the application context
        // rather than the one passed in.
        if (null == context) return;
        Toast.makeText(context.getApplicationContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void overMaxCountTip(Context context, int maxCount) {
        // E.g. a maxCount of 9 yields a toast saying that at most 9 files can be selected.
        tip(context, "最多选择" + maxCount + "个文件");
    }

    @Override
    public DialogInterface showProgressDialog(Activity activity, ProgressSceneEnum scene) {
        // Shown without a title; the crop scene shows a cropping message and every other scene a
        // loading message, and the caller gets the dialog back to dismiss it.
        return ProgressDialog.show(activity, null,
                scene == ProgressSceneEnum.crop ? "正在剪裁..." : "正在加载...");
    }

    @Override
    public boolean interceptCameraClick(Activity activity, ICameraExecutor cameraExecutor) {
        return false;
    }

    @Override
    public boolean interceptItemClick(Activity activity, ImageItem item, ArrayList<ImageItem> allSelectItems, ArrayList<ImageItem> currentFolderItems, BaseSelectConfig selectConfig, PickerItemAdapter adapter, boolean isLongClick, IReloadExecutor executor) {
        return false;
    }

    @Override
    public boolean interceptPickerCompleteClick(Activity activity, ArrayList<ImageItem> selectedList, BaseSelectConfig selectConfig) {
        return false;
    }

    @Override
    public boolean interceptPickerCancel(Activity activity, ArrayList<ImageItem> selectList) {
        return false;
    }

}
