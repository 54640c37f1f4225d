/*
 * Replaces XUpdate's built-in prompt with the app's UpDialog, which receives the update details
 * and the proxy that carries out the update.
 */
package com.Alviren.SayHi.Mobile.utils;

import android.content.Context;

import com.Alviren.SayHi.Mobile.dialog.UpDialog;
import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdatePrompter;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

public class CustomUpdatePrompter implements IUpdatePrompter {

    /**
     * Kept from construction as the dialog's context, so it must be able to host a dialog.
     */
    private Context mContext;

    public CustomUpdatePrompter(Context context) {
        mContext = context;
    }
    @Override
    public void showPrompt(UpdateEntity updateEntity, IUpdateProxy iUpdateProxy, PromptEntity promptEntity) {
        new UpDialog(mContext,updateEntity,iUpdateProxy).show();
    }
}
