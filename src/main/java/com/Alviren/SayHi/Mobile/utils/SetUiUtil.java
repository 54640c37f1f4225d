/*
 * Maps numeric level and rank strings to mipmap resource ids and shows them in ImageViews.
 * getLevelRes parses the level and returns an id from the shared LevelImg table, leaving display
 * to the caller. setJueWei and setDengJi instead match the value as an exact string and pass the
 * chosen resource straight to GlideUtil.showImg with the caller's context and view. A value that
 * matches no branch leaves the view untouched, and none of the methods keeps state between calls.
 */
package com.Alviren.SayHi.Mobile.utils;

import android.content.Context;
import android.widget.ImageView;

import com.Alviren.SayHi.Mobile.R;
import com.alviren.sayhi.common.utils.GlideUtil;

public class SetUiUtil {
    /**
     * Resource ids dengji0 through dengji60 in order, which is 61 entries, so the valid indexes
     * are 0 to 60 and position i holds dengji i. getLevelRes depends on this order, so inserting
     * or removing an entry shifts every result it returns. Being public static, the array can also
     * be read from outside this class.
     */
    public  static  int[] LevelImg = new int[]{
            R.mipmap.dengji0,
            R.mipmap.dengji1,
            R.mipmap.dengji2,
            R.mipmap.dengji3,
            R.mipmap.dengji4,
            R.mipmap.dengji5,
            R.mipmap.dengji6,
            R.mipmap.dengji7,
            R.mipmap.dengji8,
            R.mipmap.dengji9,
            R.mipmap.dengji10,
            R.mipmap.dengji11,
            R.mipmap.dengji12,
            R.mipmap.dengji13,
            R.mipmap.dengji14,
            R.mipmap.dengji15,
            R.mipmap.dengji16,
            R.mipmap.dengji17,
            R.mipmap.dengji18,
            R.mipmap.dengji19,
            R.mipmap.dengji20,
            R.mipmap.dengji21,
            R.mipmap.dengji22,
            R.mipmap.dengji23,
            R.mipmap.dengji24,
            R.mipmap.dengji25,
            R.mipmap.dengji26,
            R.mipmap.dengji27,
            R.mipmap.dengji28,
            R.mipmap.dengji29,
            R.mipmap.dengji30,
            R.mipmap.dengji31,
            R.mipmap.dengji32,
            R.mipmap.dengji33,
            R.mipmap.dengji34,
            R.mipmap.dengji35,
            R.mipmap.dengji36,
            R.mipmap.dengji37,
            R.mipmap.dengji38,
            R.mipmap.dengji39,
            R.mipmap.dengji40,
            R.mipmap.dengji41,
            R.mipmap.dengji42,
            R.mipmap.dengji43,
            R.mipmap.dengji44,
            R.mipmap.dengji45,
            R.mipmap.dengji46,
            R.mipmap.dengji47,
            R.mipmap.dengji48,
            R.mipmap.dengji49,
            R.mipmap.dengji50,
            R.mipmap.dengji51,
            R.mipmap.dengji52,
            R.mipmap.dengji53,
            R.mipmap.dengji54,
            R.mipmap.dengji55,
            R.mipmap.dengji56,
            R.mipmap.dengji57,
            R.mipmap.dengji58,
            R.mipmap.dengji59,
            R.mipmap.dengji60
    };
    /**
     * @Description:用户等级
     * @param: [level]
     * @return: int
     */
    public static  int getLevelRes(String level){
        // Integer.parseInt throws NumberFormatException for null, empty or non-integer text such
        // as "5.0", so callers must pass a plain decimal integer string.
        int lev = Integer.parseInt(level);
        // Levels below 62 are looked up in the table, and 62 or more fall back to the first entry.
        // The bound matches the one-step shift below, because 61 maps to index 60, the last slot.
        // Negative values also pass this test and reach the shifted index, where lev - 1 is
        // negative and the array access throws ArrayIndexOutOfBoundsException.
        if (lev < 62){
            // Levels 0 and 1 both resolve to dengji0: level 0 is special-cased here, and level 1
            // reaches index 0 through lev - 1.
            if (lev ==0){
                return LevelImg[0];
            }else {
                // The index is one below the level, so "5" gives LevelImg[4] (dengji4) and "61"
                // gives LevelImg[60] (dengji60).
                return  LevelImg[lev-1];
            }
        }else {
            // High levels such as 75 or 100 return dengji0 instead of failing.
            return LevelImg[0];
        }



    }

    /**
     * @Description:主播爵位图标,value:1-6
     * @param: [context, imageView, value]
     * @return: void
     */
    public static  void setJueWei(Context context ,ImageView imageView ,String value){
        // Calling equals on the literal means a null value matches no branch rather than throwing
        // NullPointerException. Only the exact strings "1" through "6" load an image, img81 to
        // img86 in the same order. Anything else, such as "01", " 1" or "7", makes no GlideUtil
        // call, so the view keeps the image it already had.
        if ("1".equals(value)){
            // Each branch passes a resource id, not a URL, to GlideUtil.showImg along with the
            // caller's context and view.
            GlideUtil.showImg(context,R.mipmap.img81,imageView);
        }else if ("2".equals(value)){
            GlideUtil.showImg(context,R.mipmap.img82,imageView);
        }else if ("3".equals(value)){
            GlideUtil.showImg(context,R.mipmap.img83,imageView);
        }else if ("4".equals(value)){
            GlideUtil.showImg(context,R.mipmap.img84,imageView);
        }else if ("5".equals(value)){
            GlideUtil.showImg(context,R.mipmap.img85,imageView);
        }else if ("6".equals(value)){
            GlideUtil.showImg(context,R.mipmap.img86,imageView);
        }
    }
    /**
     * @Description:設置展示等级
     * @param: [context, imageview, value]
     * @return: void
     */
    public static  void setDengJi(Context context ,ImageView imageview ,String value){
        // Uses the same exact-string, null-tolerant matching as setJueWei, covering "0" through
        // "60" so that string n shows dengjin with no index shift. Unlike getLevelRes, nothing is
        // parsed, so malformed input raises no exception and simply matches no branch. The chain
        // is checked from the top down, so "60" needs 61 comparisons before it is found.
        if ("0".equals(value)){
            // "0" is the only branch that shows dengji0, and the match is exact, so "00" or "-0"
            // match nothing.
            GlideUtil.showImg(context,R.mipmap.dengji0,imageview);
        }else if ("1".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji1,imageview);
        }else if ("2".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji2,imageview);
        }else  if ("3".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji3,imageview);
        }else  if ("4".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji4,imageview);
        }else  if ("5".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji5,imageview);
        }else  if ("6".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji6,imageview);
        }else  if ("7".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji7,imageview);
        }else  if ("8".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji8,imageview);
        }else  if ("9".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji9,imageview);
        }else  if ("10".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji10,imageview);
        }else  if ("11".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji11,imageview);
        }else  if ("12".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji12,imageview);
        }else  if ("13".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji13,imageview);
        }else  if ("14".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji14,imageview);
        }else  if ("15".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji15,imageview);
        }else  if ("16".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji16,imageview);
        }else  if ("17".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji17,imageview);
        }else  if ("18".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji18,imageview);
        }else  if ("19".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji19,imageview);
        }else  if ("20".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji20,imageview);
        }else  if ("21".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji21,imageview);
        }else  if ("22".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji22,imageview);
        }else  if ("23".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji23,imageview);
        }else  if ("24".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji24,imageview);
        }else  if ("25".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji25,imageview);
        }else  if ("26".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji26,imageview);
        }else  if ("27".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji27,imageview);
        }else  if ("28".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji28,imageview);
        }else  if ("29".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji29,imageview);
        }else  if ("30".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji30,imageview);
        }else  if ("31".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji31,imageview);
        }else  if ("32".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji32,imageview);
        }else  if ("33".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji33,imageview);
        }else  if ("34".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji34,imageview);
        }else  if ("35".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji35,imageview);
        }else  if ("36".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji36,imageview);
        }else  if ("37".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji37,imageview);
        }else  if ("38".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji38,imageview);
        }else  if ("39".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji39,imageview);
        }else  if ("40".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji40,imageview);
        }else  if ("41".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji41,imageview);
        }else  if ("42".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji42,imageview);
        }else  if ("43".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji43,imageview);
        }else  if ("44".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji44,imageview);
        }else  if ("45".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji45,imageview);
        }else  if ("46".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji46,imageview);
        }else  if ("47".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji47,imageview);
        }else  if ("48".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji48,imageview);
        }else  if ("49".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji49,imageview);
        }else  if ("50".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji50,imageview);
        }else  if ("51".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji51,imageview);
        }else  if ("52".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji52,imageview);
        }else  if ("53".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji53,imageview);
        }else  if ("54".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji54,imageview);
        }else  if ("55".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji55,imageview);
        }else  if ("56".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji56,imageview);
        }else  if ("57".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji57,imageview);
        }else  if ("58".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji58,imageview);
        }else  if ("59".equals(value)){
            GlideUtil.showImg(context,R.mipmap.dengji59,imageview);
        }else  if ("60".equals(value)){
            // The chain ends at "60": "61" or higher matches nothing, nothing is loaded and the
            // view keeps its previous image.
            GlideUtil.showImg(context,R.mipmap.dengji60,imageview);
        }


    }
}
