/*
 * Shows an update notice on dialog_all built from the UpdateEntity's version name and update
 * notes. For a forced update, 以后再说 is hidden and back is turned off, so 立即更新 is the only exit.
 */
package com.Alviren.SayHi.Mobile.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.Alviren.SayHi.Mobile.R;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateProxy;

/**
 * The update prompt: the new version and what it brings, "立即更新" starts the download through
 * the update proxy; "以后再说" closes it, unless the update is forced.
 */
public class UpDialog extends Dialog implements View.OnClickListener {

    private final UpdateEntity updateEntity;
    private final IUpdateProxy updateProxy;

    public UpDialog(Context context, UpdateEntity updateEntity, IUpdateProxy updateProxy) {
        super(context, R.style.dialog);
        this.updateEntity = updateEntity;
        this.updateProxy = updateProxy;
        setContentView(R.layout.dialog_all);
        // isForce decides both this and whether quxiao is visible below.
        setCancelable(!updateEntity.isForce());
        ((TextView) findViewById(R.id.title)).setText("发现新版本 " + updateEntity.getVersionName());
        ((TextView) findViewById(R.id.desc)).setText(updateEntity.getUpdateContent());
        ((TextView) findViewById(R.id.quxiao)).setText("以后再说");
        ((TextView) findViewById(R.id.ok)).setText("立即更新");
        findViewById(R.id.quxiao).setVisibility(updateEntity.isForce() ? View.GONE : View.VISIBLE);
        findViewById(R.id.quxiao).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ok) {
            // Only ok starts the download, passing null as the second argument. The dialog closes
            // after either button, including for a forced update once the download has started.
            updateProxy.startDownload(updateEntity, null);
        }
        dismiss();
    }
}
