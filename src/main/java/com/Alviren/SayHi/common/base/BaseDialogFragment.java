package com.alviren.sayhi.common.base;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Base of the app's dialog fragments; each builds its Dialog in onCreateDialog and binds its
 * own views.
 */
public class BaseDialogFragment extends DialogFragment {

    /**
     * Shows the dialog; with allowStateLoss the transaction is committed even after the host
     * saved its state. A dialog already showing under the tag is not added twice.
     */
    public void show(FragmentManager manager, String tag, boolean allowStateLoss) {
        if (isAdded() || manager.findFragmentByTag(tag) != null) {
            return;
        }
        if (allowStateLoss) {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } else {
            show(manager, tag);
        }
    }
}
