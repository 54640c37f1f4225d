/*
 * Key layout response. Data holds lists of custom and common schemes plus one scheme's own fields,
 * and each KeyboardScheme holds raw KeyBoardData entries. getScreenKeyBean, on both Data and
 * KeyboardScheme, turns those entries into ScreenKeyBean objects, and KeyboardScheme.convertData
 * maps a ScreenKeyBean back. The two getScreenKeyBean methods repeat the same mapping, so a change
 * to one needs the same change in the other. A round trip does not keep shape or schemeKeys, or
 * the codes of entries that hold several.
 */
package com.zalbero.sdk.cn.entity;

import android.text.TextUtils;

import com.welrarex.core.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏键盘
 */
public class ResultKeyBoardBean extends BaseServerBean {

    public Data data;

    public static class Data {

        /**
         * Two separate scheme lists. The fields below describe a single scheme directly on Data.
         */
        public List<KeyboardScheme> custom;
        public List<KeyboardScheme> common;


        public long id;

        public long codeId;
        public long appId;

        public String name;
        public boolean isDefault;
        public String updateTime;
        public int useTimes;
        public String createTime;
        public boolean isCustom;
        public List<KeyBoardData> keyboardSchemeKeys;
        /**
         * Returns an empty list, never null, when keyboardSchemeKeys is null. Each entry yields a
         * new bean, in the same order.
         */
        public List<ScreenKeyBean> getScreenKeyBean() {

            List<ScreenKeyBean> list = new ArrayList<>();
            if (null != keyboardSchemeKeys){
                for (KeyBoardData data : keyboardSchemeKeys){
                    ScreenKeyBean bean = new ScreenKeyBean();
                    bean.angle = data.angle;
                    bean.aspectRatio = data.aspectRatio;
                    // keyCode is parsed only when codes holds one value. For example, "29" gives
                    // 29, while "29,47" or an empty string leaves keyCode at 0.
                    if (!TextUtils.isEmpty(data.codes) && !data.codes.contains(","))
                        bean.keyCode = StringUtil.string2Int(data.codes,0);
                    bean.heightPercent = data.heightPercent;
                    bean.id = data.id;
                    bean.schemeId = data.schemeId;
                    bean.showName = data.showName;
                    // Only type is carried over. shape is not copied, so shapeType stays at
                    // BaseKeyBean's default.
                    bean.keyBoardType = data.type;
                    bean.widthPercent = data.widthPercent;
                    bean.xPercent = data.xPercent;
                    bean.yPercent = data.yPercent;
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Starts false. Nothing in this class sets it.
         */
        public boolean isFromCache = false;

    }

    public static class KeyboardScheme {

        public long codeId;

        public String createTime;
        public boolean isCustom;
        public long id;
        public String name;
        public boolean isDefault;
        public long appId;
        public String updateTime;
        public List<KeyBoardData> keyboardSchemeKeys;
        public int useTimes;


        /**
         * Same field-by-field mapping as Data.getScreenKeyBean.
         */
        public List<ScreenKeyBean> getScreenKeyBean() {
            List<ScreenKeyBean> list = new ArrayList<>();
            if (null != keyboardSchemeKeys){
                for (KeyBoardData data : keyboardSchemeKeys){
                    ScreenKeyBean bean = new ScreenKeyBean();
                    bean.angle = data.angle;
                    bean.aspectRatio = data.aspectRatio;
                    if (!TextUtils.isEmpty(data.codes) && !data.codes.contains(","))
                        bean.keyCode = StringUtil.string2Int(data.codes,0);
                    bean.heightPercent = data.heightPercent;
                    bean.id = data.id;
                    bean.schemeId = data.schemeId;
                    bean.showName = data.showName;
                    bean.keyBoardType = data.type;
                    bean.widthPercent = data.widthPercent;
                    bean.xPercent = data.xPercent;
                    bean.yPercent = data.yPercent;
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Reverse mapping. keyCode is written as its decimal string, so a bean whose keyCode is 0
         * produces codes "0" rather than empty, and multi-value codes cannot be rebuilt.
         * Percentages narrow from double to float: 0.123456789 becomes about 0.12345679.
         */
        public KeyBoardData convertData(ScreenKeyBean bean){
            KeyBoardData data = new KeyBoardData();
            data.angle = bean.angle;
            data.aspectRatio = bean.aspectRatio;
            data.codes =  bean.keyCode + "";
            data.heightPercent = (float)bean.heightPercent;
            data.id = bean.id;
            data.schemeId = bean.schemeId;
            data.showName = bean.showName;
            data.type = bean.keyBoardType;
            data.widthPercent = (float) bean.widthPercent;
            data.xPercent = (float)bean.xPercent;
            data.yPercent = (float)bean.yPercent;
            return data;
        }
    }


    public static class KeyBoardData {
        /**
         * Either one number or comma-separated values. Only the single form is parsed into
         * keyCode.
         */
        public String codes;//keycode可能是数组

        public float widthPercent;
        public float heightPercent;
        public float yPercent;
        public float xPercent;
        public long id;
        public long schemeId;
        public int angle;
        public int type;
        /**
         * Neither shape nor schemeKeys is read or written by the mappings above.
         */
        public int shape;
        public int aspectRatio;
        public String schemeKeys;
        public String showName;

    }


}
