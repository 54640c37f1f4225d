package com.Alviren.SayHi.Mobile.bean;

/**
 * Reply of posting a headline; the app reads nothing from it.
 */
public class FaTouTiaoBean {
}
