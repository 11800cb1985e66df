/*
 * Ready-made Glide loads for ImageViews. Each method builds a fresh RequestOptions with disk cache
 * strategy ALL, usually a placeholder and error drawable, and an optional fixed size, crop or
 * transform, then starts the load. Many of the later variants wrap the request start in a
 * try/catch that drops any exception thrown while the request is being set up. A separate chain
 * saves an image to storage: loadImageAndSave gets a Drawable, drawableToBitmap draws it into a
 * Bitmap, Bitmap2Bytes encodes it, and savaBitmap writes the file and reports the outcome through
 * Listener.
 */
package com.yuyh.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.yuyh.library.R;
import com.yuyh.library.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideUtils
{

    /**
     * General image load that shows the loading mipmap both while waiting and on failure.
     * DiskCacheStrategy.ALL keeps the source data as well as the decoded result on disk.
     */
    public static void loadImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.loading);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.mipmap.loading);
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }


    /**
     * Same load as loadImage but with no placeholder or error image, so the ImageView keeps
     * whatever it held until the image arrives.
     */
    public static void loadImageNull(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }

    /**
     * Uses head_defaul for both placeholder and error, with no resizing or transform.
     */
    public static void loadImageHead(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.mipmap.head_defaul);
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }

    /**
     * Shows ic_addpic while loading and on failure.
     */
    public static void loadImageCircleAdd(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.ic_addpic);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.drawable.ic_addpic);
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }

    /**
     * Requests a square of Constant.HEAD_IMG_SIZE on each side and applies GlideCircleTransform to
     * the result.
     */
    public static void loadCircleImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE);
        options.transform(new GlideCircleTransform(mContext));
        options.error(R.mipmap.head_defaul);
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }
    /**
     * Same as the String overload above, except the caller supplies the requested width and height
     * in place of HEAD_IMG_SIZE.
     */
    public static void loadCircleImage(Context mContext, String path, int mWidth, int mHeight, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(mWidth, mHeight);
        options.transform(new GlideCircleTransform(mContext));
        options.error(R.mipmap.head_defaul);
        Glide.with(mContext).load(path).apply(options).into(imageView);


    }

    /**
     * centerCrop scales the image to fill the view and trims whatever overflows.
     */
    public static void loadImageCenterCrop(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.mipmap.head_defaul);
        options.centerCrop();
        Glide.with(mContext).load(path).apply(options).into(imageView);
    }
    /**
     * Requests a HEAD_IMG_SIZE square with centerCrop and applies no other transform. A
     * synchronous exception from Glide.with or into is dropped, so the view simply stays as it
     * was.
     */
    public static void loadHeadCircularImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE);
        options.error(R.mipmap.head_defaul);
        options.centerCrop();
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);

        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Same options and exception handling as loadHeadCircularImage.
     */
    public static void loadHeadGroupCircularImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE);
        options.error(R.mipmap.head_defaul);
        options.centerCrop();
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);

        }
        catch (Exception ex)
        {

        }
    }
    /**
     * 加载GIF头像图
     */
    public static void loadHeadGroupImageGif(Context context, String photoUrl, ImageView imageView){
        // Same settings as loadHeadGroupCircularImage, plus Priority.HIGH so Glide schedules this
        // request ahead of normal-priority loads. Format handling is left to Glide's defaults.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        options.override(Constant.HEAD_IMG_SIZE, Constant.HEAD_IMG_SIZE);
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        options.priority(Priority.HIGH); // 优先级
        options.centerCrop();
        try{
            Glide.with(context).load(photoUrl).apply(options).into(imageView);
        }catch (Exception ex) {

        }
    }

    public static void loadHeadGroup2CircularImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        // Requests three times HEAD_IMG_SIZE on each side. For example, if HEAD_IMG_SIZE is 40,
        // the override is 120 by 120.
        options.override(Constant.HEAD_IMG_SIZE * 3, Constant.HEAD_IMG_SIZE * 3);
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        // GlideRoundTransform receives 5 here; every other setting matches the head loads above.
        options.transform(new GlideRoundTransform(mContext, 5));
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Uses GlideRoundTransform's context-only constructor and applies no size override.
     */
    public static void loadCircleCacheImage(Context mContext, String path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        options.transform(new GlideRoundTransform(mContext)); // 传输转换  圆角传值
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Overload for a Uri source, with the same options as loadCircleCacheImage.
     */
    public static void loadCircleImage(Context mContext, Uri path, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        options.transform(new GlideRoundTransform(mContext)); // 传输转换  圆角传值
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Uses the caller's width and height as the override, followed by GlideRoundTransform's
     * context-only constructor.
     */
    public static void loadCircleImageFromWH(Context mContext, String path, ImageView imageView, int width, int height)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        options.override(width, height);
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        options.transform(new GlideRoundTransform(mContext)); // 传输转换  圆角传值
        try
        {
            Glide.with(mContext).load(path).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Loads a drawable or mipmap resource id with no transform.
     */
    public static void loadLocalImage(Context mContext, int resId, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul); // 占位符--加载过程中
        options.diskCacheStrategy(DiskCacheStrategy.ALL);  // 缓存策略
        options.error(R.mipmap.head_defaul);  // 失败的占位符
        try
        {
            Glide.with(mContext).load(resId).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * Loads a resource id and applies GlideRoundTransform with 5, the same as
     * loadHeadGroup2CircularImage but with no size override.
     */
    public static void loadCircleImage(Context mContext, int resId, ImageView imageView)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.mipmap.head_defaul);
        options.transform(new GlideRoundTransform(mContext, 5));
        try
        {
            Glide.with(mContext).load(resId).apply(options).into(imageView);
        }
        catch (Exception ex)
        {

        }
    }

    /**
     * 加载图片，并且保存到本地
     */
    public static void loadImageAndSave(Context mContext,String  path,Listener  mListener)
    {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.head_defaul);
        options.diskCacheStrategy(DiskCacheStrategy.ALL);
        options.error(R.mipmap.head_defaul);
        try
        {
            // The target is a SimpleTarget rather than an ImageView, so the decoded Drawable is
            // handed to onResourceReady instead of being displayed.
            Glide.with(mContext).load(path).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // When the load fails, only OnError is called; the save chain does not run.
                    mListener.OnError();
                }

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                    // The file name is the current time in milliseconds followed by .jpg, for
                    // example 12345.jpg, so repeated saves get distinct names. The bytes
                    // themselves are PNG-encoded by Bitmap2Bytes.
                    try {
                        // If the conversion throws, for example because drawableToBitmap returned
                        // null, the error is printed and OnError is called.
                        savaBitmap(System.currentTimeMillis()+".jpg",Bitmap2Bytes(drawableToBitmap(resource)),mListener);

                    } catch (Exception e) {
                        e.printStackTrace();
                        mListener.OnError();
                    }
                }
            });
        }
        catch (Exception ex)
        {

        }
    }


    /**
     * Draws the Drawable at its intrinsic size into a new Bitmap. ARGB_8888 is used when the
     * Drawable reports any transparency, so alpha survives; an opaque Drawable gets RGB_565, which
     * uses half the memory per pixel.
     */
    public static Bitmap  drawableToBitmap( Drawable drawable )  {
        try
        {
            int  width  = drawable.getIntrinsicWidth();
            int  height  = drawable.getIntrinsicHeight();
            // A Drawable with no intrinsic size reports -1, which makes createBitmap throw. The
            // catch below then prints the error and the method returns null.
            Bitmap  bitmap  =  Bitmap.createBitmap(width,  height , drawable.getOpacity() != PixelFormat.OPAQUE  ?
                    Bitmap.Config.ARGB_8888 :  Bitmap.Config.RGB_565);
            Canvas  canvas  =  new Canvas (bitmap );
            // Without setBounds the Drawable would draw into its current bounds, which may not
            // cover the new Bitmap.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas );
            return bitmap ;
        }catch (Exception  ex){
            ex.printStackTrace();
        }
        return  null;
    }

    /**
     * 将bitmap转换成byte[]；
     * @param bm 图片转码Bitmap
     */
    public static byte[] Bitmap2Bytes(Bitmap  bm) {
        ByteArrayOutputStream  baos  =  new ByteArrayOutputStream ();
        // PNG is lossless, so the 100 quality value does not change the output. A null bitmap
        // throws here and the exception reaches the caller.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Callback for loadImageAndSave and savaBitmap. OnSuccess receives the full path of the
     * written file.
     */
    public interface  Listener{
         void  OnError();
         void  OnSuccess(String path);
    }

    /**
     * 将bytes保存为SD卡MyImg目录下的图片文件
     * @param bytes 图片Bitmap的byte[]值
     */
    public static  void savaBitmap(String   name, byte[]  bytes,Listener  mListener) {
        // Only an IOException is caught below. Other exceptions, such as one caused by null bytes,
        // reach the caller; loadImageAndSave turns those into OnError.
        FileOutputStream fos = null;
        String  filePath = "";
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在

            try {
                String sdPath = Environment.getExternalStorageDirectory()
                        .getCanonicalPath();
                // For example, name 12345.jpg ends up as <canonical external storage
                // path>/MyImg/12345.jpg.
                filePath = sdPath + "/" + "MyImg";
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdirs also creates any missing parent directories.
                    dir.mkdirs();
                }
                name  = filePath + "/" + name; //输出路径
                fos = new FileOutputStream(name);
                fos.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
                mListener.OnError();
                // Returns early so that OnSuccess is not also called; the finally block still
                // closes the stream first.
                return;
            }finally{
                // Closing happens whether the write succeeded or failed. A failure to close is
                // only printed and does not change which callback runs.
                try {
                    if(fos != null)
                        fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Log.i("-----","savaBitmap: ============="+name);
            // Runs only after a write that threw no IOException.
            mListener.OnSuccess(name);
        }else
        {
            // When external storage is not mounted, nothing is written.
            mListener.OnError();
        }
    }


}
