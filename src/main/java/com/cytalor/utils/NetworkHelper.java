/*
 * Builds request URLs for the games API and runs HTTP GET requests off the caller's thread.
 * httpRequestGetThread fetches a URL on a new thread, reads the body through readMyInputStream,
 * and posts the outcome to the caller's Handler as a Message. The add* helpers each return one
 * query fragment, such as "&lan=de", for callers to join onto getApiString or another base URL.
 * The prefix fields are public, static and mutable, so any change made to them affects every later
 * URL built here.
 */
package com.cytalor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class NetworkHelper {

	// 获取全部游戏列表
	public static final String GET_ALL_GAME_LIST = "https://api.games.example/api/new_api.php";
	// 更新游戏列表
	public static final String GET_NEW_GAME_LIST = "http://api.games.example/api/new_api.php";

	/**
	 * With FirstLevel left empty and no parts given, addChannelId returns just "&ADTAG=".
	 */
	public static String PREFIX = "&ADTAG=";
	public static String FirstLevel = "";
	public static String STRDOT = ".";

	// 判断全部游戏列表链接
	public static String LANPREFIX = "&lan=";
	public static String APILANPREFIX = "?lan=";

	// Keys of the Bundle that httpRequestGetThread also puts on a 200 answer.
	public static final String BUNDLE_INT_CODE = "code";
	public static final String BUNDLE_STR_RESULT = "result";

	// 来源参数
	public static String SOURCEPREFIX = "&source=";

	// 喜欢参数
	public static String LIKEPREFIX = "&like=";

	// 玩过参数
	public static String PLAYPREFIX = "&play=";

	private String channelID;
	private boolean networkAvailable;
	private ArrayList<String> items;
	private HashMap<String, String> cache;

	/**
	 * networkAvailable is captured once and is never refreshed, so a connection lost after
	 * construction is not reflected in it.
	 */
	public NetworkHelper(Context context, String channelID, String tag) {
		this.channelID = channelID;
		initCollections(context);
		// 设置networkAvailable的值，它的值在创建Helper的时刻决定的
		this.networkAvailable = isNetworkAvailable(context);
	}

	private void initCollections(Context context) {
		items = new ArrayList<String>();
		cache = new HashMap<String, String>();
	}

	// 判断Android的网络是否可用
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null
				&& activeNetworkInfo.isConnectedOrConnecting();
	}

	/**
	 * The Handler receives one of three outcomes: a 200 response posts what = nMessageType with
	 * the body in obj and in the Bundle; any other status posts what = 2; an IOException posts
	 * what = 0. A malformed URL only logs, so the handler gets no message for that case.
	 */
	public static void httpRequestGetThread(final String GetUrl,
			final int nMessageType, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				URL url = null;
				try {
					url = new URL(GetUrl);
					Log.d("AndroidTest", "getThread is " + GetUrl);
					try {
						HttpURLConnection urlConn = (HttpURLConnection) url
								.openConnection();
						urlConn.setRequestMethod("GET");
						// Only the connect phase has a timeout; reading the response uses the
						// default timeout.
						urlConn.setConnectTimeout(5000);
						int nReturnCode = urlConn.getResponseCode();
						Log.d("AndroidTest", "return code in get is "
								+ nReturnCode);
						if (nReturnCode == 200) {
							String strResult = readMyInputStream(urlConn
									.getInputStream());
							Log.d("AndroidTest", "result is " + strResult);
							Message msg = new Message();
							msg.obj = strResult;
							msg.what = nMessageType;
							Bundle bundle = new Bundle();
							bundle.putInt(BUNDLE_INT_CODE, nReturnCode);
							bundle.putString(BUNDLE_STR_RESULT, strResult);
							msg.setData(bundle);
							Log.d("AndroidTest", "nMessageType is "
									+ nMessageType);
							handler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 2;
							handler.sendMessage(msg);
						}
					} catch (IOException e) {
						e.printStackTrace();
						Message msg = new Message();
						msg.what = 0;
						handler.sendMessage(msg);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					Log.d("AndroidTest", "error ");
				}
			}
		}.start();
	}

	/**
	 * Copies the stream in 1024-byte chunks, so a 2500-byte body takes three reads before read
	 * returns -1. It decodes the bytes with the platform default charset. An empty stream gives
	 * "", and so does any IOException, so callers cannot tell an error from an empty body.
	 */
	public static String readMyInputStream(InputStream in) {
		byte[] result;
		try {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = in.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			in.close();
			outStream.close();
			result = outStream.toByteArray(); // 网页的二进制数据
		} catch (IOException e) {
			e.printStackTrace();
			return ""; // 抛出了异常，返回一个空字符串。
		}
		String outStr = new String(result);
		return outStr;
	}

	/**
	 * Each part is added only while every earlier part is non-empty. For example, one="a", two=""
	 * and three="c" gives PREFIX + FirstLevel + ".a", and "c" is dropped. A null part throws
	 * NullPointerException at its isEmpty call.
	 */
	public static String addChannelId(String channelId, String one, String two,
			String three) {
		String strURL = PREFIX + FirstLevel;
		if (!one.isEmpty()) {
			strURL += STRDOT + one;
			if (!two.isEmpty()) {
				strURL += STRDOT + two;
				if (!three.isEmpty()) {
					strURL += STRDOT + three;
				}
			}
		}
		return strURL;
	}

	public static String addLanguage(Context context) {
		String strTemp = "";
		Locale locale = context.getResources().getConfiguration().locale;
		// The value comes from the locale's country, not its language. A locale with country "US"
		// gives "&lan=us".
		String language = locale.getCountry().toLowerCase();
		strTemp = LANPREFIX + language;
		Log.d("AndroidTest", "" + strTemp);
		return strTemp;
	}

	/**
	 * Returns the full-list URL with "?lan=" and the lower-cased country, for example ending in
	 * "?lan=de". This gives the query its first parameter, so the "&" fragments can follow it.
	 */
	public static String getApiString(Context context) {
		String strTemp = GET_ALL_GAME_LIST + APILANPREFIX;
		Locale locale = context.getResources().getConfiguration().locale;
		String language = locale.getCountry().toLowerCase();
		strTemp += language;
		Log.d("AndroidTest", "" + strTemp);
		return strTemp;
	}

	public static String addSource(Context context) {
		String strTemp = "";
		// The value comes from the static Launch.strSource when this is called. The context
		// argument is not read.
		String strSource = Launch.strSource;
		strTemp = SOURCEPREFIX + strSource;
		return strTemp;
	}

	/**
	 * The count is read through GameUtil.getLocalCount using the game name, "20" and the "H5Like"
	 * key; addPlay is the same with the "H5Play" key.
	 */
	public static String addLike(Context context, String strGame) {
		String strTemp = "";
		strTemp = LIKEPREFIX
				+ GameUtil.getLocalCount(context, strGame, "20", "H5Like");
		return strTemp;
	}

	public static String addPlay(Context context, String strGame) {
		String strTemp = "";
		strTemp = PLAYPREFIX
				+ GameUtil.getLocalCount(context, strGame, "20", "H5Play");
		return strTemp;
	}
}
