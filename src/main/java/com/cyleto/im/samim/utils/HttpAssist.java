/*
 * Talks HTTP to the chat server through HttpURLConnection. It fetches JSON for an audio or video
 * path, uploads files as multipart/form-data to App.imageUrl plus "chat/uploadImage", and
 * downloads files into an "easyfile" folder on external storage. Transfers stream in 1 KB or 4 KB
 * chunks, and uploadFile and fileDown can post FileProEtivity progress events on EventBus keyed by
 * a message id. Failure comes back as the return value rather than as an exception: null, "0" or
 * an empty path.
 */
package com.cyleto.im.samim.utils;

import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.cyleto.im.samim.app.App;
import com.cyleto.im.samim.entities.ImageEntity;
import com.cyleto.im.samim.entities.model.FileProEtivity;
import com.cyleto.im.samim.nets.PGApi;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class HttpAssist {
    public static final String SUCCESS = "1";
    public static final String FAILURE = "0";
    private static final String TAG = "uploadFile";
    /**
     * Connect and read timeout in milliseconds (100 s), used only by uploadFile; the other methods
     * keep the connection defaults.
     */
    private static final int TIME_OUT = 100000;
    private static final String CHARSET = "utf-8";

    //获取视频音频文件Url路径
    public static String getAudioVideo(String path) {
        try {
            // Returns the body of an HTTP 200 reply decoded as UTF-8, or null for any other status
            // or any exception.
            String BoxUrl = PGApi.getAudioVideo + path;
            URL myURL = new URL(BoxUrl);
            HttpURLConnection conn = (HttpURLConnection) myURL.openConnection();
            String userCredentials = "YOUR_BASE64_CREDENTIALS";
            conn.setRequestProperty("Authorization", "Basic " + userCredentials);
            conn.setRequestProperty("Content-type", "application/json");
            conn.connect();
            int statu = conn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == statu) {
                InputStream ip = conn.getInputStream();
                try {
                    // 将输入流转换为byte数组
                    int len = -1;
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];  //设置一个字节数组 作为输入缓存区
                    // Copies until read returns -1, so the whole body is held in memory before
                    // decoding.
                    while (-1 != (len = ip.read(buffer))) {
                        baos.write(buffer, 0, len);
                        baos.flush();
                    }
                    String jsonString = baos.toString("utf-8");  //  jsonString 返回结果 json 格式数据
                    return jsonString;
                } finally {
                    ip.close();
                    conn.disconnect();
                }
            }
        } catch (Exception e) {
            Log.i("info", "异常==", e);
        }
        return null;
    }

    //图片上传
    public static ImageEntity upload(List<File> files) {   //files 文件路径
        // A random UUID is the multipart boundary, which makes it unlikely to appear inside the
        // file bytes.
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        ImageEntity imgEtivity = null;
        String RequestURL = App.imageUrl + "chat/uploadImage?fileExt=png";
        HttpURLConnection con = null;
        try {
            URL url = new URL(RequestURL);
            con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setUseCaches(false);
            con.setRequestMethod("POST");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Charset", "CHARSET-8");
            con.setRequestProperty("Content-Type", "multipart/form-data;"
                    + "boundary=" + BOUNDARY);

            DataOutputStream ds =
                    new DataOutputStream(con.getOutputStream());
            // Each file becomes one part named fileUpload; the server sees a generated file name,
            // not the file's own name.
            for (int j = 0; j < files.size(); j++) {
                String end = ".jpg";

                try {
                    // The extension is taken from the last dot, so "photo.png" gives ".png". A
                    // name with no dot makes substring(-1) throw, and end stays ".jpg".
                    end = files.get(j).getName().substring(files.get(j).getName().lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Generated name is the current millis, the user id, ToolsUtils.getRandom() and
                // the extension, joined together.
                String FileName = System.currentTimeMillis() + ToolsUtils.getMyUserId() + ToolsUtils.getRandom() + end;

                File file = files.get(j);
                String fileName = file.getName();

                ds.writeBytes(PREFIX + BOUNDARY + LINE_END);
                ds.writeBytes("Content-Disposition: form-data; " +
                        "name=\"fileUpload\";filename=" + "\"" +
                        FileName + "\"" + LINE_END);
                ds.writeBytes(LINE_END);
                FileInputStream fStream = new FileInputStream(file);
                try {
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int length = -1;
                    while ((length = fStream.read(buffer)) != -1) {
                        ds.write(buffer, 0, length);
                    }
                } finally {
                    fStream.close();
                }
                ds.writeBytes(LINE_END);
            }


            // The closing delimiter is the boundary with "--" on both sides, which tells the
            // server the body has ended.
            ds.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);
            ds.flush();
            // getResponseCode completes the request. For 4xx and 5xx statuses getInputStream
            // throws, so the call ends in the catch and returns null.
            int responseCode = con.getResponseCode();
            InputStream is = con.getInputStream();
            if (responseCode == 200) {
                Log.i("info", "请求成功");
            } else {
                Log.i("info", "请求失败==" + responseCode);
            }
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                b.write(ch);
            }
            String s = b.toString(CHARSET);
            Log.i("info", "返回结果==" + s);
            ds.close();
            Gson gson = new Gson();
            // The reply is parsed into ImageEntity; imgEtivity stays null if any earlier step
            // threw.
            imgEtivity = gson.fromJson(s, ImageEntity.class);
        } catch (Exception e) {
            Log.i("info", "异常==", e);
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return imgEtivity;
    }


    static String pathName = "";

    //上传文件

    public static String uploadFile(File file, String msgID, boolean sendlenth) {   //sendlenth显示进度
        String BOUNDARY = UUID.randomUUID().toString();
        String PREFIX = "--";
        String LINE_END = "\r\n";
        String CONTENT_TYPE = "multipart/form-data";
        // Same endpoint as upload, but this sends one file, its generated name has no random part,
        // and the reply is returned as raw text.
        String RequestURL = App.imageUrl + "chat/uploadImage?fileExt=png";
        try {
            URL url = new URL(RequestURL);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", CHARSET);
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            // A null file sends no request, and the method returns "0".
            if (file != null) {
                /**
                 * 当文件不为空，把文件包装并且上传
                 */
                OutputStream outputSteam = conn.getOutputStream();
                DataOutputStream dos = new DataOutputStream(outputSteam);
                StringBuffer sb = new StringBuffer();
                sb.append(PREFIX);
                sb.append(BOUNDARY);
                sb.append(LINE_END);
                String end = ".jpg";
                try {
                    end = file.getName().substring(file.getName().lastIndexOf("."));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String fileName = System.currentTimeMillis() + ToolsUtils.getMyUserId() + end;
                /**
                 * 这里重点注意：
                 * name里面的值为服务器端需要key   只有这个key 才可以得到对应的文件
                 * filename是文件的名字，包含后缀名的   比如:abc.png
                 */
                sb.append("Content-Disposition: form-data; name=\"fileUpload\"; filename=\"" + fileName + "\"" + LINE_END);
                // The file part is declared as raw bytes, followed by the blank line that
                // separates part headers from content.
                sb.append("Content-Type: application/octet-stream; charset=" + CHARSET + LINE_END);
                sb.append(LINE_END);
                dos.write(sb.toString().getBytes());
                InputStream is = new FileInputStream(file);
                try {
                    int commitlen = 0;
                    // available() is read once and used as the file's total size for the
                    // percentage. For example, 10000 bytes with 4096 sent gives "40.96" and 40.
                    int available = is.available();
                    byte[] bytes = new byte[1024 * 4];
                    int len = 0;
                    while ((len = is.read(bytes)) != -1) {
                        if (sendlenth) {
                            commitlen = commitlen + len;
                            float i = (float) (commitlen) / (float) (available);
                            DecimalFormat df = new DecimalFormat("0.00");
                            String result = df.format(i * 100);
                            Log.i("info", "上传文件的速度==" + result);
                            // Progress is posted only for a non-empty msgID, with flag 1 marking
                            // an upload; fileDown posts the same event with 0.
                            if (!"".equals(msgID)) {
                                EventBus.getDefault().post(new FileProEtivity(result, (int) (commitlen * 100L / available), msgID, 1));
                            }
                        }
                        dos.write(bytes, 0, len);
                    }
                } finally {
                    is.close();
                }
                // The part ends with CRLF, then the final boundary with a trailing "--".
                dos.write(LINE_END.getBytes());
                byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
                dos.write(end_data);
                dos.flush();
                dos.close();
                /**
                 * 获取响应码  200=成功
                 * 当响应成功，获取响应的流
                 */
                int res = conn.getResponseCode();
                // On HTTP 200 the reply lines are joined without separators and returned; any
                // other status returns "0".
                if (res == HttpURLConnection.HTTP_OK) {
                    StringBuffer response = new StringBuffer();
                    BufferedReader input = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String oneLine;
                    while ((oneLine = input.readLine()) != null) {
                        response.append(oneLine);
                    }
                    input.close();
                    Log.i("info", "返回的路径response==" + response);
                    return response.toString();
                } else {
                    return "0";
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0";
    }


    //文件下载
    public static String fileDown(String path, int num, String msgID) {
        // Saves path under easyfile on external storage, named after its last "/" segment; a path
        // ending in "/files/clip.mp4" becomes easyfile/clip.mp4.
        String fileDownUrl = path;
        HttpURLConnection conn = null;
        String folderName = "easyfile";
        String pathName = "";
        File newFile = null;
        try {
            URL url = new URL(fileDownUrl);
            conn = (HttpURLConnection) url.openConnection();
            // Without mounted external storage nothing is downloaded, and "" is returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Log.i("info", "sd卡存在可读写");
                String SDCard = Environment.getExternalStorageDirectory() + File.separator;
                String urlParts[] = fileDownUrl.split("/");
                String fileName = urlParts[urlParts.length - 1];
                pathName = SDCard + folderName + File.separator + fileName;
                File file = new File(pathName);
                // openConnection has not contacted the server yet, so a file that already exists
                // is returned without any request.
                if (file.exists()) {
                    Log.i("Info", "文件已经存在，不需再次下载");
                    return pathName;
                } else {
                    String dir = SDCard + folderName;
                    Log.i("info", "存贮的路径==" + dir);
                    // mkdir creates only the final folder level and does nothing if it already
                    // exists.
                    new File(dir).mkdir();
                    file.createNewFile();
                    newFile = file;
                }
                InputStream input = conn.getInputStream();
                int commitlen = 0;
                // getContentLength is -1 when the server sends no length, and progress is then
                // skipped.
                int available = conn.getContentLength();
                OutputStream output = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024 * 4];
                    int len = 0;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                        commitlen = commitlen + len;
                        if (available > 0) {
                            // Percentage against Content-Length, posted after every chunk when the length is known.
                            float i = (float) commitlen / (float) available;
                            DecimalFormat df = new DecimalFormat("0.00");//格式化小数
                            String result = df.format(i * 100);
                            EventBus.getDefault().post(new FileProEtivity(result, (int) (commitlen * 100L / available), msgID, 0));//下载进度
                        }
                    }
                    output.flush();
                } finally {
                    output.close();
                    input.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // On an I/O failure the partly written file is deleted and "" is returned, so a later
            // call downloads again instead of finding a broken file.
            if (newFile != null) {
                newFile.delete();
            }
            pathName = "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            // Because this return is in finally, the method always ends here with pathName, which
            // is "" unless storage was mounted and the download or the existing-file check
            // succeeded.
            return pathName;
        }
    }

    /**
     * Callback type that receives the local path of a downloaded file.
     */
    public interface fileDownFinish {
        void onFinishDown(String path);
    }
}
