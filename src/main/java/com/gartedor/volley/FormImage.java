package com.gartedor.volley;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;

public class FormImage {
	private Uri mImageUri;
	private String mMime;
	private String mName;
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

	public FormImage(String path, Context context, String imageName,
			boolean bitmpa) {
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
		byte[] bytes = baos.toByteArray();
		return bytes;
	}

	/**
	 * 获取图片，缩放到 maxWidth x maxHeigth
	 * 
	 * @param path
	 * @param maxWidth
	 * @param maxHeigth
	 * @return
	 */
	public static Bitmap GetBitmap(String path, int maxWidth, int maxHeigth) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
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
		opts.inSampleSize = (int) Math.max(scaleX, scaleY);
		WeakReference<Bitmap> weak = new WeakReference<Bitmap>(
				BitmapFactory.decodeFile(path, opts));
		Bitmap destBitmap = Bitmap.createScaledBitmap(weak.get(), maxWidth,
				maxHeigth, true);
		return destBitmap;
	}

}
