// 替身：读卡器 SDK 的 com.cyrelio.sdk.bt.BtReadClient（蓝牙身份证读卡器客户端）。
// 本替身自定的明文协议（UTF-8，每条一行，以 \n 结尾）：
//   经 RFCOMM（SPP UUID 00001101-0000-1000-8000-00805F9B34FB）连上读卡器后，手机发 "READ"，
//   读卡器回一行，字段以 | 分隔：
//   retCode|partyName|gender|nation|nationCode|bornDay|certAddress|certNumber|certOrg|effDate|expDate|idCardType|照片base64
//   例：1|张三|男|汉|01|19900101|北京市东城区某街1号|110101199001011234|北京市公安局东城分局|20200101|20400101||<base64>
//   retCode 为 1 表示读卡成功；否则整行只有 retCode（如 -3 未放卡），含义见 CardCode。
// 读卡云服务无法获得，connectServer 不联网，见 CardCode.connectServer；
// readCertWithNet 要求已 connectServer，之后与 readCertWithoutNet 相同。
package com.cyrelio.sdk.bt;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.cyrelio.sdk.IDCardItem;
import com.cyrelio.sdk.utils.CardCode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.UUID;

public class BtReadClient {
    private static final String TAG = "BtReadClient";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BtReadClient instance;
    private boolean log;
    private BluetoothSocket btSocket;
    private boolean serverConnected;

    public static synchronized BtReadClient getInstance() {
        if (instance == null) {
            instance = new BtReadClient();
        }
        return instance;
    }

    public void enableLog(boolean enable) {
        log = enable;
    }

    public boolean connectBt(BluetoothDevice device) {
        disconnectBt();
        try {
            btSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            btSocket.connect();
            return true;
        } catch (IOException | SecurityException e) {
            if (log) Log.e(TAG, "蓝牙连接失败", e);
            disconnectBt();
            return false;
        }
    }

    public void disconnectBt() {
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException ignored) {
            }
            btSocket = null;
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

    public IDCardItem readCertWithNet() {
        if (!serverConnected) {
            return new IDCardItem(CardCode.SERVER_NOT_CONNECTED);
        }
        return readCertWithoutNet();
    }

    public IDCardItem readCertWithoutNet() {
        if (btSocket == null) {
            return new IDCardItem(CardCode.READER_NOT_CONNECTED);
        }
        try {
            OutputStream out = btSocket.getOutputStream();
            out.write("READ\n".getBytes("UTF-8"));
            out.flush();
            String line = new BufferedReader(new InputStreamReader(btSocket.getInputStream(), "UTF-8")).readLine();
            if (log) Log.i(TAG, "读卡器应答长度 " + (line == null ? -1 : line.length()));
            return IDCardItem.parse(line);
        } catch (IOException e) {
            if (log) Log.e(TAG, "读卡失败", e);
            return new IDCardItem(CardCode.READER_IO_ERROR);
        }
    }
}
