package eu.inmite.android.fw.utils;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ImageUtils {

	/**
	 * Efficiently loads a bitmap
	 * @param bitmapFile file to load
	 * @param optimalWidth min width
	 * @param optimalHeight min height
	 */
	public static Bitmap loadAndFastDownScaleBitmap(File bitmapFile, int optimalWidth, int optimalHeight) throws FileNotFoundException {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image, without loading it in memory
		// find the best scaling factor for the desired dimensions
		FileInputStream boundsInputStream = new FileInputStream(bitmapFile);
		try {
			BitmapFactory.decodeStream(boundsInputStream, null, bitmapOptions);
		} finally {
			IO.close(boundsInputStream);
		}

		int origWidth = bitmapOptions.outWidth;
		int origHeight = bitmapOptions.outHeight;
		int scaleFactor = 1;
		while (true) {
			// Halves both sides while each half still meets its minimum, so the decoded bitmap is
			// never smaller than the request. For example, 4000x3000 with a minimum of 800x600
			// stops at 1000x750 with scaleFactor 4. The loop ends only when a half falls below a
			// minimum, so both minimums must be positive.
			if (origWidth / 2 < optimalWidth || (origHeight / 2) < optimalHeight) {
				break;
			}
			origWidth /= 2;
			origHeight /= 2;
			scaleFactor *= 2;
		}

		// A fresh Options resets inJustDecodeBounds to false, so this pass decodes real pixels,
		// subsampled by scaleFactor.
		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = scaleFactor;
		// The bounds pass consumed the first stream, so the file is opened again.
		FileInputStream pictureInputStream = new FileInputStream(bitmapFile);
		try {
			return BitmapFactory.decodeStream(pictureInputStream, null, bitmapOptions);
		} finally {
			IO.close(pictureInputStream);
		}
	}

	/**
	 * Efficiently loads a bitmap from resolver
	 * @param resolver ContentResolver
	 * @param pictureUri File URI
	 * @param optimalWidth min width
	 * @param optimalHeight min height
	 */
	public static Bitmap loadAndFastDownScaleBitmap(ContentResolver resolver, Uri pictureUri, int optimalWidth, int optimalHeight) throws FileNotFoundException {

		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image, without loading it in memory
		// find the best scaling factor for the desired dimensions
		InputStream boundsInputStream = resolver.openInputStream(pictureUri);
		try {
			BitmapFactory.decodeStream(boundsInputStream, null, bitmapOptions);
		} finally {
			IO.close(boundsInputStream);
		}

		int origWidth = bitmapOptions.outWidth;
		int origHeight = bitmapOptions.outHeight;
		int scaleFactor = 1;
		while (true) {
			// Same halving rule as the File overload: the result keeps both sides at or above the
			// minimums.
			if (origWidth / 2 < optimalWidth || (origHeight / 2) < optimalHeight) {
				break;
			}
			origWidth /= 2;
			origHeight /= 2;
			scaleFactor *= 2;
		}

		bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = scaleFactor;
		// The resolver is asked for a second stream because the bounds pass consumed the first.
		InputStream pictureInputStream = resolver.openInputStream(pictureUri);
		try {
			return BitmapFactory.decodeStream(pictureInputStream, null, bitmapOptions);
		} finally {
			IO.close(pictureInputStream);
		}
	}

	/**
	 * Resizes the bitmap by keeping the aspect ratio inside bounding (square) envelope
	 */
	public static Bitmap resizeBitmapKeepAspectRation(Bitmap src, int targetEnvelopeSize) {
		return resizeBitmapKeepAspectRation(src, targetEnvelopeSize, targetEnvelopeSize);
	}

	/**
	 * Resizes the bitmap by keeping the aspect ratio inside bounding rectangular envelope
	 */
	public static Bitmap resizeBitmapKeepAspectRation(Bitmap src, int targetEnvelopeWidth, int targetEnvelopeHeight) {

		float aspectRatio = (float) src.getWidth() / (float) src.getHeight();
		float targetRatio = (float) targetEnvelopeWidth / (float) targetEnvelopeHeight;

		int newWidth, newHeight;
		// A source wider than the envelope is limited by width, otherwise by height. For example,
		// 400x200 into 100x100 gives ratio 2 > 1, so the result is 100x50.
		if (aspectRatio > targetRatio) {
			newWidth = targetEnvelopeWidth;
			newHeight = Math.round(targetEnvelopeWidth / aspectRatio);
		} else {
			newHeight = targetEnvelopeHeight;
			newWidth = Math.round(targetEnvelopeHeight * aspectRatio);
		}

		return Bitmap.createScaledBitmap(src, newWidth, newHeight, true);
	}
}
