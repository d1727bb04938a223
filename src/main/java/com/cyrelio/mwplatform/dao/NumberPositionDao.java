/*
 * Maps phone-number prefixes to an area name and carrier, and lists area names, from a SQLite file
 * bundled as an app asset. A single lazily created instance copies the asset into the app's
 * database directory the first time a query needs it. Each query then opens that copy, reads it
 * through a cursor and closes both before returning. Area names are split on a space into province
 * and city parts, and getProvincesAndCities deletes and recopies the file when it finds no rows.
 */
package com.cyrelio.mwplatform.dao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrelio.mwplatform.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 根据电话号码获取归属地信息
 */

public class NumberPositionDao {

    public final static String NP_DB_NAME = "PhoneNumber.db";
    /**
     * Created by the first getInstance call and then kept, so the Context given then serves every
     * later call, and Context arguments passed later are ignored.
     */
    private static NumberPositionDao instance = null;
    private Context context = null;
    private String PhoneNumberDB;
    /**
     * Each query method reassigns this to a freshly opened database and closes it in its finally
     * block, so it holds a closed handle between calls.
     */
    private SQLiteDatabase sqLiteDatabase = null;
    private String SQLiteName = "PhoneNumber.sqlite";

    @SuppressLint("SdCardPath")
    private NumberPositionDao(Context context) {
        this.context = context;
        // getDatabasePath only builds a path. The directory may be absent on a fresh install, and
        // mkdir creates just that one level.
        String path = context.getDatabasePath(NP_DB_NAME).getParent() + "/";
        File file = new File(path);
        if (!file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.mkdir();
        }
        this.PhoneNumberDB = path + NP_DB_NAME;
    }

    public static NumberPositionDao getInstance(Context context) {
        if (instance == null) {
            instance = new NumberPositionDao(context);
        }
        return instance;
    }

    public void copyAssetsFileToDatabaseDir() {
        // 拷贝资产目录下的数据库文件到数据库目录
        // 文件是否存在-存在不拷贝

        File file = new File(PhoneNumberDB);
        // Only existence is checked, so a copy that is present but holds no area rows is kept
        // here; getProvincesAndCities handles that case by deleting the file.
        if (file.exists())
            return;
        try (FileOutputStream os = new FileOutputStream(PhoneNumberDB);
             InputStream is = context.getAssets().open(SQLiteName)) {
            byte[] buffer = new byte[1024];
            int len = -1;
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // 拷贝失败时删除残缺的文件
            file.delete();
        }

    }

    public String getPhoneNumberPosition(String phone_number) {
        // 电话归属地信息
        String phoneNumberPosition = "";

        if (phone_number == null)
            return null;

        // 如果传递的参数小于7位，返回null
        if (phone_number != null && phone_number.length() < 7)
            return null;
        // Only the first seven characters form the key, e.g. 13916650000 gives 1391665, which is
        // matched against tbl_Mobile.MobileNum.
        String strPhoneNumber = phone_number.substring(0, 7);
        copyAssetsFileToDatabaseDir();
        // Opened outside the try, so a failure here reaches the caller instead of producing the
        // empty string.
        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(PhoneNumberDB,
                null);

        // 拼接查询SQL
        String sql = "select tbl_mobile.MobileNum, tbl_area.Name, tbl_Card.CardName from tbl_Mobile, tbl_Area, tbl_Card where tbl_Mobile.MobileNum = "
                + "?" + " and tbl_Area.id = tbl_Mobile.AreaCode and tbl_Card.CardType = tbl_Mobile.CardType;";

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{strPhoneNumber});
            // On an empty cursor isAfterLast is true, so no match returns the initial empty
            // string; when there are several rows, only the first is used.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {

                phoneNumberPosition = cursor.getString(1);
                LogUtils.d("号码归属地: " + phoneNumberPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            sqLiteDatabase.close();
        }

        return phoneNumberPosition;
    }

    /**
     * Collapses a name whose first two space-separated parts are equal, e.g. 上海 上海 becomes 上海. Any
     * other name, or a one-part name, comes back unchanged.
     */
    public String cityStringFormat(String city) {
        String[] strArray = city.split(" ");
        if (strArray.length >= 2) {
            if(strArray[0].equals(strArray[1])) {
                return strArray[0];
            }
        }
        return city;
    }

    /**
     * A missing row or a failed query yields an empty list here rather than an empty string, while
     * input that is null or shorter than seven characters still yields null.
     */
    public List<String> getPhoneNumberDetail(String phone_number) {
        List<String> phoneNumberPosition = new ArrayList<String>();
        if (phone_number == null)
            return null;

        // 如果传递的参数小于7位，返回null
        if (phone_number != null && phone_number.length() < 7)
            return null;
        String strPhoneNumber = phone_number.substring(0, 7);
        copyAssetsFileToDatabaseDir();
        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(PhoneNumberDB,
                null);

        // 拼接查询SQL
        String sql = "select tbl_mobile.MobileNum, tbl_area.Name, tbl_Card.CardName from tbl_Mobile, tbl_Area, tbl_Card where tbl_Mobile.MobileNum = "
                + "?" + " and tbl_Area.Id = tbl_Mobile.AreaCode and tbl_Card.CardType = tbl_Mobile.CardType;";

        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{strPhoneNumber});
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                phoneNumberPosition.add(cursor.getString(0));    // 139 1665
                phoneNumberPosition.add(cityStringFormat(cursor.getString(1)));    // 上海
                phoneNumberPosition.add(cursor.getString(2));    // 移动

            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            sqLiteDatabase.close();
        }

        return phoneNumberPosition;
    }

    public List<String> getProvincesAndCities() {

        // Read before the copy, so true means this call created the file. After a delete, the
        // recursive call finds the file missing and sets this flag, so it cannot recurse again,
        // which limits the retry to one.
        boolean copied = !new File(PhoneNumberDB).exists();
        copyAssetsFileToDatabaseDir();
        List<String> provinceAndCityList = new ArrayList<String>();

        sqLiteDatabase = SQLiteDatabase.openOrCreateDatabase(PhoneNumberDB,
                null);
        int count = 0;
        Cursor cursor = null;
        String sql = "select * from tbl_Area";
        try {
            cursor = sqLiteDatabase.rawQuery(sql, null);
            count = cursor.getCount();
            while (cursor.moveToNext()) {
                // Each Name is read as a province and a city separated by one space, and the
                // methods below split it that way.
                provinceAndCityList
                        .add(cursor.getString(cursor.getColumnIndex("Name")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
            sqLiteDatabase.close();

        }

        // count also stays 0 when rawQuery throws, so a missing table leads to a delete, a recopy
        // and a retry as well. A file copied in this call is not retried: the asset holds the same
        // rows, so an empty list is returned.
        if (count == 0 && !copied) {
            LogUtils.d("numberPositionTag", "没有找到省市数据，重新copy一份");
            File file = new File(PhoneNumberDB);
            // 先删除再copy，以保证数据的完整性
            file.delete();
            return getProvincesAndCities();
        } else {
            return provinceAndCityList;
        }
    }

    public List<String> getProvinces() {
        List<String> provinceAndCityList = getProvincesAndCities();
        List<String> provinceList = new ArrayList<String>();
        for (int i = 0, size = provinceAndCityList.size(); i < size; i++) {
            provinceList.add(provinceAndCityList.get(i).split(" ")[0].trim());
        }

        // 去重
        HashSet h = new HashSet(provinceList);
        provinceList.clear();
        provinceList.addAll(h);

        return provinceList;
    }

    public List<String> getCitiesByProvinceName(String provinceName) {
        List<String> provinceAndCityList = getProvincesAndCities();
        List<String> cityList = new ArrayList<String>();
        for (int i = 0, size = provinceAndCityList.size(); i < size; i++) {
            String[] str = provinceAndCityList.get(i).split(" ");
            // Exact, case-sensitive match on the first part; each matching row needs a second
            // part, or str[1] throws ArrayIndexOutOfBoundsException.
            if (str[0].equals(provinceName)) {
                cityList.add(str[1].trim());
            }
        }
        return cityList;
    }

    public String getProvinceByName(String name) {
        LogUtils.i("getProvinceByName name :" + name);
        List<String> provinceAndCityList = getProvincesAndCities();
        for (int i = 0, size = provinceAndCityList.size(); i < size; i++) {
            String[] str = provinceAndCityList.get(i).split(" ");
            // Prefix match on either part, e.g. 上海市 starts with 上海 and returns that row's
            // province. The first matching row wins, and a name matching none gives null. A row
            // whose first part does not match needs a second part, or str[1] throws.
            if (name.startsWith(str[0]) || name.startsWith(str[1])) {
                LogUtils.i("getProvinceByName name is province:" + str[0] + ",city:" + str[1]);
                return str[0];
            }
        }
        return null;
    }
}
