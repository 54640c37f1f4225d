package com.xuexiang.xupdate.entity;

/**
 * Stand-in for XUpdate's PromptEntity (the library is not served): the prompt's look; the
 * stand-in has no options, and the app's prompter ignores it.
 */
public class PromptEntity {
}
