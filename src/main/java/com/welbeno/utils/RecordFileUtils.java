/*
 * Builds absolute file paths for recorded audio, images and video under an app-specific external
 * storage folder, and reads or writes files as byte arrays. Each path method adds the expected
 * extension when it is missing, creates its subfolder (pcm, wav, face, idCard, offline or mp4) on
 * demand, and returns "" when external storage is not mounted. The listing methods return the
 * entries of the pcm or wav subfolder. Static fields hold shared recording settings and base file
 * names.
 */
package com.welbeno.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RecordFileUtils {


    public static boolean DE_BUG = false;
    public static String audioFileName = "audioData";
    public static int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    public static int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    public static int MIC = MediaRecorder.AudioSource.MIC;
    public static int PERIOD = 512;
    public static int RECORDER_BPP = 16;
    public static int RECORDER_SAMPLERATE = 16000;
    public static String noiseFileName = "noiseData";
    private static String recordDirName = "RecordData";
    private Context context;

    private File recordDir;

    public RecordFileUtils(Context context) {
        this.context = context;
        // Resolved once per instance and reused as the root by every path and listing method.
        recordDir = context.getExternalFilesDir(recordDirName);
    }

    /**
     * Encodes the bitmap as JPEG at quality 95 in memory and returns the encoded bytes.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 95, baos);
        return baos.toByteArray();
    }

    /**
     * Only the MEDIA_MOUNTED state counts as usable. Read-only and other states return false.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the path names an existing regular file that is then deleted.
     * Directories and missing paths return false, and every outcome is logged at error level.
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * Writes the whole array to outputFile and replaces any existing content. Exceptions are
     * printed rather than thrown, so the caller cannot tell whether the write succeeded. Closing
     * the buffered stream also closes the underlying file stream.
     */
    public static void getFileFromBytes(byte[] b, String outputFile) {
        BufferedOutputStream stream = null;
        File file;
        FileOutputStream fstream;
        try {
            file = new File(outputFile);
            fstream = new FileOutputStream(file);
            stream = new BufferedOutputStream(fstream);
            stream.write(b);
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (final IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }


    public String getFaceDataAbsolutePath(String fileName) {
        // TextUtils.isEmpty is also true for null, so both null and "" end in this exception.
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".jpg")) {
                fileName = fileName + ".jpg";
            }



            // For example, "user1" becomes <recordDir>/face/user1.jpg, while a name already ending
            // in ".jpg" is kept as given.
            String pcmFileDir = recordDir + "/face/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    /*  *将文件转换为byte数组 */
    public byte[] getFileByte(String path) {
        File file = new File(path);
        if (!file.exists() || file.length() == 0) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (fis == null) {
            return null;
        }
        // The array is sized from the file length cast to int.
        byte[] b = new byte[(int) file.length()];
        try {
            if (fis.read(b) != b.length) {
                b = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            b = null;
        }
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    public String getFinalWavFileAbsolutePath(String fileName) {
        // Unlike the face, idCard, offline and pcm variants, this checks only for null. An empty
        // name is accepted and becomes ".wav".
        if (fileName == null) {
            throw new NullPointerException("fileName can't be null");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }
            // Shares the wav folder with getWavFileAbsolutePath, so both methods give the same
            // path for the same name.
            String pcmFileDir = recordDir + "/wav/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    public String getIdCardAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".jpg")) {
                fileName = fileName + ".jpg";
            }
            String pcmFileDir = recordDir + "/idCard/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    /**
     * Offline recordings are kept apart from normal recordings in their own subfolder with a .wav
     * extension.
     */
    public String getOffLineDataAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }
            String pcmFileDir = recordDir + "/offline/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    public String getPcmFileAbsolutePath(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".pcm")) {
                fileName = fileName + ".pcm";
            }
            String pcmFileDir = recordDir + "/pcm/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    /**
     * Returns every entry of the pcm folder, subfolders included. The list is empty when the
     * folder does not exist or cannot be listed.
     */
    public List<File> getPcmFiles() {
        List<File> list = new ArrayList<>();
        String pcmFileDir = recordDir + "/pcm/";
        File file = new File(pcmFileDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File tmp : files) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

    /**
     * Always the same file name, so each recording replaces the previous video at this path.
     */
    public String getVideoDataAbsolutePath() {
        // The name is a non-empty constant, so the emptiness check below never throws.
        String fileName = "LipLanguageVideo";
        if (TextUtils.isEmpty(fileName)) {
            throw new NullPointerException("fileName isEmpty");
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            fileName = fileName + ".mp4";
            String pcmFileDir = recordDir + "/mp4/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }

    /**
     * Returns "" for a null name instead of throwing, and also returns "" when storage is not
     * mounted.
     */
    public String getWavFileAbsolutePath(String fileName) {
        String recordRoot = "";
        if (fileName == null) return recordRoot;
        if (!isExternalStorageMounted()) {
            return recordRoot;
        }
        String absFileName = "";
        if (isExternalStorageMounted()) {
            if (!fileName.endsWith(".wav")) {
                fileName = fileName + ".wav";
            }
            String pcmFileDir = recordDir + "/wav/";
            File pcmDir = new File(pcmFileDir);
            if (!pcmDir.exists()) {
                pcmDir.mkdirs();
            }
            absFileName = pcmFileDir + fileName;
        }
        return absFileName;
    }


    /**
     * Same as getPcmFiles but for the wav folder, which both wav path methods write into.
     */
    public List<File> getWavFiles() {
        List<File> list = new ArrayList<>();
        String pcmFileDir = recordDir + "/wav/";
        File file = new File(pcmFileDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                for (File tmp : files) {
                    list.add(tmp);
                }
            }
        }
        return list;
    }

}
