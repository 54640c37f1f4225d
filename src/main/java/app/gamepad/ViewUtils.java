/*
 * Static helpers that turn layout size strings into pixels using the shared scale and baseSize.
 * They also load drawables by resource name through a lazily created, process-wide bitmap cache.
 */
package app.gamepad;

import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.component.utils.LogUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ViewUtils {
	/**
	 * Multiplier from design units to pixels. It starts at 0, so it must be set before
	 * scaleToPixels gives useful results.
	 */
	public static float scale;
	public static float baseSize;
	public static Bitmap loadBitmap(View view, String name)
	{
		if (bitmapCache == null)
		{
			bitmapCache = new HashMap<String, Bitmap>();
		}
		Bitmap bitmap = null;
		if (name != null && name.length() >= 1)
		{
			if (bitmapCache.containsKey(name))
			{
				return bitmapCache.get(name);
			}
			else
			{
				ApplicationInfo applicationInfo = view.getContext().getApplicationInfo();
				int resid = view.getResources().getIdentifier(name, "drawable", applicationInfo.packageName);
				// getIdentifier returns 0 when no drawable with that name exists.
				if (resid == 0)
				{
					return null;
				}
				try {
					bitmap = BitmapFactory.decodeResource(view.getResources(), resid);
					if (bitmap != null)
					{
						// Only bitmaps wider than one pixel are cached, so a one-pixel-wide decode
						// is still returned but is decoded again on the next call.
						if (bitmap.getWidth() > 1)
						{
							bitmapCache.put(name, bitmap);
						}
					}
				}catch (NullPointerException e){
					LogUtils.e("EditUtil", "decode bitmap failed:" + e);
				}
			}
		}
		return bitmap;
	}
	public static Map<String, Bitmap> bitmapCache = null;

	public static float parseSize(String sizeStr, float refScreenPixels)
	{
		float size = 0.0f;
		if (sizeStr != null && sizeStr.length() >= 1)
		{
			int isPercent = 0;
			if (sizeStr.endsWith("%"))
			{
				isPercent = 1;
				sizeStr = sizeStr.substring(0, sizeStr.length() - 1);
			}
			size = Float.parseFloat(sizeStr);
			// A percent value is multiplied as is, not divided by 100, so "0.5%" of 1000 pixels
			// gives 500. Plain numbers are truncated to int and scaled, so "100" at scale 1.5
			// gives 150.
			if (isPercent != 0)
			{
				size *= refScreenPixels;
			}
			else
			{
				size = ViewUtils.scaleToPixels((int)size);
			}
			// A negative result counts back from the reference. For example, "-0.1%" with 1000
			// pixels gives -100, which becomes 900.
			if (size < -0.00001F) { size += refScreenPixels; }
		}
		return size;
	}

	public static int scaleToPixels(int value) {
		return (int)(value * scale);
	}

	public static int toPixels(String size) {
		return (int) parseSize(size, baseSize);
	}

	public static String formatPercent(float operationSize) {
		return String.format(Locale.CHINA, "%.4f%%", operationSize);
	}
}
