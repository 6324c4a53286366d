/*
 * Sends share requests to WeChat through the WeChat SDK's IWXAPI: webpages, plain text, images,
 * and app-extend data, including a stock payload. The constructor creates the API handle and
 * registers APP_ID right away. getInstance keeps the first instance in a static field, so the
 * Context given on later calls is ignored. Each share method returns silently on missing input and
 * trims title and summary. It then wraps a media object in a WXMediaMessage, attaches a THUMB_SIZE
 * square PNG thumbnail from bmpToByteArray, and sends a SendMessageToWX.Req. That request carries
 * a transaction tag from buildTransaction and the caller's scene value.
 */
package com.jalrador.im.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONStringer;

public class WinXinShare {
	private IWXAPI mWxApi;
	private Context context;

	/**
	 * Cached instance, created on the first getInstance call and then reused for every later call.
	 */
	private static WinXinShare mWxShare = null;

	public IWXAPI getmWxApi() {
		return mWxApi;
	}

	public WinXinShare(Context cont) {
		context = cont;
		mWxApi = WXAPIFactory.createWXAPI(context, APP_ID, false);
		// Registering inside the constructor means share calls can go straight to sendReq without
		// a separate setup step.
		this.registerApp();
	}

	public static WinXinShare getInstance(Context context) {
		if (null == mWxShare) {
			mWxShare = new WinXinShare(context);

		}
		return mWxShare;
	}

	/**
	 * This unregisters the app before checking and registers it again afterwards.
	 */
	public boolean isWXAppInstalled() {
		this.unRegist();
		boolean installed = mWxApi.isWXAppInstalled();
		this.registerApp();
		return installed;
	}

	public boolean isSupportTimeLine() {
		// Timeline sharing is reported as available only when the SDK's supported API level is at
		// least TIMELINE_SUPPORTED_VERSION.
		return (mWxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION);
	}

	public boolean registerApp() {
		return mWxApi.registerApp(APP_ID);
	}

	public void unRegist() {
		mWxApi.unregisterApp();
	}

	public void shareWebpage(String wepageUrl, String title, String summary,
			Bitmap bmp, int scene) {
		// All four arguments are required; if any is null, nothing is sent and the caller gets no
		// signal.
		if (null == wepageUrl || null == title || null == summary
				|| null == bmp) {
			return;
		}
		// Title keeps at most its first 36 characters; a 40-character title becomes characters 0
		// to 35.
		if (title != null && title.length() > 36) {
			title = title.substring(0, 36);
		}
		if (summary != null && summary.length() > 50) {
			summary = summary.substring(0, 50);
		}
		WXWebpageObject webpage = new WXWebpageObject();// 初始化一个WXWebpageObject对象
		webpage.webpageUrl = wepageUrl;// 填写url。
		WXMediaMessage msg = new WXMediaMessage(webpage);// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		msg.title = title;// 填写标题
		msg.description = summary;// 填写描述
		// The thumbnail is scaled to 150 by 150 with filtering and does not keep the aspect ratio;
		// only these scaled pixels are encoded, not the full bitmap.
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp,
				THUMB_SIZE, THUMB_SIZE, true), true);// 填写预览图

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = scene;// 发送到scene, 如发送到会话,
							// WXSceneSession(0)或发送到朋友圈,WXSceneTimeline(1)
		mWxApi.sendReq(req);
	}

	public void shareWXText(String title, String summary, int scene) {
		if (null == title || null == summary) {
			return;
		}
		if (title != null && title.length() > 36) {
			title = title.substring(0, 36);
		}
		if (summary != null && summary.length() > 50) {
			summary = summary.substring(0, 50);
		}

		WXTextObject textObj = new WXTextObject();
		// The text body and the description are both the trimmed title, a newline, then the
		// trimmed summary.
		textObj.text = title + "\n" + summary;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = title + "\n" + summary;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		req.scene = scene;// 发送到scene, 如发送到会话,
							// WXSceneSession(0)或发送到朋友圈,WXSceneTimeline(1)
		mWxApi.sendReq(req);
	}

	public void shareImage(Bitmap bmp, int scene) {
		if (null == bmp) {
			return;
		}

		// The full-size bitmap travels in the image object, while thumbData holds only the scaled
		// copy.
		WXImageObject imgObj = new WXImageObject(bmp);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp,
				THUMB_SIZE, THUMB_SIZE, true), true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = scene;// 发送到scene, 如发送到会话,
							// WXSceneSession(0)或发送到朋友圈,WXSceneTimeline(1)
		mWxApi.sendReq(req);
	}

	public void shareAppToFriend(String title, String summary, Bitmap bmp,
			int scene) {
		// Only bmp and summary are required here, so a null title is passed through as the message
		// title.
		if (null == bmp || null == summary) {
			return;
		}
		if (title != null && title.length() > 36) {
			title = title.substring(0, 36);
		}
		if (summary != null && summary.length() > 50) {
			summary = summary.substring(0, 50);
		}
		WXAppExtendObject appdata = new WXAppExtendObject();
		// extInfo is set to a single space rather than left empty.
		appdata.extInfo = " ";
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		msg.description = summary;
		msg.mediaObject = appdata;
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp,
				THUMB_SIZE, THUMB_SIZE, true), true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("appdata");
		req.message = msg;
		req.scene = scene;// 发送到scene, 如发送到会话,
							// WXSceneSession(0)或发送到朋友圈,WXSceneTimeline(1)
		mWxApi.sendReq(req);
	}

	public void shareStockAppData(String windcode, String stockname,
			String content, Bitmap bmp, int scene) {
		if (null == bmp) {
			return;
		}

		// Title is the stock name, four spaces, and the code up to its first dot: "ABC.XY" gives
		// "ABC"; a code with no dot is used whole.
		int idx = windcode.indexOf(".");
		String title = "";
		title = stockname + "    "
				+ ((null != windcode && idx != -1) ? windcode.substring(0, idx)
						: windcode);
		WXAppExtendObject appdata = new WXAppExtendObject();
		appdata.extInfo = objectToJson(windcode, stockname);
		WXMediaMessage msg = new WXMediaMessage();
		msg.title = title;
		// Unlike the other share methods, content is not trimmed to 50 characters.
		msg.description = content;
		msg.mediaObject = appdata;
		msg.thumbData = bmpToByteArray(Bitmap.createScaledBitmap(bmp,
				THUMB_SIZE, THUMB_SIZE, true), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("appdata");
		req.message = msg;
		req.scene = scene;
		mWxApi.sendReq(req);
	}

	/**
	 * Builds {"shareType":"1","shareDetail":{"windCode":...,"stockName":...}}; any JSONException
	 * is swallowed and the stringer's text is returned as it stands.
	 */
	private String objectToJson(Object windcode, String stockname) {
		JSONStringer j = new JSONStringer();
		try {
			j.object();
			j.key("shareType").value(STOCK);
			j.key("shareDetail");
			{
				j.object();
				// String.valueOf turns a null windcode into the text "null" instead of a JSON
				// null.
				j.key("windCode").value(String.valueOf(windcode));
				j.key("stockName").value(stockname);
				j.endObject();
			}
			j.endObject();
		} catch (JSONException e) {
		}
		return j.toString();
	}

	/**
	 * Share-type codes written into the "shareType" JSON key: STOCK by objectToJson, NEWSTOCK by
	 * newstockToJson.
	 */
	public static final String NEWS = "0";
	public static final String STOCK = "1";
	public static final String NEWSTOCK = "2";
	public static final String SUBJECT = "3";

	private static final int THUMB_SIZE = 150;
	public static final int SHARE_TO_FRIENDS = 0;
	public static final int SHARE_TO_TIMELINE = 1;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	/**
	 * Same JSON shape as objectToJson, with shareType NEWSTOCK and an ipoType entry instead of
	 * stockName.
	 */
	private String newstockToJson(String windcode, String ipoType) {
		JSONStringer j = new JSONStringer();
		try {
			j.object();

			j.key("shareType").value(NEWSTOCK);

			j.key("shareDetail");
			{
				j.object();
				j.key("windCode").value(windcode);
				j.key("ipoType").value(ipoType);
				j.endObject();
			}
			j.endObject();
		} catch (JSONException e) {
		}
		return j.toString();
	}

	/**
	 * The tag is the type followed by the current millisecond time, for example "img" plus the
	 * millis digits; a null type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/*
	 * @function 将bitmap转为Byte数组
	 */
	public static byte[] bmpToByteArray(final Bitmap bmp,
			final boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect on the output bytes.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		byte[] result = output.toByteArray();
		try {
			// A failure while closing is only printed; the bytes already copied are still
			// returned.
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}
}
