/*
 * Fits a requested video size into the width and height ranges accepted by every H.264 and HEVC
 * decoder on the device, keeping the aspect ratio. The public method uses fixed ranges below API
 * 21. From API 21 on, it enumerates the decoders once through getIntersectSupportedRange and keeps
 * the intersection in two static fields. It then passes the ranges and the size to the private
 * overload, which does the scaling.
 */
package com.tencent.tcr.sdk.api;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;

import com.tencent.tcr.sdk.hide.util.Range;

public class VideoCapabilityUtil {

    /**
     * Cached decoder-wide width range, converted to the SDK Range type. It is null until the first
     * call on API 21 or later, after which decoders are not enumerated again.
     */
    private static Range<Integer> sIntersectWidthRange = null;
    private static Range<Integer> sIntersectHeightRange = null;

    /**
     * Both members of the returned pair are null when no decoder lists AVC or HEVC. Otherwise each
     * holds the intersection over every matching decoder and type, with the first match seeding
     * the accumulator.
     */
    private static Pair<android.util.Range<Integer>, android.util.Range<Integer>> getIntersectSupportedRange() {
        MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        android.util.Range<Integer> intersectWidthRange = null;
        android.util.Range<Integer> intersectHeightRange = null;

        // 获取视频解码器能力
        for (MediaCodecInfo codecInfo : mediaCodecList.getCodecInfos()) {
            // 只枚举解码器
            if (codecInfo.isEncoder()) continue;
            for (String type : codecInfo.getSupportedTypes()) {
                // 只枚举H264/HEVC
                if (!type.equals(MediaFormat.MIMETYPE_VIDEO_HEVC)
                        && !type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
                // 获取支持的宽度范围
                android.util.Range<Integer> widthRange = codecCapabilities.getVideoCapabilities().getSupportedWidths();
                // 获取支持的高度范围
                android.util.Range<Integer> heightRange = codecCapabilities.getVideoCapabilities().getSupportedHeights();

                // 取各个解码器能力的交集
                if (intersectWidthRange == null || intersectHeightRange == null) {
                    intersectWidthRange = widthRange;
                    intersectHeightRange = heightRange;
                } else {
                    intersectWidthRange = intersectWidthRange.intersect(widthRange);
                    intersectHeightRange = intersectHeightRange.intersect(heightRange);
                }
            }
        }

        return new Pair<>(intersectWidthRange, intersectHeightRange);
    }

    /**
     * 按解码器支持的宽高范围适配分辨率。
     * SDK_INT < 21 时使用固定范围：宽 128-1920，高 128-1080
     * SDK_INT >= 21 时首次调用会枚举H264/HEVC解码器，取其支持宽高范围的交集并缓存
     *
     * @param width  视频宽度
     * @param height 视频高度
     * @return 返回适配后的宽高，返回null为不支持
     */
    public static Pair<Integer, Integer> getRecommendedResolution(final int width, final int height) {
        Range<Integer> widthRange = new Range<>(128, 1920);
        Range<Integer> heightRange = new Range<>(128, 1080);

        // MediaCodecList(int) and getCodecInfos need API 21, so older devices use the fixed
        // 128-1920 by 128-1080 ranges.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getRecommendedResolution(widthRange, heightRange, width, height);
        }

        if (sIntersectWidthRange == null || sIntersectHeightRange == null) {
            Pair<android.util.Range<Integer>, android.util.Range<Integer>> intersectSupportedRange =
                    getIntersectSupportedRange();
            // A null member means no matching decoder was found, so that dimension falls back to
            // its fixed default range.
            sIntersectWidthRange = intersectSupportedRange.first != null ?
                    new Range<>(intersectSupportedRange.first.getLower(), intersectSupportedRange.first.getUpper()) :
                    widthRange;
            sIntersectHeightRange = intersectSupportedRange.second != null ?
                    new Range<>(intersectSupportedRange.second.getLower(), intersectSupportedRange.second.getUpper()) :
                    heightRange;
        }

        return getRecommendedResolution(sIntersectWidthRange, sIntersectHeightRange, width, height);
    }

    private static Pair<Integer, Integer> getRecommendedResolution(Range<Integer> widthRange, Range<Integer> heightRange,
                                                                   final int width, final int height) {
        // 按宽高比例适配：先将宽度限制在范围内，高度超出范围时再限制高度并按比例回算宽度
        float ratio = (float) (height * 1.0 / width);

        // Example with ranges 128-1920 and 128-1080: 3840x2160 gives ratio 0.5625, the width
        // clamps to 1920 and the height 1080 fits, so 1920x1080 is returned.
        int maxWidth = widthRange.clamp(width);
        int newHeight = (int) (maxWidth * ratio);
        // Example: 1000x3000 has ratio 3, the height 3000 clamps to 1080 and the width becomes
        // 360. For 100x2000 the ratio is 20, the width clamps up to 128, the height clamps to 1080
        // and the width drops to 54, which is outside the width range, so null is returned.
        if (!heightRange.contains(newHeight)) {
            newHeight = heightRange.clamp(newHeight);
            int newWidth = (int) (newHeight / ratio);
            if (!widthRange.contains(newWidth)) {
                return null;
            } else {
                return new Pair<>(newWidth, newHeight);
            }
        } else {
            return new Pair<>(maxWidth, newHeight);
        }

    }
}
