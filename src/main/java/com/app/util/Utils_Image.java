/*
 * Turns image files, or an image URL, into saved JPEG files or Base64 strings, shrinking large
 * images first. Files over 200 KB are resized to at most 640 pixels wide: a bounds-only decode
 * reads the size, computeSampleSize picks a decode subsample, and createScaledBitmap reaches the
 * exact size. Smaller files go through decodeFile, which subsamples by powers of two toward 320
 * pixels. oom chains imageCompress, which writes a JPEG and returns its path, into bitmaptoString.
 * oom_2 and decodeBitmap encode PNG in memory without writing any file.
 */
package com.app.util;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils_Image {

	/**
	 * 下载网络图片并解码为Bitmap
	 * 
	 * @param url
	 *            图片地址
	 * @return 解码后的图片，失败时为null
	 */
	private Bitmap returnBitMap(String url) {
		// If the URL is malformed, null is returned before any connection is made.
		URL myFileUrl = null;
		// bitmap stays null if connecting or reading throws, so an IOException also yields null.
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			conn.setDoInput(true);
			conn.connect();

			InputStream is = conn.getInputStream();
			// decodeStream returns null when the response body is not a decodable image, and that
			// null reaches the caller unchanged.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Downloads the image at url and saves it as a full-quality JPEG. Returns the written path, or
	 * null when the download or decode produced no bitmap or the file could not be written.
	 */
	public String UrlPicSaveToDisk(String url) {
		// Starts empty, so the path written below is just File.separator plus the 14-digit
		// timestamp name and ".jpg".
		String newImgPath = "";
		Bitmap bitmap = returnBitMap(url);
		if (bitmap != null) {
			FileOutputStream fos;
			try {
				// The timestamp has one-second resolution, so two saves in the same second get the
				// same name and the later write replaces the earlier file.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
				Date dt = new Date();
				String picName = sdf.format(dt);
				newImgPath += File.separator + picName + ".jpg";
				fos = new FileOutputStream(newImgPath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				newImgPath = null;
			} catch (IOException e) {
				e.printStackTrace();
				newImgPath = null;
			} finally {
				// The bitmap is recycled in every case, including a failed write; the returned
				// path is null when writing failed.
				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		} else {
			newImgPath = null;
		}
		return newImgPath;
	}

	/**
	 * 图片压缩,宽度超过640时按比例缩小
	 * 
	 * @param imgPath
	 * @return 压缩后图片存储路径
	 */
	private static String imageCompress(String imgPath) {
		String newImgPath;
		// A null or empty path yields "", which differs from the null returned when decoding or
		// writing fails.
		if (imgPath == null || "".equals(imgPath)) {
			newImgPath = "";
		} else {
			File file = new File(imgPath);
			String imgFileName = file.getName();
			// Keeps the directory part with its trailing separator, e.g. "/sdcard/pics/a.jpg"
			// gives "/sdcard/pics/".
			newImgPath = imgPath.substring(0, imgPath.indexOf(imgFileName));

			// The division is integer, so anything under 205,824 bytes (200 × 1024 + 1024) counts
			// as small and its own path is returned untouched, as is the path of a missing file.
			if (!file.exists() || file.length() / 1024 <= 200) {
				newImgPath = imgPath;
			} else {
				// 获得图片的宽，高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Not to load bitmap into memory, but read its bounds
				options.inSampleSize = 1;
				// Bounds-only decoding fills outWidth and outHeight without allocating pixels; -1
				// means the file could not be read as an image.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);
				if (options.mCancel || options.outWidth == -1
						|| options.outHeight == -1) {
					newImgPath = "";
				} else {
					int originWidth = options.outWidth;
					int originHeight = options.outHeight;
					int size_x = 640;
					int dstWidth = originWidth;
					int dstHeight = originHeight;
					Log.i("TAG", "原始尺寸：" + dstWidth + "," + dstHeight);
					System.out.println("原始尺寸：" + dstWidth + "," + dstHeight);
					// Example: 1280×960 gives dstWidth 640 and dstHeight 640 × 960 / 1280 = 480.
					// The float product keeps the fraction until the final cast truncates it.
					if (originWidth > size_x) {
						dstWidth = size_x;
						dstHeight = (int) ((float) size_x * originHeight / originWidth);
					}
					System.out.println("压缩尺寸：" + dstWidth + "," + dstHeight);
					// For 1280×960 this is max(1280/640, 960/480) = 2, so the decoder already
					// returns about 640×480.
					options.inSampleSize = computeSampleSize(options, dstWidth,
							dstHeight);
					// The logging calls repeat computeSampleSize with the same arguments and have
					// no effect on options.
					Log.i("TAG",
							"computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					System.out
							.println("computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					// Must be cleared, or the second decode would again return only bounds;
					// inSampleSize set above is kept.
					options.inJustDecodeBounds = false;
					options.inDither = false;
					Log.i("TAG", "inSampleSize：" + options.inSampleSize);
					Bitmap sourceBitmap = BitmapFactory.decodeFile(imgPath,
							options);
					// A failed full decode returns null, not "".
					if (sourceBitmap == null) {
						return null;
					}
					// 缩放到指定宽高
					Bitmap targetBitmap = Bitmap.createScaledBitmap(
							sourceBitmap, dstWidth, dstHeight, false);
					if (targetBitmap != null) {
						FileOutputStream fos;
						try {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyyMMddHHmmss");
							Date dt = new Date();
							String picName = sdf.format(dt);
							// Appended to the source directory, so the new JPEG sits beside the
							// original, which is left in place.
							newImgPath += File.separator + picName + ".jpg";
							fos = new FileOutputStream(newImgPath);
							targetBitmap.compress(Bitmap.CompressFormat.JPEG,
									100, fos);
							fos.flush();
							fos.close();
						} catch (FileNotFoundException e) {
							e.printStackTrace();
							newImgPath = null;
						} catch (IOException e) {
							e.printStackTrace();
							newImgPath = null;
						} finally {
							// Both bitmaps are recycled after the write, whether it succeeded or
							// threw.
							if (!sourceBitmap.isRecycled()) {
								sourceBitmap.recycle();
							}
							if (!targetBitmap.isRecycled()) {
								targetBitmap.recycle();
							}
						}
					} else {
						if (!sourceBitmap.isRecycled()) {
							sourceBitmap.recycle();
						}
						if (!targetBitmap.isRecycled()) {
							targetBitmap.recycle();
						}
						newImgPath = null;
					}
				}
			}
		}
		return newImgPath;
	}


	/*
	 * 选择合适的图片压缩比例
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int target_width, int target_height) {
		int w = options.outWidth;
		int h = options.outHeight;
		// Integer ratios per side; taking the larger one subsamples by the tighter side. The
		// decoder rounds a non-power-of-two value down, so 3 acts as 2, and createScaledBitmap
		// then supplies the exact size.
		int candidateW = w / target_width;
		int candidateH = h / target_height;
		int candidate = Math.max(candidateW, candidateH);

		// Happens when the target is larger than the source on both sides; 1 means no subsampling.
		if (candidate == 0) {
			return 1;
		}
		return candidate;
	}

	@SuppressLint("NewApi")
	private static String bitmaptoString(String path) {
		// decodeFile returns null when the file is missing, and null is then returned.
		Bitmap bitmap = path == null ? null : decodeFile(path);
		String string = null;
		if (bitmap == null) {
			return null;
		}

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// Re-encodes as quality-100 JPEG, so the Base64 is of fresh JPEG bytes, not of the file's
		// own bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		bitmap.recycle();
		// Base64.DEFAULT wraps its output with line breaks; callers receive a multi-line string.
		string = Base64.encodeToString(bytes, Base64.DEFAULT);
		try {
			bStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Decodes with a power-of-two sample size, keeping each side near or above 320 when possible,
	 * and uses RGB_565 to halve memory per pixel. Returns null when the file is missing, unreadable
	 * or not a decodable image.
	 */
	public static Bitmap decodeFile(String path) {
		// Both IO exceptions are swallowed, so any failure leaves b null.
		Bitmap b = null;
		try {
			File f = new File(path);
			// BitmapFactory.Options动态设置位图属性
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			// The bounds pass consumes this stream, which is why a second stream is opened for the
			// real decode.
			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int width_tmp = o.outWidth, height_tmp = o.outHeight;
			int scale = 1;
			// Halves while both halved sides stay above 320. Example: 2000×1500 → 1000×750 (scale
			// 2) → 500×375 (scale 4); 250×187 would fail, so scale is 4. An unreadable file gives
			// -1 sides and scale 1.
			while (true) {
				if (width_tmp / 2 > 320 && height_tmp / 2 > 320) {
					width_tmp /= 2;
					height_tmp /= 2;
					scale *= 2;
				} else {
					break;
				}
			}

			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			// RGB_565 uses 2 bytes per pixel and has no alpha channel.
			o2.inPreferredConfig = Bitmap.Config.RGB_565;
			o2.inPurgeable = true;
			o2.inInputShareable = true;
			FileInputStream fis2 = new FileInputStream(path);
			b = BitmapFactory.decodeStream(fis2, null, o2);
			fis2.close();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * For a small or missing file imageCompress returns the input path, so decodeFile alone does
	 * the shrinking. A null path becomes "", which in turn yields null.
	 */
	public static String oom(String path) {
		return bitmaptoString(imageCompress(path));
	}

	public static String oom_2(String imgPath) {
		String newImgPath;
		// Null or empty input returns "" through the final return, while decode failures below
		// return null.
		if (imgPath == null || "".equals(imgPath)) {
			newImgPath = "";
		} else {
			File file = new File(imgPath);
			String imgFileName = file.getName();
			newImgPath = imgPath.substring(0, imgPath.indexOf(imgFileName));

			if (!file.exists() || file.length() / 1024 <= 200) {
				Bitmap b = decodeFile(imgPath);
				if (b == null) {
					return null;
				}
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				// PNG is lossless and ignores the quality argument; the bytes are copied out
				// before recycle, so recycling is done after.
				b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
				byte[] bytes = bStream.toByteArray();
				b.recycle();
				String string = Base64.encodeToString(bytes, Base64.DEFAULT);
				try {
					bStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return string;
			} else {
				// 获得图片的宽，高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Not to load bitmap into memory, but read its bounds
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);
				if (options.mCancel || options.outWidth == -1
						|| options.outHeight == -1) {
					// Unreadable bounds fall through to the final return with "".
					newImgPath = "";
				} else {
					int originWidth = options.outWidth;
					int originHeight = options.outHeight;
					int size_x = 640;
					int dstWidth = originWidth;
					int dstHeight = originHeight;
					Log.i("TAG", "原始尺寸：" + dstWidth + "," + dstHeight);
					System.out.println("原始尺寸：" + dstWidth + "," + dstHeight);
					if (originWidth > size_x) {
						dstWidth = size_x;
						dstHeight = (int) ((float) size_x * originHeight / originWidth);
					}
					System.out.println("压缩尺寸：" + dstWidth + "," + dstHeight);
					options.inSampleSize = computeSampleSize(options, dstWidth,
							dstHeight);
					Log.i("TAG",
							"computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					System.out
							.println("computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					options.inJustDecodeBounds = false;
					options.inDither = false;
					Log.i("TAG", "inSampleSize：" + options.inSampleSize);
					Bitmap sourceBitmap = BitmapFactory.decodeFile(imgPath,
							options);
					if (sourceBitmap == null) {
						return null;
					}
					// 缩放到指定宽高
					Bitmap b = Bitmap.createScaledBitmap(sourceBitmap,
							dstWidth, dstHeight, false);
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
					byte[] bytes = bStream.toByteArray();
					b.recycle();
					String string = Base64.encodeToString(bytes,
							Base64.DEFAULT);
					try {
						bStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return string;
				}
			}
		}
		return newImgPath;
	}

	/**
	 * Like oom_2, but bUseRaw forces the decodeFile path.
	 */
	public static String decodeBitmap(String imgPath, boolean bUseRaw) {
		String newImgPath;
		if (imgPath == null || "".equals(imgPath)) {
			newImgPath = "";
		} else {
			File file = new File(imgPath);
			String imgFileName = file.getName();
			newImgPath = imgPath.substring(0, imgPath.indexOf(imgFileName));

			// bUseRaw sends even large files through decodeFile, giving power-of-two subsampling
			// near 320 instead of the 640-wide resize.
			if (!file.exists() || file.length() / 1024 <= 200 || bUseRaw) {
				Bitmap b = decodeFile(imgPath);
				if (b == null) {
					return null;
				}
				ByteArrayOutputStream bStream = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
				// toByteArray copies the buffer, so encoding happens before recycle and the string
				// does not depend on the bitmap afterwards.
				String string = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
				b.recycle();
				try {
					bStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return string;
			} else {
				// 获得图片的宽，高
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Not to load bitmap into memory, but read its bounds
				options.inSampleSize = 1;
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(imgPath, options);
				if (options.mCancel || options.outWidth == -1
						|| options.outHeight == -1) {
					newImgPath = "";
				} else {
					int originWidth = options.outWidth;
					int originHeight = options.outHeight;
					int size_x = 640;
					int dstWidth = originWidth;
					int dstHeight = originHeight;
					Log.i("TAG", "原始尺寸：" + dstWidth + "," + dstHeight);
					System.out.println("原始尺寸：" + dstWidth + "," + dstHeight);
					if (originWidth > size_x) {
						dstWidth = size_x;
						dstHeight = (int) ((float) size_x * originHeight / originWidth);
					}
					System.out.println("压缩尺寸：" + dstWidth + "," + dstHeight);
					options.inSampleSize = computeSampleSize(options, dstWidth,
							dstHeight);
					Log.i("TAG",
							"computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					System.out
							.println("computeSampleSize(options, dstWidth,dstHeight)="
									+ computeSampleSize(options, dstWidth,
											dstHeight));
					options.inJustDecodeBounds = false;
					options.inDither = false;
					Log.i("TAG", "inSampleSize：" + options.inSampleSize);
					Bitmap sourceBitmap = BitmapFactory.decodeFile(imgPath,
							options);
					if (sourceBitmap == null) {
						return null;
					}
					// 缩放到指定宽高
					Bitmap b = Bitmap.createScaledBitmap(sourceBitmap,
							dstWidth, dstHeight, false);
					ByteArrayOutputStream bStream = new ByteArrayOutputStream();
					b.compress(Bitmap.CompressFormat.PNG, 100, bStream);
					
					// Encodes the PNG bytes of the scaled bitmap, not the original file.
					String string = Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
					b.recycle();
					try {
						bStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return string;
				}
			}
		}
		// Reached only for null or empty input or unreadable bounds, and is "" in each case.
		return newImgPath;
	}
}
