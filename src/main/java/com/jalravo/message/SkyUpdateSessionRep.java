/*
 * Reads an update-session reply whose body is a 2-byte length and a JSON string, replacing
 * SkyResponse's layout. Only errCode is taken, into mRetCode, and 100 counts as success.
 */
package com.jalravo.message;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SkyUpdateSessionRep extends SkyResponse {
    private static final String TAG = "@@@SkyUpdateSessionRep";

    public SkyUpdateSessionRep() {

    }

    public boolean isUpdateSuccess() {
        boolean bRet = false;
        // mRetCode stays -1 until a reply is parsed, so this is false by default.
        if (mRetCode == 100) {
            bRet = true;
        }
        return bRet;
    }

    @Override
    public boolean deserializeBody(byte[] pBuffer, int nOffset, int maxSize) {
        PacketStream stream = new PacketStream(pBuffer, nOffset, maxSize, false);
        try {
            int byteSize = stream.readShort();
            String respString = stream.readString(byteSize);
            Log.i(TAG,
                    String.format("UpdateSessionResponse return %s", respString));

            // A reply that is not a JSON object throws ClassCastException, and a missing errCode
            // throws JSONException; both make this return false.
            JSONObject respJsonObj = (JSONObject) new JSONTokener(respString)
                    .nextValue();
            mRetCode = respJsonObj.getInt("errCode");
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            stream.close();
        }
        return true;
    }

    @Override
    public int getReturnCode() {
        // 100 表示更新成功
        return mRetCode;
    }

}
