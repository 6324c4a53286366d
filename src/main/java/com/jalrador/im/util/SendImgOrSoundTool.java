/*
 * Turns a picked photo into the files an IM client sends, and also offers byte-level file and
 * bitmap helpers. createImageForIM drives the main path. It reads the EXIF rotation with
 * getDegree, and saveCompressBitmapToLocal makes sure the Wind/Image folder exists on external
 * storage. compressImageBySize then loads the bitmap through ImageCache, rotates it for 90 or 270
 * degrees, and lets compressImageByQuality write a JPEG of about 100 KB. createThumbnail writes a
 * small copy of that result, and the remaining methods are standalone helpers for copying, reading
 * and writing files, JPEG encoding, sample-size math and free-space checks.
 */
package com.jalrador.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import com.jalrador.im.cache.ImageCache;
import com.jalrador.im.ui.UIScreenInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SendImgOrSoundTool
{
    /**
     * Lazily created shared instance handed out by getInstance; the class has no instance fields,
     * so one object serves every caller.
     */
    private static SendImgOrSoundTool tool = null;

    private static int FREE_SD_SPACE_NEEDED_TO_CACHE = 1;
    /**
     * Divisor that turns the byte count in freeSpaceOnSd into kilobytes.
     */
    private static int KB = 1024;
    /**
     * Memory budget in bytes (2 MB) for one decoded bitmap at four bytes per pixel; loadLocalImage
     * raises the sample size when its estimate exceeds this.
     */
    public static int ONE_PICTURE_SIZE = 2 * 1024 * 1024;

    public static SendImgOrSoundTool getInstance()
    {
        if(tool == null) tool = new SendImgOrSoundTool();
        return tool;
    }

    /**
     * 得到本地图片的绝对路径（未实现，始终返回空字符串）。
     *
     * @param selectedImage 本地图片的URI。
     * @return 空字符串。
     */
    public  String getLoalImagePath(Uri selectedImage)
    {
        String[] filePathColumn = { "_data" };
        return "";
    }

    /**
     * 拷贝文件。
     *
     * @param fromFile 源文件。
     * @param toFile 目标文件。
     * @throws IOException
     */
    public void copyFile(File fromFile, File toFile) throws IOException
    {
        BufferedInputStream from = null;
        BufferedOutputStream to = null;
        try
        {
            from = new BufferedInputStream(new FileInputStream(fromFile));
            to = new BufferedOutputStream(new FileOutputStream(toFile));
            // Copies in 5 KB chunks; read returns -1 only at end of file, and the last chunk may
            // be shorter than the buffer, which is why only bytesRead bytes are written.
            byte[] buffer = new byte[5 * 1024];
            int bytesRead;
            while ((bytesRead = from.read(buffer)) != -1)
                to.write(buffer, 0, bytesRead);
            to.flush();
        }
        finally
        {
            // Both streams are closed even when reading or writing throws, and the IOException
            // still reaches the caller.
            if(from != null)
                from.close();
            if(to != null)
                to.close();
        }
    }

    /**
     * 将Bitmap保存至本地文件。
     *
     * @param filePath 文件路径。
     * @param bitmap 要保存的图片。
     * @return true表示保存成功，false表示保存失败。
     */
    public boolean saveBitmapToLocal(String filePath, Bitmap bitmap)
    {
        // Rejects a null bitmap or a null or empty path with false before touching the file
        // system.
        if(bitmap == null || filePath == null || filePath.equals(""))
            return false;
        File newfile = new File(filePath);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(newfile);
            // Always encodes as JPEG at quality 100 whatever the file name's extension; an
            // existing file at filePath is overwritten.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            return true;
        }
        catch(Exception e)
        {
            // Any failure, such as a missing parent directory, falls through to return false after
            // the stream is closed.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(fos != null)
                    fos.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 将数据保存至本地文件。
     *
     * @param filePath 文件路径。
     * @param bytes 要保存的数据流。
     */
    public void saveBitmapToLocal(String filePath, byte[] bytes)
    {
        // Null or empty data is ignored, so no file is created or truncated in that case.
        if(bytes == null || bytes.length == 0)
            return;
        File newfile = new File(filePath);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(newfile);
            // Writes the bytes exactly as given, with no image encoding; errors are only printed.
            fos.write(bytes);
            fos.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(fos != null)
                    fos.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void saveCompressBitmapToLocal(String srcPath, String desPath, int degree)
    {
        // Creates the fixed Wind/Image directory that createImageForIM uses for desPath; the
        // folder must exist before compressImageBySize opens its output stream, or that write
        // fails.
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Image/";
        File folder = new File(filePath);
        if (!folder.exists())
            folder.mkdirs();
        compressImageBySize(srcPath, desPath, degree);
    }

    /**
     * Decodes a file in two passes, first the bounds and then the pixels, with a sample size that
     * keeps the width near screen width and the memory within ONE_PICTURE_SIZE; it returns null
     * when the file is missing or unreadable or decoding fails.
     */
    private Bitmap loadLocalImage(String filename)
    {
        Bitmap bitmap = null;
        File file = new File(filename);
        if(file.exists() && file.canRead())
        {
            try
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The first pass fills only outWidth and outHeight, so no pixel memory is
                // allocated.
                options.inJustDecodeBounds = true;
                FileInputStream fis = new FileInputStream(file);
                BitmapFactory.decodeStream(fis, null, options);
                int tWidth, tHeight;
                tWidth = options.outWidth;
                tHeight = options.outHeight;
                int tInSampleSize = 1;
                // Halves until one more halving would fall to screen width or below; for 4000x3000
                // on a 1080-wide screen, 4000 becomes 2000 with sample 2, then 1000 is not above
                // 1080, so the loop stops at 2000x1500.
                while(tWidth / 2 > UIScreenInfo.getScreenWidth())
                {
                    tWidth /= 2;
                    tHeight /= 2;
                    tInSampleSize *= 2;
                }
                BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
                bmpFactoryOptions.inJustDecodeBounds = false;
                bmpFactoryOptions.inSampleSize = tInSampleSize;
                // Estimated bytes for the halved size; in the example 2000*1500*4 = 12,000,000,
                // which is above the 2,097,152 budget.
                int totalMem = tWidth * tHeight * 4;
                if(totalMem > ONE_PICTURE_SIZE)
                {
                    // Recomputes from the full size: 4000*3000*4/2097152 is 22 in integer
                    // division, its square root is about 4.69, and ceil gives 5.
                    tInSampleSize = (int)(Math.ceil(Math.sqrt(options.outWidth * options.outHeight * 4 / ONE_PICTURE_SIZE)));
                    int tNearest = 1;
                    // Up to 8 the value rounds up to a power of two (5 becomes 8); above 8 it
                    // rounds up to a multiple of 8 (11 becomes 16).
                    if(tInSampleSize <= 8)
                    {
                        while(tNearest < tInSampleSize) tNearest <<= 1;
                    }
                    else
                    {
                        tNearest = (tInSampleSize + 7) / 8 * 8;
                    }
                    bmpFactoryOptions.inSampleSize = tNearest;
                }
                // A fresh stream is opened because the bounds pass already consumed the first one.
                fis = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(fis, null, bmpFactoryOptions);
            }
            catch(Throwable e)
            {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 压缩图片至指定的文件大小。
     *
     * @param srcPath 原图片路径。
     * @param desPath 目标图片路径。
     * @param degree 旋转角度。
     */
    private void compressImageBySize(String srcPath, String desPath, int degree)
    {
        // Decoding goes through ImageCache, not this class's loadLocalImage; srcPath must point to
        // a decodable image because the result is used directly.
        Bitmap bitmap = ImageCache.getInstance().loadLocalImage(srcPath);
        // Only 90 and 270 produce a rotated copy; 0 and 180 are compressed as loaded.
        if(degree == 90 || degree == 270)
        {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            Bitmap rotatingbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap
                    .getHeight(), matrix, true);
            compressImageByQuality(rotatingbitmap, desPath);
            // The rotated copy is freed as soon as its JPEG is written.
            rotatingbitmap.recycle();
        }
        else 
            compressImageByQuality(bitmap, desPath);
        bitmap.recycle();
    }

    /**
     * 质量压缩至指定的文件大小。
     *
     * @param bitmap 图片。
     * @param filePath 目标图片路径。
     */
    private void compressImageByQuality(Bitmap bitmap, String filePath)
    {
        int options = 100;
        // Target size in KB; quality starts at 100 and drops by 5 per pass, and integer division
        // lets the loop stop only below 101*1024 = 103,424 bytes, so 150,000 bytes at quality 100
        // leads to a retry at 95.
        int SIZE = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while(baos.toByteArray().length / 1024 > SIZE)
        {    // 循环判断如果压缩后图片是否大于(KB),大于继续压缩 
            baos.reset(); // 重置baos即清空baos
            options -= 5;// 每次都减少5
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        // The file is written only after the loop, so it holds just the final encoding.
        File newfile = new File(filePath);
        FileOutputStream fos = null;
        try
        {
            fos = new FileOutputStream(newfile);
            fos.write(baos.toByteArray());
            fos.flush();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(fos != null)
                    fos.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the raw estimate from computeInitialSampleSize into a decoder-friendly value, a power
     * of two up to 8 or a multiple of 8 beyond that; an estimate of 3 becomes 4 and 12 becomes 16.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if(initialSize <= 8)
        {
            roundedSize = 1;
            while(roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        }
        else
            roundedSize = (initialSize + 7) / 8 * 8;
        return roundedSize;
    }

    /**
     * Picks a sample size from two limits, where -1 disables a limit: lowerBound keeps w*h within
     * maxNumOfPixels and upperBound keeps both sides at least minSideLength. For 4000x3000 with
     * 1,000,000 pixels and no side limit, lowerBound is ceil(sqrt(12)) = 4, upperBound is 128, and
     * the result is 4.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels)
    {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int)Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128 : (int)Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        // When the two limits conflict, the pixel limit wins.
        if(upperBound < lowerBound)
            return lowerBound;
        // With both limits set and no conflict, upperBound is returned, so the image shrinks as
        // far as the side limit allows.
        if((maxNumOfPixels == -1) && (minSideLength == -1))
            return 1;
        else if(minSideLength == -1)
            return lowerBound;
        else
            return upperBound;
    }

    /**
     * Returns null for a null or empty path or on any read error; an empty file gives an empty
     * array.
     */
    public byte[] readBytesFromFile(String filePath)
    {
        if(filePath == null || filePath.equals(""))
            return null;
        byte[] buffer = null;
        byte[] oneByte = new byte[1];
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(filePath);
            if(fis != null)
            {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads one byte per call until read returns -1 at end of file.
                while(fis.read(oneByte) > 0)
                    bos.write(oneByte);
                buffer = bos.toByteArray();
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(fis != null)
                    fis.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    /**
     * Writes the bytes as given with no check on the array; any exception, including one from a
     * null array, is printed and the stream is still closed.
     */
    public void saveFileToLocal(String filePath, byte[] bytes)
    {
        FileOutputStream fis = null;
        try
        {
            fis = new FileOutputStream(filePath);
            fis.write(bytes);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if(fis != null)
                    fis.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null bitmap; otherwise it returns a JPEG at quality 100 with no size
     * limit.
     */
    public byte[] getBytesByBitMap(Bitmap bitmap)
    {
        byte[] bytes = null;
        if(bitmap != null)
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            bytes = baos.toByteArray();
        }
        return bytes;
    }

    /**
     * Works like compressImageByQuality, but with a step of 2 and a size in KB chosen by the
     * caller; size 50 re-encodes at 98, 96 and so on until the data is below 51*1024 = 52,224
     * bytes. The bitmap must not be null.
     */
    public byte[] getBytesByBitMapWithCompress(Bitmap bitmap, int size)
    {
        int options = 100;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while(baos.toByteArray().length / 1024 > size)
        {    // 循环判断如果压缩后图片是否大于(KB),大于继续压缩 
            baos.reset(); // 重置baos即清空baos
            options -= 2;// 每次都减少2
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
        }
        byte[] bytes = baos.toByteArray();
        return bytes;
    }

    /**
     * 获取图片旋转的角度
     */
    public int getDegree(String srcPath)
    {
        // Returns 0 for an empty path, a read failure, a missing tag (read as -1) or any
        // orientation other than the three plain rotations, such as the mirrored ones.
        int degree = 0;
        if(srcPath == null || srcPath.equals(""))
            return degree;
        try
        {
            ExifInterface exifInterface = new ExifInterface(srcPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
            switch(orientation)
            {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                break;
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 创建缩略图。
     *
     * @param bigPath 大图路径。
     */
    public void createThumbnail(String bigPath)
    {
        // Decodes the whole image at full size; if the file cannot be decoded, no thumbnail is
        // made.
        Bitmap bitmTemp = BitmapFactory.decodeFile(bigPath);
        if(bitmTemp != null)
        {
            int width, height;
            // Fixes the height at 80 and scales the width with integer math, so 1600x1200 gives
            // 106; if width*height exceeds 16000, as 4000x1000 does with 320*80 = 25600, the width
            // is capped at 200 while the height stays 80.
            height = 80;
            width = bitmTemp.getWidth() * height / bitmTemp.getHeight();
            if(width * height > 16000)
                width = 200;
            Bitmap bmp = ThumbnailHelper.extractMiniThumb(bitmTemp, width, height, false);
            // Every "big" in the path becomes "small", so big_img_123 turns into small_img_123 in
            // the same folder.
            getInstance().saveBitmapToLocal(bigPath.replace("big", "small"), bmp);
            bmp.recycle();
        }
    }

    /**
     * 生成用于发送的压缩图片及其缩略图。
     *
     * @param imgPath 图片路径。
     * @return 压缩后的大图路径，路径为空时返回空字符串。
     */
    public String createImageForIM(String imgPath)
    {
        String fileName = "";
        if(imgPath == null || imgPath.equals(""))
            return fileName;
        // The name has no extension and carries the current time in milliseconds, so calls made at
        // different milliseconds write different files.
        fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Wind/Image/" +
                "big_img_" + System.currentTimeMillis();
        int degree = getDegree(imgPath);
        // Order matters: this step writes fileName, and createThumbnail reads that file back, so
        // the thumbnail shows the rotated, compressed image.
        saveCompressBitmapToLocal(imgPath, fileName, degree);
        createThumbnail(fileName);
        return fileName;
    }

    /**
     * 剩余存储空间。
     *
     * @return 剩余存储空间（KB）。
     */
    private long freeSpaceOnSd()
    {
        // Stays 0 when storage is not mounted, so hasEnoughSpace is false for any non-negative
        // request; 10,000 available blocks of 4096 bytes give 40,000 KB.
        double sdFreeMB = 0;
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            sdFreeMB = ((double)stat.getAvailableBlocks() * (double)stat.getBlockSize()) / KB;
        }
        return (long)sdFreeMB;
    }

    /**
     * 剩余存储空间是否充足。
     *
     * @param paramInt 需要的存储空间大小。
     * @return true表示是存储空间充足，false表示存储空间不足。
     */
    public boolean hasEnoughSpace(long paramInt)
    {
        // The comparison is strict, so needing exactly the free amount counts as not enough;
        // paramInt must be given in KB.
        return freeSpaceOnSd() > paramInt;
    }
}
