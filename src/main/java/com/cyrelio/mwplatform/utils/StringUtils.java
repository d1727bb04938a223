package com.cyrelio.mwplatform.utils;

import android.text.TextPaint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串相关辅助类
 *
 * 提供字符串判断、拼接、格式化等常用工具方法
 *
 */
public class StringUtils {

    private static final double KB = 1024.0; // 千字节常量
    private static final double MB = 1024 * 1024.0; // 兆字节常量
    private static final double GB = 1024 * 1024 * 1024.0; // 吉字节常量

    /**
     * 私有构造函数，防止实例化
     */
    private StringUtils() {

    }

    /**
     * 获取文本显示所需的宽度
     *
     * @param text 文本内容
     * @param textSize 文本大小（像素）
     * @return 文本显示所需的像素宽度
     */
    public static float GetTextWidth(String text, float textSize) {
        if (StringUtils.isEmpty(text)) {
            return 0.0f; // 空字符串返回 0
        }

        TextPaint tp = new TextPaint();
        tp.setTextSize(textSize);
        // The padding is truncated to a whole number: textSize 25 gives 2.5, which is stored as
        // 2.0. The width is measured on the trimmed text.
        float fPadding = (int) (textSize * 0.1); // 初始预留空间
        float fTextWidth = tp.measureText(text.trim());
        fPadding += fTextWidth; // 加上文本实际宽度
        return fPadding;
    }

    /**
     * 使用指定分隔符将列表中的字符串拼接为一个字符串 (ArrayList版本)
     *
     * @param strList 字符串列表
     * @param separating 分隔符
     * @return 拼接后的字符串
     */
    public static String join(ArrayList<String> strList, String separating) {
        StringBuffer result = new StringBuffer();
        if (strList != null && strList.size() > 0) {
            for (String str : strList) {
                result.append(str);
                result.append(separating);
            }
            // 删除最后一个分隔符
            result.delete(result.length() - separating.length(), result.length());
        }
        return result.toString();
    }

    /**
     * 使用指定分隔符将迭代器中的字符串拼接为一个字符串 (Iterator版本)
     *
     * @param iterator 字符串迭代器
     * @param separating 分隔符
     * @return 拼接后的字符串
     */
    public static String join(Iterator<String> iterator, String separating) {
        StringBuffer result = new StringBuffer();
        if (iterator != null) {
            while (iterator.hasNext()) {
                result.append(iterator.next());
                result.append(separating);
            }
            // An empty iterator leaves nothing to delete.
            if (result.length() > 0) {
                result.delete(result.length() - separating.length(), result.length());
            }
        }
        return result.toString();
    }

    /**
     * 判断字符串是否为空（null 或空字符串）
     *
     * @param str 待判断的字符串
     * @return 字符串为空或null返回true，否则返回false
     */
    public static boolean isEmpty(String str) {
        return null == str || str.length() == 0;
    }

    /**
     * 去除字符串两侧的空格
     *
     * 如果字符串为 null，则返回空字符串
     *
     * @param str 待处理的字符串
     * @return 去除空格后的字符串，如果是null则返回空字符串
     */
    public static String trim(String str) {
        return (str == null) ? "" : str.trim();
    }

    /**
     * 根据文件大小（字节）生成易读的文件大小描述字符串
     *
     * 自动选择合适的单位（B, KB, MB, GB）
     *
     * @param size 文件大小（字节）
     * @return 格式化后的文件大小字符串，例如 "10.5MB"
     */
    public static String generateFileSize(long size) {
        String result;
        if (size < KB) {
            result = size + "B";
        } else if (size < MB) {
            double value = size / KB;
            // String.format uses the default locale, so the decimal separator may be a comma. For
            // example, 1536 bytes give "1.5KB", while 1023 bytes give "1023B".
            String formatted = String.format("%.1f", value); // 保留一位小数
            result = formatted + "KB";
        } else if (size < GB) {
            double value = size / MB;
            String formatted = String.format("%.1f", value); // 保留一位小数
            result = formatted + "MB";
        } else {
            double value = size / GB;
            String formatted = String.format("%.1f", value); // 保留一位小数
            result = formatted + "GB";
        }
        return result;
    }

    /**
     * 截取字符串中指定左右标识符之间的内容
     *
     * @param content 原始字符串
     * @param leftTag 左侧标识符 (可为空字符串)
     * @param rightTag 右侧标识符 (可为空字符串或null)
     * @param defaultContent 未找到标识符时的默认返回值
     * @return 截取到的内容或默认值
     */
    public static String substring(String content, String leftTag, String rightTag, String defaultContent) {
        int beginIndex = 0;
        int endIndex = -1;

        // leftTag must not be null, because its length is read before the empty check. An empty
        // leftTag keeps beginIndex at 0, so the result starts at the beginning of content.
        int leftTagLength = leftTag.length();

        if (!StringUtils.isEmpty(leftTag)) {
            beginIndex = content.indexOf(leftTag); // 查找左标识符位置
        }
        if (beginIndex > -1) { // 找到左标识符
            if (!StringUtils.isEmpty(rightTag)) {
                // The right tag is searched for only after the end of the left tag, so a right tag
                // overlapping the left one is not matched.
                endIndex = content.indexOf(rightTag, beginIndex + leftTagLength); // 从左标识符后开始查找右标识符
            }
            if (endIndex > -1) { // 如果也找到了右标识符
                return content.substring(beginIndex + leftTag.length(), endIndex); // 返回中间内容
            } else {
                // If rightTag is empty or not found after the left tag, everything after the left
                // tag is returned, not defaultContent.
                return content.substring(beginIndex + leftTag.length()); // 如果没有右标识符，返回左标识符后的所有内容
            }
        } else { // 未找到左标识符
            // defaultContent is returned only when a non-empty leftTag is absent from content.
            return defaultContent;
        }
    }

    /**
     * 截取字符串中指定左右标识符之间的内容，未找到返回空字符串
     *
     * @param content 原始字符串
     * @param leftTag 左侧标识符
     * @param rightTag 右侧标识符
     * @return 截取到的内容或空字符串
     */
    public static String substring(String content, String leftTag, String rightTag) {
        return substring(content, leftTag, rightTag, "");
    }

    /**
     * 拼接多个字符串
     *
     * 忽略 null 字符串
     *
     * @param elements 可变参数，待拼接的字符串数组
     * @return 拼接后的字符串
     */
    public static String concat(String... elements) {
        StringBuffer result = new StringBuffer();
        if (elements != null) {
            for (String element : elements) {
                if (element != null) {
                    result.append(element);
                }
            }
        }
        return result.toString();
    }

    /**
     * 获取字符串中中文字符的个数 (UTF-8编码下)
     *
     * 通过检查字符的字节长度是否为3来判断是否为UTF-8编码的中文字符
     *
     * @param s 待检查的字符串
     * @return 中文字符的个数
     * @note 此方法依赖于默认的字符编码，如果需要精确判断，建议使用 Character.UnicodeBlock
     */
    public static int getChineseCharCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = String.valueOf(s.charAt(i)); // 逐个字符获取
            // UTF-8 编码规则下，汉字的字节长度通常为 3
            if (temp.getBytes().length == 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * 获取字符串中非中文（英文、数字、符号等）字符的个数 (UTF-8编码下)
     *
     * @param s 待检查的字符串
     * @return 非中文字符的个数
     * @note 此方法依赖于默认的字符编码，如果需要精确判断，建议使用 Character.UnicodeBlock
     */
    public static int getEnglishCount(String s) {
        int count = 0;
        for (int i = 0; i < s.length(); i++) {
            String temp = String.valueOf(s.charAt(i));
            // This counts the complement of getChineseCharCount, so the two results always add up
            // to s.length().
            if (temp.getBytes().length != 3) {
                count++;
            }
        }
        return count;
    }

    /**
     * 检查字符串中是否包含汉字
     * 使用正则表达式匹配中文汉字的Unicode范围
     * @param str 待检查的字符串
     * @return 如果字符串中包含汉字则返回true，否则返回false
     */
    public static boolean checkChinese(String str) {
        // 正则表达式匹配中文汉字的Unicode范围
        Pattern pattern = Pattern
                .compile("[\\u4E00-\\u9FA5\\uF900-\\uFA2D]");
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    /**
     * 判断一个字符串是否全是英文字母
     *
     * @param str 待判断的字符串
     * @return 如果字符串全是英文字母则返回true，否则返回false
     */
    public static boolean isEnglishString(String str) {
        int i = str.length();
        // An empty string has no failing character and returns true.
        while (--i >= 0) {
            if (!((str.charAt(i) >= 'a' && str.charAt(i) <= 'z') || (str
                    .charAt(i) >= 'A' && str.charAt(i) <= 'Z'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 中文、英文字母、数字，只支持字符串
     *
     * @param str 待判断的字符串
     * @return 如果字符串只包含中文、英文字母、数字则返回true，否则返回false
     */
    public static boolean isChineseLetterOrDigit(String str) {
        // The "+" makes an empty string return false.
        String regex = "^[a-z0-9A-Z\u4e00-\u9fa5]+$";
        return str.matches(regex);
    }

    /**
     * 只由字母或数字组成（至少一个字符）
     *
     * @param str 待判断的字符串
     * @return 如果字符串非空且只由字母或数字组成则返回true，否则返回false
     */
    public static boolean isLetterOrDigit(String str) {
        // This accepts letters of either case and digits, the same set as isAlphanumeric.
        String regex = "^[a-z0-9A-Za-z]+$";
        return str.matches(regex);
    }

    /**
     * 只由字母或数字组成（至少一个字符）
     *
     * @param s 待判断的字符串
     * @return 如果字符串非空且只由字母或数字组成则返回true，否则返回false
     */
    public static boolean isAlphanumeric(String s) {
        String regex = "^[a-z0-9A-ZA-Z]+$";
        return s.matches(regex);
    }

    /**
     * 纯字母字符串
     *
     * @param s 待判断的字符串
     * @return 如果字符串全是字母则返回true，否则返回false
     */
    public static boolean isLetter(String s) {
        String regex = "^[A-Za-z]+$";
        return s.matches(regex);
    }

    /**
     * 是否是纯数字
     *
     * @param s 待判断的字符串
     * @return 如果字符串全是数字则返回true，否则返回false
     */
    public static boolean isDigit(String s) {
        // With "*" an empty string counts as all digits, unlike isLetter, which needs at least one
        // letter.
        String regex = "^[0-9]*$";
        return s.matches(regex);
    }

    /**
     * 格式化字节数组形式的数据为 Base16 字符串，并在每两位后添加空格
     * 用于调试或显示原始数据
     *
     * @param data 字节数组
     * @return 格式化后的 Base16 字符串
     */
    public static String formatData(byte[] data) {
        // A space is inserted after every pair, so "0A1B" becomes "0A 1B " with a trailing space.
        return Base16Utils.encode(data).replaceAll("(.{2})", "$1 ");
    }

    /**
     * 将字符串中非前后特定位数的字符替换为星号 (*)
     *
     * @param str 待处理的字符串
     * @return 替换后的字符串
     */
    public static String parseStrWithStar(String str) {
        // A null string throws here.
        int length = str.length();
        String ret;
        if (length > 15) {
            // 长度大于15，保留前6位和后4位
            ret = str.substring(0, 6) + "******" + str.substring(length - 4, length);
        } else if (length == 15) {
            // 长度等于15，保留前6位和后3位
            ret = str.substring(0, 6) + "******" + str.substring(length - 3, length);
        } else if (length <= 3) {
            // 长度为1到3，保留前length-1位，替换最后一位；空字符串原样返回
            int newLength = length - 1;
            ret = length == 0 ? str : str.substring(0, newLength) + "*";
        } else if (length == 4) {
            // 长度为4，保留前length-2位，替换最后两位
            int newLength = length - 2;
            ret = str.substring(0, newLength) + "**";
        } else {
            // 默认情况（例如长度为5-14），保留前length-3位，替换最后三位
            int newLength = length - 3;
            ret = str.substring(0, newLength) + "***";
        }

        return ret;
    }

    /**
     * 检查字符是否落在常规（非 emoji）字符的 Unicode 区间内
     *
     * @param codePoint 待检查的字符
     * @return 字符属于常规区间时返回 true，否则返回 false
     */
    public static boolean isNotEmojiCharacter(char codePoint) {
        // A char is at most 0xFFFF, so the last range can never match. Surrogate halves
        // 0xD800–0xDFFF return false, so each half of a supplementary-plane emoji reports false.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||
                (codePoint == 0xA) ||
                (codePoint == 0xD) ||
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000)  && (codePoint <= 0x10FFFF));
    }


}
