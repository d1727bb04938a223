// 替身：读卡器 SDK 的 com.cyrelio.sdk.nfc.NfcReadClient（KT8001 平板上经 NFC 读身份证）。
// 替身从 NFC intent 的 NDEF 消息读卡：第一条记录为文本记录（NdefRecord.createTextRecord），
// 文本是与蓝牙读卡器应答相同的一行字段（格式见 BtReadClient 文件头）。
// 读卡云服务无法获得，connectServer 不联网，见 CardCode.connectServer。
package com.cyrelio.sdk.nfc;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Parcelable;
import android.util.Log;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.utils.CardCode;

import java.nio.charset.Charset;

public class NfcReadClient {
    private static final String TAG = "NfcReadClient";
    private static NfcReadClient instance;
    private boolean log;
    private boolean serverConnected;

    public static synchronized NfcReadClient getInstance() {
        if (instance == null) {
            instance = new NfcReadClient();
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    // 前台分发：卡片 intent 送回当前 Activity 的 onNewIntent
    public void enableDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter == null) {
            return;
        }
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pi = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        adapter.enableForegroundDispatch(activity, pi, null, null);
    }

    public void disableDispatch(Activity activity) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(activity);
        if (adapter != null) {
            adapter.disableForegroundDispatch(activity);
        }
    }

    public int connectServer(Context context, String host, int port, String appId, String appSecret, boolean isWss) {
        int code = CardCode.connectServer(host, port, appId, appSecret);
        serverConnected = code == 0;
        return code;
    }

    public void disconnectServer() {
        serverConnected = false;
    }

    public IDCardItem readCardWithIntent(Intent intent) {
        Parcelable[] msgs = intent == null ? null : intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (msgs == null || msgs.length == 0) {
            return new IDCardItem(CardCode.NO_CARD);
        }
        byte[] p = ((NdefMessage) msgs[0]).getRecords()[0].getPayload();
        if (p.length == 0) {
            return new IDCardItem(CardCode.DATA_ERROR);
        }
        // 文本记录：首字节低 6 位为语言代码长度，第 7 位为 1 表示 UTF-16
        int langLen = p[0] & 0x3f;
        Charset cs = Charset.forName((p[0] & 0x80) == 0 ? "UTF-8" : "UTF-16");
        String line = new String(p, 1 + langLen, Math.max(0, p.length - 1 - langLen), cs);
        if (log) Log.i(TAG, "NFC 数据长度 " + line.length());
        return IDCardItem.parse(line);
    }
}
