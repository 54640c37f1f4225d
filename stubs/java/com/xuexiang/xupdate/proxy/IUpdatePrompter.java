package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * Stand-in for XUpdate's IUpdatePrompter (the library is not served): shows a found update.
 */
public interface IUpdatePrompter {

    void showPrompt(UpdateEntity updateEntity, IUpdateProxy updateProxy, PromptEntity promptEntity);
}
