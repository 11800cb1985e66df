/*
 * Downloads a URL into the easyfile folder on external storage, naming the file after the last
 * path segment, and returns its local path. If a file with that name already exists, its path is
 * returned without copying anything. When storage is not mounted or the download fails, the result
 * is an empty string.
 */
package com.yuyh.library.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class HttpAssist
{

    private static final int TIME_OUT = 100000000;
    private static final String CHARSET = "utf-8";

    /**
     * Synchronized on the class, so calls run one at a time and two calls for the same name cannot
     * both create and write the file.
     */
    public static synchronized String  fileDown(String urlPath) {
        String   saveDir  = "easyfile";
        String   pathName = "";
        File     newFile  = null;

        try {
            URL url = new URL(urlPath);
             // The connection is opened, and its input stream fetched below, before the existence
             // check, so a request is sent even when the file is already present.
             HttpURLConnection  mhttp=(HttpURLConnection) url.openConnection();

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("info","sd卡存在可读写");
                String savePath = Environment.getExternalStorageDirectory() + File.separator;// 获取文件保存目录
                // For example, a URL ending in a/b/c.png yields c.png, stored as <external
                // storage>/easyfile/c.png. Any query string after the last slash stays in the
                // name.
                String[] arrs = urlPath.split("/");//分离文档名
                String fileName = arrs[arrs.length - 1];
                pathName  = savePath+saveDir+File.separator+fileName;
                File file = new File(pathName);
                InputStream  is= mhttp.getInputStream();
                int   sum  = mhttp.getContentLength();
                int   count= 0;
                if(file.exists())
                {
                    is.close();
                    mhttp.disconnect();
                    return  pathName;
                }else{

                    Log.i("Info","存贮的路径=="+savePath+saveDir);
                    // mkdir creates only the single easyfile level beneath the storage root.
                    new File(savePath+saveDir).mkdir();
                    file.createNewFile();// 创建一个空的文件
                    // newFile is set only after this call has created the file, so the catch
                    // blocks never delete a file that existed before the call.
                    newFile = file;
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                    byte[] buffer = new byte[1024*8];// 定义了默认buffer
                    int len = 0;
                    // Copies in 8 KB chunks until read returns -1 at end of stream.
                    while ((len = is.read(buffer)) != -1) {
                        count += len;
                        float result = (float) count / sum;
                        DecimalFormat df = new DecimalFormat("0.00");
                        df.format(result * 100);
                        fos.write(buffer, 0, len);// 将流中的数据，写入本地文件
                    }
                    fos.flush();
                    } finally {
                        // Closes the file, the stream and the connection whether or not the copy
                        // threw; any exception then reaches the catch blocks below.
                        fos.close();
                        is.close();
                        mhttp.disconnect();
                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A partial file would later be taken as already downloaded.
            if (newFile != null) {
                newFile.delete();
            }
            pathName = "";
        }catch (Exception e){
            e.printStackTrace();
            if (newFile != null) {
                newFile.delete();
            }
            pathName = "";
        }catch (Throwable e){
            // Catches errors such as OutOfMemoryError as well, applying the same cleanup without
            // printing anything.
            if (newFile != null) {
                newFile.delete();
            }
            pathName = "";
        }

        // Without mounted storage, or on any failure, "" is returned.
        return  pathName;
    }

    public static final String FAILURE = "0";
    public static final String SUCCESS = "1";
    private static final String TAG = "uploadFile";

    /**
     * Callback carrying a finished download's path; fileDown returns the path itself and does not
     * call this.
     */
    public interface     fileDownFinish{
         void   onFinishDown(String  path);
    }

}
