/*
 * Supplies one image file in the shape of a named upload entry. A constructor decodes the file at
 * the given path into a Bitmap, either bounded to 1000 by 1000 through GetBitmap or at full size.
 * The getters then give a fixed part name and MIME type, a file name built from the image name,
 * and the bitmap's JPEG bytes. The bitmap is set once, so getValue needs a constructor that
 * decoded successfully.
 */
package com.gartedor.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

public class FormImage {
	private Uri mImageUri;
	private String mMime;
	private String mName;
	/**
	 * Null when the path was null or the file could not be decoded; getValue needs it non-null.
	 */
	private Bitmap mBitmap = null;
	private String mImageName;

	public FormImage(String path, Context context, String imageName) {

		if (path != null) {
			mBitmap = GetBitmap(path, 1000, 1000);
			mImageName = imageName;
		} else {
			mBitmap = null;
		}

	}

	/**
	 * The boolean only selects this overload; its value is never read, and the file is decoded at
	 * its full size.
	 */
	public FormImage(String path, Context context, String imageName,
			boolean unscaled) {
		if (path != null) {
			mBitmap = BitmapFactory.decodeFile(path);
			mImageName = imageName;
		} else {
			mBitmap = null;
		}

	}

	public String getMime() {
		return "image/jpeg";
	}

	public String getName() {
		return "photo";
	}

	public String getFileName() {
		return mImageName + ".png";
	}

	public byte[] getValue() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * 获取图片，按原比例缩小到 maxWidth x maxHeigth 以内（不放大）；无法解码时返回 null
	 * 
	 * @param path
	 * @param maxWidth
	 * @param maxHeigth
	 * @return
	 */
	public static Bitmap GetBitmap(String path, int maxWidth, int maxHeigth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only reads the dimensions, without allocating pixels; both are -1 when
		// the file cannot be decoded.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		BitmapFactory.decodeFile(path, opts);
		int srcWidth = opts.outWidth;
		int srcHeight = opts.outHeight;
		// 缩放比例
		float scaleX = 0.0F;
		float scaleY;
		if (srcWidth <= maxWidth && srcHeight <= maxHeigth) {
			scaleY = 0.0F;
		} else {
			scaleX = (float) srcWidth / maxWidth;
			scaleY = (float) srcHeight / maxHeigth;
		}

		opts.inJustDecodeBounds = false;
		// For a 3000x2000 source with 1000x1000 bounds: scaleX 3, scaleY 2, so the sample size is
		// 3, which the decoder rounds down to the power of two 2, giving 1500x1000.
		opts.inSampleSize = (int) Math.max(scaleX, scaleY);
		Bitmap srcBitmap = BitmapFactory.decodeFile(path, opts);
		if (srcBitmap == null) {
			return null;
		}
		// Sampling only shrinks by whole factors, so this step finishes the fit: min(1000/1500,
		// 1000/1000) turns 1500x1000 into 1000x667. Capping at 1 keeps small images from being
		// enlarged.
		float scale = Math.min(1.0F, Math.min((float) maxWidth / srcBitmap.getWidth(),
				(float) maxHeigth / srcBitmap.getHeight()));
		return Bitmap.createScaledBitmap(srcBitmap,
				Math.round(srcBitmap.getWidth() * scale),
				Math.round(srcBitmap.getHeight() * scale), true);
	}

}
