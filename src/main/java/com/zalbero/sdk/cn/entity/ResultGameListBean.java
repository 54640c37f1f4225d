/*
 * Paged list response in which Data holds page counters and a list of Records. Each record
 * describes one app entry with a server address, launch paths and an int list of supported
 * targets. Records.getSupportList maps those ints to labels through getSupportName, building the
 * label list once and caching it in supportStrs.
 */
package com.zalbero.sdk.cn.entity;

import android.text.TextUtils;

import com.zalbero.sdk.cn.R;
import com.zalbero.sdk.cn.config.RayConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表
 */
public class ResultGameListBean extends BaseServerBean {


    public Data data;

    public static final class Data extends BaseServerBean {

        public List<Records> records;
        public int total;
        public int size;
        public int current;
        public List<Object> orders;
        public boolean optimizeCountSql;
        public boolean searchCount;
        public int pages;
        public String token;

    }


    public static final class Records extends BaseServerBean {


        public String createTime;
        public String updateTime;
        public long appId;
        public int type;
        public int mobileType;
        public String coverUrl;
        public String name;
        public String description;
        public String startFlag;
        public int isDelete;
        public String ip;
        public int port;
        public String appPath;
        public int installType;
        public String exePath;
        public String exeParameter;
        public int accessId;
        public String appKey;
        public String authRandom;
        public long startTime;
        public int clientCount;
        public long runningId;
        public int concurrency;
        public String filePath;
        public int showMouse;
        public String gpuType;
        /**
         * Numeric target codes. Only 10, 20, 30, 40, 50 and 60 have labels in getSupportName.
         */
        public List<Integer> supports;
        /**
         * Lazily filled cache for getSupportList. Once it is non-null, later edits to supports are
         * not reflected unless it is reset to null.
         */
        public List<String> supportStrs;
        public String token;

        public List<String> getSupportList() {
            // Returns null, not an empty list, when there are no codes.
            if (supports == null || supports.size() == 0)
                return null;
            // Built only on the first call. For example, supports [10, 30, 99] gives ["WIN-PC",
            // the localized string for 30], and 99 is dropped.
            if (supportStrs == null) {
                supportStrs = new ArrayList<>();
                for (Integer support : supports) {
                    String supportName = getSupportName(support);
                    // Unknown codes map to "" and are skipped here, as is an empty resource string
                    // for code 30.
                    if (!TextUtils.isEmpty(supportName))
                        supportStrs.add(supportName);
                }
            }
            return supportStrs;
        }

        /**
         * Maps one code to a label and returns "" for any code not listed.
         */
        public String getSupportName(int support) {
            String supportName = "";
            switch (support) {
                case 60:
                    supportName = "TV";
                    break;
                case 50:
                    supportName = "IOS";
                    break;
                case 40:
                    supportName = "Android";
                    break;
                case 30:
                    // Reads a string resource through RayConfig.context, so that context must be
                    // set before any list containing 30 is built.
                    supportName = RayConfig.context.getString(R.string.raygamessdk_hand_lever);
                    break;
                case 20:
                    supportName = "MAC-PC";
                    break;
                case 10:
                    supportName = "WIN-PC";
                    break;
                default:
                    break;
            }
            return supportName;
        }
    }
}
