/*
 * Requests an advert image from the server, caches it on the device, and returns it as a Bitmap
 * while it is unexpired. requestUpdateAdvertImage sends the request and names skyMessageDelegate
 * as the reply handler. On a successful reply, the delegate stores the image's JSON info in the
 * advertimage_desc_profile preferences under its end-time key. It then writes the image bytes to a
 * file whose name ends in that same key. getAdvertImage later walks those keys, deletes expired
 * ones and decodes the file that matches a valid key. Every reply outcome is posted through
 * EventHandler to the listener set with setOnRCaaaMessageListener.
 */
package com.jalrador.job.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jalravo.client.ISkyMsgDelegateEx;
import com.jalravo.message.PacketStream;
import com.jalravo.message.SkyMessage;
import com.jalrador.job.util.RCaaaLog;
import com.jalrador.job.util.RCaaaType;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RCaaaOperateAdvert {
    private final static String TAG = "@@@RCaaaOperateAdvert";
    // 定义回调事件处理句柄
   	private EventHandler handler;
   	private Context context;
    private RCaaaMessageListener messageListener;
    private static RCaaaOperateAdvert g_OperateAdvert = null;
    /**
     * Builds the shared instance on the first call with the Context given then; later calls ignore
     * their argument and return that same instance.
     */
    public static RCaaaOperateAdvert getInstance(Context c){
        if(g_OperateAdvert == null) {
            g_OperateAdvert = new RCaaaOperateAdvert(c);
        }
        return g_OperateAdvert;
    }

    public RCaaaOperateAdvert(Context c){
        // 确定主线程的handler
        Looper mainLooper;
        Looper currLooper;
        // Callbacks run on the looper of the constructing thread when it has one, otherwise on the
        // main looper, so listener code runs on that thread.
        if ((currLooper = Looper.myLooper()) != null) {
            this.handler = new EventHandler(this, currLooper);
        } else if ((mainLooper = Looper.getMainLooper()) != null) {
            this.handler = new EventHandler(this, mainLooper);
        } else {
            this.handler = null;
        }
        // 设置监听事件
        this.messageListener = null;
        this.context = c;
    }

    public void setOnRCaaaMessageListener(RCaaaMessageListener Listener){
        // May be set or replaced at any time; EventHandler drops any reply that arrives while it
        // is null.
        this.messageListener = Listener;
    }

    /**
     * Returns null when no unexpired entry exists, when the file is missing, or when BitmapFactory
     * cannot decode it. Each preference key is an end time in epoch milliseconds, and the image
     * file name ends in that same key.
     */
    public Bitmap getAdvertImage(){
        SharedPreferences imageDescSharedPreferences = context.getSharedPreferences("advertimage_desc_profile", 0);
        Map<String, ?> descMap = imageDescSharedPreferences.getAll();
        Bitmap bitmap = null;
        boolean imageValid = false;
        String endDateTimeString = "";
        if(descMap != null && ! descMap.isEmpty()){
            try {
                Iterator<?> it = descMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    // A key greater than the current time stays valid. With the time at 4000, key
                    // "5000" is kept, while key "3000" is removed and committed at once. If
                    // several keys are still valid, the last one the iteration visits is used, and
                    // the map does not order them by time.
                    if(Long.parseLong(key) > System.currentTimeMillis()){
                        endDateTimeString = key;
                        imageValid = true;
                    }
                    else{
                        imageDescSharedPreferences.edit().remove(key).commit();
                    }
                }
            }
            catch(Exception e){
                e.printStackTrace();
            }

            String imagePath = null;
            if(imageValid){
                imagePath = context.getFilesDir().getPath() + String.format("/advert_image_update%s", endDateTimeString);
                File imageFile = new File(imagePath);
                // The preference entry can exist without its file, for example when writing the
                // image failed after the entry was committed, so the file is checked before
                // decoding.
                if(imageFile.isFile() && imageFile.exists()){
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
            }
        }

        return bitmap;
    }

    /* 请求更新广告图片 */
    public RCaaaType.RCAAA_RETURN_CODE requestUpdateAdvertImage(){
        // Returns only the status of sending. The image arrives later in skyMessageDelegate, which
        // reports to the listener under the callback type derived from
        // RCAAA_COMMAND_LAUCHER_GET_ADVERT_IMAGE.
        HashMap<String,Object> map = new HashMap<String, Object>();
        map.put("appType", 2);
        RCaaaType.RCAAA_RETURN_CODE ret =
                RCaaaMessageUtil.requestMessage(context,
                        RCaaaType.RCAAA_COMMAND_ID.RCAAA_COMMAND_LAUCHER_GET_ADVERT_IMAGE,
                        map, this.skyMessageDelegate);
        return ret;
    }

    /**
     * Turns each posted Message back into a listener call: what becomes the callback type, and
     * arg1, arg2 and obj pass through unchanged.
     */
    private class EventHandler extends Handler {
        private RCaaaOperateAdvert company;
        public EventHandler(RCaaaOperateAdvert e, Looper clooper) {
            super(clooper);
            this.company = e;
        }
        @Override
        public void handleMessage(Message msg) {
            if(RCaaaOperateAdvert.this.messageListener != null){
                RCaaaOperateAdvert.this.messageListener.onRCaaaMessageEvent(
                        RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(msg.what), msg.arg1, msg.arg2, msg.obj
                );
            }
        }
    }


    private ISkyMsgDelegateEx skyMessageDelegate = new ISkyMsgDelegateEx()
    {
        @Override
        public void onSkyMessageReceive(SkyMessage skyMsg)
        {
            int command = skyMsg.getHeader().getCommand();
            skyMsg.getSkyHeader().getSerialNum();
            // Only the advert reply is parsed here; every other command goes to
            // RCaaaMessageUtil.receiveMessage with the same handler.
            switch (RCaaaType.RCAAA_COMMAND_ID.valueOf(command))
            {
                case RCAAA_COMMAND_LAUCHER_GET_ADVERT_IMAGE:
                {
                    // The body is read from byte 48 of the serialized data, for getBodySize bytes.
                    // It holds a short JSON length and the JSON text, then, on success only, an
                    // int image length and the image bytes.
                    PacketStream contentStream =
                            new PacketStream(skyMsg.getSerializedData(), 48, skyMsg.getBodySize(), false);
                    int rtStatus;
                    try{
                        // 解析获取返回信息
                        short jsonSize = contentStream.readShort();
                        String jsonString = contentStream.readString(jsonSize);
                        RCaaaLog.i(TAG, "%s return %s", RCaaaType.RCAAA_COMMAND_ID.valueOf(command).name(), jsonString);
                        JSONTokener jsonTokener = new JSONTokener(jsonString);
                        JSONObject object = (JSONObject) jsonTokener.nextValue();
                        rtStatus = object.getInt("errCode");
                        // The server's errCode becomes the status reported to the listener; the
                        // info and image are stored only when it equals the success code.
                        if(rtStatus == RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_SUCCESS.getValue()){

                            JSONTokener infoString = new JSONTokener(object.getString("result"));
                            JSONObject infoObject = (JSONObject)infoString.nextValue();
                            // 写入广告图片附带信息
                            SharedPreferences imageDescSharedPreferences = context.getSharedPreferences("advertimage_desc_profile", 0);
                            SharedPreferences.Editor editor = imageDescSharedPreferences.edit();
                            String key = infoObject.getString("endDateTime");
                            // 结束时间须为数字时间戳，与读取时的解析方式一致
                            Long.parseLong(key);
                            editor.putString(key, infoObject.toString());
                            editor.commit();

                            // 解析图片信息
                            int nPictureSize = contentStream.readInt();
                            RCaaaLog.i(TAG, "%s, pic size is %d", RCaaaType.RCAAA_COMMAND_ID.valueOf(command).name(), nPictureSize);
                            byte[] fileData = new byte[nPictureSize];
                            contentStream.read(fileData);
                            // 删除老文件
                            String fileName = context.getFilesDir().getPath() + String.format("/advert_image_update%s", key);
                            File file = new File(fileName);
                            if(file.isFile() && file.exists()){
                                file.delete();
                            }
                            // 写图片信息
                            FileOutputStream out = new FileOutputStream(fileName);
                            out.write(fileData);
                            out.close();
                        }
                    }
                    catch (JSONException e){
                        e.printStackTrace();
                        rtStatus = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        rtStatus = RCaaaType.RCAAA_RETURN_CODE.RCAAA_RETURN_CODE_JSON_PARSER_ERROR.getValue();
                    }
                    finally {
                        contentStream.close();
                    }

                    // The callback type is derived from the command id; rtStatus travels in arg1,
                    // and arg2 is always 0.
                    int cmid = RCaaaMessageListener.RCAAA_CB_TYPE.valueOf(RCaaaType.RCAAA_COMMAND_ID.valueOf(command)).getValue();
                    Message msg = Message.obtain(RCaaaOperateAdvert.this.handler, cmid, rtStatus, 0);
                    RCaaaOperateAdvert.this.handler.sendMessage(msg);
                    break;
                }
                default: {
                    RCaaaMessageUtil.receiveMessage(skyMsg, RCaaaOperateAdvert.this.handler);
                    break;
                }
            }
        }

        @Override
        public void onSkyError(int errCode, int channelID) {
            // Channel errors are forwarded through RCaaaMessageUtil to the same handler.
            RCaaaMessageUtil.skyError(RCaaaOperateAdvert.this.handler, errCode, channelID);
        }
    };
}
