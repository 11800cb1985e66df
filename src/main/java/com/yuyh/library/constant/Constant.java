/*
 * Shared constants: the public download path for APKs, handler message codes for a send's state,
 * the scan-mode request key and its flag values, image sizing values, and network-state codes.
 */
package com.yuyh.library.constant;

import android.os.Environment;

import com.yuyh.library.AppUtils;

public class Constant {

	//APK 下载目录
	public static final String APK_URL = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/download";

	/**
	 * 本地Handler消息
	 */
	public static final int COMPLETED = 1;                      // 完成
	public static final int SENDERROR = 2;                      // 发送失败
	public static final int SENDING = 0;                        // 发送中

	public static final String REQUEST_SCAN_MODE = "ScanMode";
	/**
	 * The value 0x0300 is the bitwise OR of the QR-code flag 0x0200 and the barcode flag 0x0100.
	 */
	public static final int REQUEST_SCAN_MODE_ALL_MODE = 0x0300;
	public static final int REQUEST_SCAN_MODE_QRCODE_MODE = 0x0200;
	public static final int REQUEST_SCAN_MODE_BARCODE_MODE = 0x0100;

	public static final int CHAT_MESSAGE_IMG_SIZE_SCALE = 3;
	/**
	 * Computed once, when this class is first loaded, as 50 density-independent units times the
	 * screen density; a density of 2.0 gives 100 pixels.
	 */
	public static final int HEAD_IMG_SIZE = (int) (50f*AppUtils.getAppContext().getResources().getDisplayMetrics().density);
	public static final int HEAD_IMG_CIRCULAR = 5;

	public static final int NET_STATE = 0x0001;
	public static final int NOT_NET_STATE = 0x0002;
}
