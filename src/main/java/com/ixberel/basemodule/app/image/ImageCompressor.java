/*
 * Compresses a fixed list of image files into a cache directory in the background and adds a
 * watermark to most outputs. A caller builds an instance with create, which also stores it as the
 * static instance, then calls compress with an output-name prefix and a CompressCallback. An
 * AsyncTask then runs compressFile or thumbnailFile on each source file, collects the output paths
 * in a list held by the instance, and reports a status code back on the main thread. Target sizes
 * come from the image's short-to-long side ratio. Each image is sample-decoded, rotated by its
 * EXIF angle, watermarked and written as JPEG, with quality lowered until it fits a kilobyte
 * limit. release is to be called afterwards to cancel the task, drop the lists and delete the
 * files in the cache directory.
 */
package com.ixberel.basemodule.app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixberel.storage.AppHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageCompressor
{
    /**
     * SUCCESS：成功
     * FAILED_UNKNOWN：压缩数量与源文件数量不一致
     * FAILED_THROWE：发现异常
     * FAILED_CANCEL：被取消压缩
     */
    private static final int SUCCESS = 1;
    /**
     * Callers receive these raw numbers through onFailure, since the constants themselves are
     * private.
     */
    private static final int FAILED_UNKNOWN = 2;
    private static final int FAILED_THROWE = 3;
    private static final int FAILED_CANCEL = 4;

    /**
     * Holds the compressor built by the latest create call; each create replaces it and release
     * sets it back to null.
     */
    private static ImageCompressor instance = null;
    /**
     * Filled once by the constructor; every compress run walks this whole list.
     */
    private List<File> sourceFiles; //存放源文件
    /**
     * Each run appends here without clearing, and this same list object is handed to onSuccess.
     */
    private List<String> outputPaths; //存放输出文件
    /**
     * Outputs are written directly inside this directory, and release deletes the files in it.
     */
    private File cacheDir; //缓存目录
    /**
     * Only the latest task is kept, so release can cancel only that one.
     */
    private CompressTask compressTask;
    /**
     * Drawable resource used when the rotated bitmap is at most 850 px wide, and always used by
     * saveWithWatermark.
     */
    private int watermarkRes;

    private Context context;
    /**
     * Used instead of watermarkRes when the rotated bitmap is wider than 850 px.
     */
    private int largeWatermarkRes;
    /**
     * True selects compressFile's ratio-based sizing; false selects thumbnailFile's fixed caps.
     */
    private boolean compressMode;

    private ImageCompressor(Context context, List<String> sourcePaths, int largeWatermarkRes, int watermarkRes, boolean compressMode)
    {
        this.context = context;
        this.largeWatermarkRes = largeWatermarkRes;
        this.watermarkRes = watermarkRes;

        sourceFiles = new ArrayList<>();
        outputPaths = new ArrayList<>();
        // Paths are wrapped without checking that they exist; a null or empty list leaves
        // sourceFiles empty, and a later run then reports SUCCESS with no outputs.
        if (sourcePaths != null && sourcePaths.size() > 0)
        {
            for (String path : sourcePaths)
            {
                sourceFiles.add(new File(path));
            }
        }

        if (cacheDir == null)
        {
            try
            {
                // Resolves to <external storage>/ExampleApp/ExampleModule/DataCache/, the same
                // directory for every instance.
                cacheDir = new File(AppHelper.buildPath("ExampleModule", "DataCache"));
            } catch (Exception e)
            {
                e.printStackTrace();
                return;
            }
        }

        if (!cacheDir.exists())
        {
            // The mkdirs result is not checked; saveBitmap and saveBitmapLimited create the parent
            // again if it is missing.
            cacheDir.mkdirs();
        }
        this.compressMode = compressMode;
    }

    public static ImageCompressor create(Context context, List<String> sourcePaths, int largeWatermarkRes, int watermarkRes, boolean compressMode)
    {
        // Any earlier compressor is replaced without being released.
        instance = new ImageCompressor(context, sourcePaths, largeWatermarkRes, watermarkRes, compressMode);
        return instance;
    }

    public static ImageCompressor getInstance()
    {
        // Null before the first create and after release.
        return instance;
    }

    public void compress(String path, CompressCallback callback)
    {
        // path becomes the output file-name prefix, not a source. AsyncTask must be executed from
        // the main thread and runs only once, so a new task is made for each call.
        compressTask = new CompressTask(path, callback);
        compressTask.execute();
    }

    /**
     * 根据图片的长短边比例和尺寸压缩，并添加水印
     *
     * @param sourceFile 源文件
     * @param prefix     输出文件名前缀
     * @return 压缩后的文件
     */
    private File compressFile(File sourceFile, String prefix) throws Exception
    {
        //1、文件路径
        String tempImageName = !TextUtils.isEmpty(prefix) ? prefix : randomSuffix() + "";
        // With prefix "img" the name is "img_<millis>"; an empty prefix uses a random 1000–9999
        // number instead, and no file extension is added.
        tempImageName += "_" + System.currentTimeMillis();

        String path = cacheDir.getAbsolutePath() + File.separator + tempImageName;

        String originalImagePath = sourceFile.getAbsolutePath();
        // The angle is applied only after decoding, so the sizes below are those of the stored,
        // unrotated pixels.
        int degree = readRotation(originalImagePath);
        // getImageSize decodes only the header, and it does so once for each dimension.
        int oriWidth = getImageSize(originalImagePath)[0];
        int oriHeight = getImageSize(originalImagePath)[1];

        // Odd sides are rounded up to even, e.g. 1001x750 becomes 1002x750.
        int standWidth = oriWidth % 2 == 1 ? oriWidth + 1 : oriWidth;
        int standHeight = oriHeight % 2 == 1 ? oriHeight + 1 : oriHeight;

        int oriShort = standWidth > standHeight ? standHeight : standWidth;
        int oriLong = standWidth > standHeight ? standWidth : standHeight;
        // Short side over long side, so for a readable image it lies in (0, 1] whatever the
        // orientation.
        double oriScale = (oriShort / (double) oriLong);
        int compressWidth;
        int compressHeight;
        double compressKb;

        // Near-square band, ratio above 0.5625, e.g. a 3:4 photo at 0.75.
        if (oriScale <= 1 && oriScale > 0.5625)
        {
            if (oriLong < 1664)
            {
                // Under 150 KB (length / 1024 truncates, so up to 153,599 bytes) the image is only
                // rotated, watermarked and saved at quality 100, with no size limit.
                if (sourceFile.length() / 1024 < 150)
                {
                    return saveWithWatermark(originalImagePath, path, standWidth, standHeight, degree);
                } else
                {
                    compressWidth = standWidth;
                    compressHeight = standHeight;
                    // The limit scales with pixel count against 1664x1664 at 150 KB, with a floor
                    // of 60; e.g. 1200x900 gives 1,080,000 / 2,768,896 × 150 ≈ 58.5, which is
                    // raised to 60.
                    compressKb = (compressWidth * compressHeight) / Math.pow(1664, 2) * 150;
                    if (compressKb < 60) compressKb = 60;
                }
            } else if (oriLong >= 1664 && oriLong < 4990)
            {
                // 缩放后的短边作为宽、长边作为高
                compressWidth = oriShort / 2;
                compressHeight = oriLong / 2;
                // E.g. 3000x4000 becomes 1500x2000 with 3,000,000 / 6,225,025 × 300 ≈ 144.6 KB.
                compressKb = (compressWidth * compressHeight) / Math.pow(2495, 2) * 300;
                if (compressKb < 60) compressKb = 60;
            } else if (oriLong >= 4990 && oriLong < 10240)
            {
                // A quarter of each side with a 100 KB floor, e.g. 6000x8000 becomes 1500x2000 at
                // 3,000,000 / 6,553,600 × 300 ≈ 137 KB.
                compressWidth = oriShort / 4;
                compressHeight = oriLong / 4;
                compressKb = (compressWidth * compressHeight) / Math.pow(2560, 2) * 300;
                if (compressKb < 100) compressKb = 100;
            } else
            {
                // Here divide is long / 1280 rounded down, at least 8; e.g. 12000x16000 gives 12
                // and 1000x1333, whose ≈ 61 KB is raised to 100.
                int divide = oriLong / 1280 == 0 ? 1 : oriLong / 1280;
                compressWidth = oriShort / divide;
                compressHeight = oriLong / divide;
                compressKb = (compressWidth * compressHeight) / Math.pow(2560, 2) * 300;
                if (compressKb < 100) compressKb = 100;
            }
        } else if (oriScale <= 0.5625 && oriScale > 0.5)
        {
            // A small image in this band (long side under 1280, under 200 KB) is returned as the
            // source file itself: no copy, rotation or watermark, and its original path goes into
            // outputPaths.
            if (oriLong < 1280 && (sourceFile.length() / 1024 < 200))
            {
                return sourceFile;
            } else
            {
                // E.g. 1080x1920 keeps divide 1 and gets 2,073,600 / 3,686,400 × 400 = 225 KB.
                int divide = oriLong / 1280 == 0 ? 1 : oriLong / 1280;
                compressWidth = oriShort / divide;
                compressHeight = oriLong / divide;
                compressKb = (compressWidth * compressHeight) / 3686400.0 * 400;
                if (compressKb < 100) compressKb = 100;
            }
        } else
        {
            // 1280 / oriScale is the long side a 1280 short side would have, so divide equals
            // ceil(short / 1280); e.g. 1000x3000 gives ceil(3000 / 3840) = 1 and 3,000,000 /
            // 4,915,200 × 500 ≈ 305 KB.
            int divide = (int) Math.ceil(oriLong / (1280.0 / oriScale));
            compressWidth = oriShort / divide;
            compressHeight = oriLong / divide;
            compressKb = (compressWidth * compressHeight) / (1280.0 / oriScale * 1280) * 500;
            if (compressKb < 100) compressKb = 100;
        }
        // The KB limit is truncated to long, and the dimensions only guide sampling, so the output
        // need not match them exactly.
        return compressWithWatermark(originalImagePath, path, compressWidth, compressHeight, degree, (long) compressKb);
    }


    /**
     * 按固定的尺寸上限压缩，并添加水印
     */
    private File thumbnailFile(File sourceFile, String prefix) throws Exception
    {
        String tempImageName = !TextUtils.isEmpty(prefix) ? prefix : (randomSuffix() + "");
        tempImageName += "_" + System.currentTimeMillis();

        String path = cacheDir.getAbsolutePath() + File.separator + tempImageName;

        String originalImagePath = sourceFile.getAbsolutePath();
        // One fifth of the source byte length stays the limit only in the narrow branches; the
        // near-square branches replace it with 60.
        long compressKb = sourceFile.length() / 5;
        long minKb = 60;
        long maxKb = 0;

        int degree = readRotation(originalImagePath);
        int compressWidth = 0;
        int compressHeight = 0;
        int[] size = getImageSize(originalImagePath);

        // Width ≤ height: the near-square case caps the short side at 1280, and the narrow case
        // caps the long side at 720.
        if (size[0] <= size[1])
        {
            double scale = (size[0] / (double) size[1]);
            if (scale <= 1 && scale > 0.5625)
            {
                // E.g. 3000x4000 becomes 1280x1706 with a 60 KB limit; integer division truncates
                // the computed side.
                compressWidth = (size[0] > 1280 ? 1280 : size[0]);
                compressHeight = (compressWidth * size[1] / size[0]);
                compressKb = minKb;
            } else if (scale <= 0.5625)
            {
                // E.g. 1080x1920 becomes 405x720.
                compressHeight = (size[1] > 720 ? 720 : size[1]);
                compressWidth = (compressHeight * size[0] / size[1]);
            } else
            {
                compressKb = maxKb;
            }

        } else
        {
            // Landscape applies the same caps with the axes swapped, e.g. 4000x3000 becomes
            // 1706x1280 and 1920x1080 becomes 720x405.
            double scale = (size[1] / (double) size[0]);
            if (scale <= 1 && scale > 0.5625)
            {
                compressHeight = (size[1] > 1280 ? 1280 : size[1]);
                compressWidth = (compressHeight * size[0] / size[1]);
                compressKb = minKb;
            } else if (scale <= 0.5625)
            {
                compressWidth = (size[0] > 720 ? 720 : size[0]);
                compressHeight = (compressWidth * size[1] / size[0]);
            } else
            {
                compressKb = maxKb;
            }
        }
        return compressWithWatermark(originalImagePath, path, compressWidth, compressHeight, degree, compressKb);
    }

    /**
     * 获取旋转角度
     */
    private int readRotation(String filePath)
    {
        // Only the three pure rotation tags map to angles; normal, missing and mirrored
        // orientations and an unreadable file all give 0.
        int degree = 0;
        try
        {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation)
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
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 获取指定图片的尺寸
     */
    public int[] getImageSize(String imagePath)
    {
        int[] res = new int[2];
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels; if decoding fails, BitmapFactory reports -1
        // for both sides.
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(imagePath, options);
        res[0] = options.outWidth;
        res[1] = options.outHeight;
        return res;
    }

    /**
     * 按指定尺寸采样解码本地图片，可以解决部分大分辩率图片OOM问题
     *
     * @param reqWidth  要显示的图像大小
     * @param reqHeight 要显示的图像大小
     */
    private Bitmap decodeSampled(String imageUri, int reqWidth, int reqHeight)
    {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Calculate inSampleSize
        BitmapFactory.decodeFile(imageUri, options);

        // 此时 options.outHeight 和 options.outWidth 存放着图像实际的尺寸，可据此计算 options.inSampleSize 的值
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth)
        {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth)
            {
                inSampleSize *= 2;
            }
        }

        // 图像实际的尺寸，设置 inSampleSize=... 以调用 inSampleSize 压缩图像至合适大小，再将 inJustDecodeBounds 设为 false
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;

        //这里采用高和宽的最大缩放因子来计算缩放比例
        int widthSampleSize = (int) Math.ceil((float) options.outHeight / (float) reqHeight);
        int heightSampleSize = (int) Math.ceil((float) options.outWidth / (float) reqWidth);
        if (widthSampleSize > 1 || heightSampleSize > 1)
        {
            //取最大缩放
            if (widthSampleSize > heightSampleSize)
            {
                options.inSampleSize = widthSampleSize;
            } else
            {
                options.inSampleSize = heightSampleSize;
            }
        }
        options.inJustDecodeBounds = false;
        // Null when the file can't be decoded; rotateBitmap then throws, and compressAll turns
        // that into FAILED_THROWE.
        return BitmapFactory.decodeFile(imageUri, options);
    }

    /**
     * 将图片添加水印并压缩长宽
     *
     * @param oldPath    原始文件路径
     * @param newPath    新的文件路径
     * @param newWidth   输出图像的分辨率
     * @param newHeight  输出图像的分辨率
     * @param maxBitSize 最大图片压缩大小
     */
    private File compressWithWatermark(String oldPath, String newPath, int newWidth, int newHeight, int degree, long maxBitSize)
    {
        //避免OOM改进
        Bitmap watermarkBitmap, bitmap = decodeSampled(oldPath, newWidth, newHeight);
        // Rotation comes before the width check, so an EXIF-rotated portrait is judged by its
        // upright width.
        bitmap = rotateBitmap(degree, bitmap);
        if (bitmap.getWidth() > 850)
        {
            watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), largeWatermarkRes);
        } else
        {
            watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), watermarkRes);
        }

        bitmap = Watermark.addWatermark(bitmap, watermarkBitmap);

        // The main bitmap is not freed here; saveBitmapLimited recycles it after encoding.
        if (watermarkBitmap != null && !watermarkBitmap.isRecycled())
        {
            watermarkBitmap.recycle();
        }
        return saveBitmapLimited(newPath, bitmap, maxBitSize);
    }

    /**
     * 将图片添加水印
     *
     * @param oldPath   原始文件路径
     * @param newPath   新的文件路径
     * @param newWidth  输出图像的分辨率
     * @param newHeight 输出图像的分辨率
     */
    private File saveWithWatermark(String oldPath, String newPath, int newWidth, int newHeight, int degree)
    {
        Bitmap watermarkBitmap;
        // Decodes at full resolution with no sampling; compressFile sends here only images whose
        // long side is under 1664 and that are under 150 KB.
        Bitmap bitmap = BitmapFactory.decodeFile(oldPath);
        bitmap = rotateBitmap(degree, bitmap);
        // Always uses watermarkRes, whatever the image width.
        watermarkBitmap = BitmapFactory.decodeResource(context.getResources(), watermarkRes);

        bitmap = Watermark.addWatermark(bitmap, watermarkBitmap);

        if (watermarkBitmap != null && !watermarkBitmap.isRecycled())
        {
            watermarkBitmap.recycle();
        }
        return saveBitmap(newPath, bitmap);
    }

    /**
     * 保存位图
     *
     * @param newPath 新的文件路径
     * @param bitmap  目标位图
     */
    private File saveBitmap(String newPath, Bitmap bitmap)
    {
        File targetFile = new File(newPath);
        if (targetFile.exists())
        {
            targetFile.delete();
        }

        // The parent is the text before the last "/"; null is returned when that directory can't
        // be created.
        File newFile = new File(newPath.substring(0, newPath.lastIndexOf("/")));
        if (newFile.exists() || newFile.mkdirs())
        {
            FileOutputStream fos;
            try
            {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 100;
                // Encodes once at quality 100 with no size limit, then recycles the bitmap, so the
                // caller must not use it afterwards.
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                bitmap.recycle();
                fos = new FileOutputStream(newPath);
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
                baos.close();
            } catch (IOException ex)
            {
                ex.printStackTrace();
            }
            // A File for the path is returned even when writing threw, so a caught IOException is
            // visible only in the log.
            return new File(newPath);
        } else
        {
            return null;
        }
    }


    /**
     * 调整图片方向
     *
     * @param angle 图片旋转角度
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap)
    {
        Matrix matrix = new Matrix();
        // postRotate turns clockwise by angle degrees; with filtering on, createBitmap smooths the
        // result and may return the source itself when nothing changes.
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存位图，逐步降低质量直到不超过最大容量
     *
     * @param newPath      新的文件路径
     * @param bitmap       目标位图
     * @param maxBitLength 最大图片容量
     */
    private File saveBitmapLimited(String newPath, Bitmap bitmap, long maxBitLength)
    {
        File targetFile = new File(newPath);
        if (targetFile.exists())
        {
            targetFile.delete();
        }
        File newFile = new File(newPath.substring(0, newPath.lastIndexOf("/")));
        if (!newFile.exists() && !newFile.mkdirs())
        {
            return null;
        }
        FileOutputStream fos;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            // Quality starts at 100 and each pass lowers it by 6 (100, 94, … 10, 4); at 4 the loop
            // stops even if the output is still too large.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            // Sizes are compared in whole kilobytes, so a 60 KB limit accepts up to 61,439 bytes;
            // a limit of 0 keeps lowering until under 1024 bytes or quality 4.
            while (baos.toByteArray().length / 1024 > maxBitLength)
            {
                if (options > 6)
                {
                    baos.reset();
                    options -= 6;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
                } else
                {
                    break;
                }
            }
            // Recycled whether or not the limit was met.
            bitmap.recycle();
            fos = new FileOutputStream(newPath);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
            baos.close();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // As in saveBitmap, the File is returned even if writing threw.
        return new File(newPath);
    }

    /**
     * 当压缩结束后，请记得一定要调用此方法
     * <p/>
     * 1、清除原始图片文件列表；
     * 2、清除生成的压缩图片文件；
     * 3、清除已经设定好的输出目录；
     */
    public void release()
    {
        try
        {
            // cancel(true) may interrupt a running doInBackground; AsyncTask then calls
            // onCancelled instead of onPostExecute, and CompressTask defines no onCancelled, so
            // the callback gets no final call.
            if (null != compressTask)
            {
                if (!compressTask.isCancelled())
                {
                    compressTask.cancel(true);
                }
                compressTask = null;
            }
            // The lists are nulled only when non-empty; a later compress on this object then hits
            // a null sourceFiles and reports FAILED_THROWE, so a new one must come from create.
            if (sourceFiles != null && sourceFiles.size() > 0)
            {
                //清空源文件
                sourceFiles.clear();
                sourceFiles = null;
            }
            // onSuccess received this same list, so clearing it empties the caller's reference
            // too; copy the paths first if they are needed after release.
            if (outputPaths != null && outputPaths.size() > 0)
            {
                //清空压缩后的文件
                outputPaths.clear();
                outputPaths = null;
            }
            if (cacheDir != null)
            {
                //清空缓存目录
                File[] files = cacheDir.listFiles();
                if (files != null && files.length > 0)
                {
                    for (File file : files)
                    {
                        if (file != null && file.exists())
                        {
                            file.delete();
                        }
                    }
                }
                cacheDir = null;
            }
            // The static instance is cleared even if it now points to a newer compressor than this
            // one.
            if (instance != null)
            {
                instance = null;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // Only requests a collection.
        System.gc();
    }

    /**
     * 获取1000-9999的随机数
     */
    private static int randomSuffix()
    {
        // Math.random() is in [0, 1), so the result spans 1000 to 9999 inclusive.
        return (int) (Math.random() * 9000 + 1000);
    }

    /**
     * 图片压缩任务
     */
    private class CompressTask extends AsyncTask<String, Void, Integer>
    {
        /**
         * An inner class, so it reads and fills the outer compressor's sourceFiles, outputPaths
         * and settings.
         */
        private CompressCallback callback;
        /**
         * Output-name prefix from compress, not a source path.
         */
        private String path;

        private CompressTask(String path, CompressCallback callback)
        {
            this.callback = callback;
            this.path = path;
        }

        /**
         * Runs on the main thread before the background work, so onStart always comes first.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            if (callback != null)
            {
                callback.onStart();
            }
        }

        /**
         * compress calls execute() with no arguments, so params is empty and this runs on a
         * background thread.
         */
        @Override
        protected Integer doInBackground(String... params)
        {
            return compressAll(params);
        }

        protected Integer compressAll(String... params)
        {
            try
            {
                //已压缩的文件数量
                int compressCount = 0;
                if (sourceFiles != null && sourceFiles.size() > 0)
                {
                    for (File sourceFile : sourceFiles)
                    {
                        File result;
                        // The mode applies to every file in the run.
                        if (compressMode)
                        {
                            result = compressFile(sourceFile, path);
                            // A null result from a save helper makes getAbsolutePath throw, which
                            // ends the run as FAILED_THROWE.
                            outputPaths.add(result.getAbsolutePath());

                        } else
                        {
                            result = thumbnailFile(sourceFile, path);
                            outputPaths.add(result.getAbsolutePath());
                        }
                        compressCount++;
                    }
                }
                // An empty source list returns SUCCESS with no paths.
                return compressCount == sourceFiles.size() ? SUCCESS : FAILED_UNKNOWN;
            } catch (Exception e)
            {
                // Any exception stops at the failing file; outputs made before it stay in
                // outputPaths.
                e.printStackTrace();
            }
            return FAILED_THROWE;
        }

        /**
         * Runs on the main thread, so the callback methods are called there.
         */
        @Override
        protected void onPostExecute(Integer integer)
        {
            notifyResult(integer);
        }

        protected void notifyResult(Integer integer)
        {
            super.onPostExecute(integer);
            if (callback == null)
            {
                //没有回调时无需通知
                return;
            } else
            {
                // A null status is reported as FAILED_CANCEL; unknown codes are ignored.
                if (integer != null)
                {
                    //只对SUCCESS结果返回输出文件路径
                    switch (integer)
                    {
                        case SUCCESS:
                            // The live outputPaths list is passed, not a copy.
                            callback.onSuccess(outputPaths);
                            break;
                        case FAILED_UNKNOWN:
                            callback.onFailure(FAILED_UNKNOWN);
                            break;
                        case FAILED_THROWE:
                            callback.onFailure(FAILED_THROWE);
                            break;
                        case FAILED_CANCEL:
                            callback.onFailure(FAILED_CANCEL);
                            break;
                        default:
                            break;
                    }
                } else
                {
                    callback.onFailure(FAILED_CANCEL);
                }
            }
        }

    }
}
