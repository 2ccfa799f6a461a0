/*
 * Keeps two encrypted, preference-backed logs of timestamped entries, one for spoken lines and one
 * for admin records, and sends each log as a single report once it fills. Each add method first
 * reads the current list through its getter to count the entries. It then either reports every
 * entry with the user's name and id and clears the stored value, or decrypts the stored string,
 * appends a timestamped entry and stores the result encrypted again. Both logs share one
 * preference file and one key derived from the app's crypto seed.
 */
package com.normerix.power.util;

import android.text.TextUtils;

import com.brinotia.base.prefs.PrefsHelper;
import com.brinotia.base.util.common.TimeFormatter;
import com.brinotia.base.util.crypto.CryptoKeyUtil;
import com.brinotia.base.util.crypto.CryptoUtil;
import com.brinotia.base.util.report.ErrorReporter;
import com.normerix.power.MyApplication;
import com.normerix.power.config.AppConstants;
import com.normerix.power.gold.UserInfoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class AdminReport {
    private static final String REPORT_PREF_NAME = "admin_report";
    private static final String KEY_ADMIN = "key_admin";
    private static final String KEY_SAYWORD = "key_sayword";
    /**
     * Joins entries inside the decrypted text; an entry that itself contains this sequence is
     * split into two when read back.
     */
    private static final String SPLIT_SEPARATOR = "&#&";

    public static String getSayword() {
        return PrefsHelper.getValue(MyApplication.getAppContext(), REPORT_PREF_NAME, KEY_SAYWORD, String.class, "");
    }

    public static void setSayword(String json) {
        PrefsHelper.putValue(MyApplication.getAppContext(), REPORT_PREF_NAME, KEY_SAYWORD, json);
    }

    public static String getAdmin() {
        return PrefsHelper.getValue(MyApplication.getAppContext(), REPORT_PREF_NAME, KEY_ADMIN, String.class, "");
    }

    public static void setAdmin(String json) {
        PrefsHelper.putValue(MyApplication.getAppContext(), REPORT_PREF_NAME, KEY_ADMIN, json);
    }

    /**
     * Returns an empty list when nothing is stored or decryption yields an empty string; otherwise
     * one element per separator-joined entry, each still carrying its timestamp prefix.
     */
    public static List<String> getSaywordList() {
        List<String> sayList = new ArrayList<>();
        String saywordJson = getSayword();
        if (!TextUtils.isEmpty(saywordJson)) {
            String before = CryptoUtil.decrypt(saywordJson, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED));
            if (!TextUtils.isEmpty(before)) {
                sayList.addAll(Arrays.asList(before.split(SPLIT_SEPARATOR)));
            }
        }
        return sayList;
    }

    /**
     * Threshold example: with 49 stored entries, the list becomes 50 with the new one, so all 50
     * are reported and the store is cleared; the new entry is reported as passed, without a
     * timestamp, and is not stored.
     */
    public static void addSayword(String say) {
        List<String> sayList = getSaywordList();
        sayList.add(say);
        if (sayList.size() >= 50) {
            // The report body starts with the user's name and id, then one line per entry.
            String txt = UserInfoManager.getName() + "[" + UserInfoManager.getUserId() + "]\n";
            for (String bean : sayList) {
                txt = txt + bean + "\n";
            }
            ErrorReporter.report("*******管理员发言—" + UserInfoManager.getName(), txt);
            // Storing an empty string sends the next read down the empty branch, so the next entry
            // starts a fresh log.
            setSayword("");
        } else {
            // The stored value is read and decrypted again rather than rebuilt from the list, so
            // the existing separators stay as they were.
            String saywordJson = getSayword();
            String before = "";
            if (!TextUtils.isEmpty(saywordJson)) {
                before = CryptoUtil.decrypt(saywordJson, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED));
            }
            if (TextUtils.isEmpty(before)) {
                // The first entry of a log gets no leading separator and no trailing newline;
                // later entries get both, giving e.g. "T1:—a&#&T2:—b\n".
                before = formatNow() + ":—" + say;
            } else {
                before = before + SPLIT_SEPARATOR + formatNow() + ":—" + say + "\n";
            }
            setSayword(CryptoUtil.encrypt(before, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED)));
        }
    }

    public static List<String> getAdminList() {
        List<String> infoList = new ArrayList<>();
        String inforJson = getAdmin();
        if (!TextUtils.isEmpty(inforJson)) {
            String before = CryptoUtil.decrypt(inforJson, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED));
            if (!TextUtils.isEmpty(before)) {
                infoList.addAll(Arrays.asList(before.split(SPLIT_SEPARATOR)));
            }
        }
        return infoList;
    }

    /**
     * Same flow as addSayword, but with a threshold of 10 entries and a blank line after each
     * entry in the report.
     */
    public static void addAdmin(String data) {
        List<String> infoList = getAdminList();
        infoList.add(data);
        if (infoList.size() >= 10) {
            String txt = UserInfoManager.getName() + "[" + UserInfoManager.getUserId() + "]\n";
            for (String bean : infoList) {
                txt = txt + bean + "\n\n";
            }
            ErrorReporter.report("*******管理记录—" + UserInfoManager.getName(), txt);
            setAdmin("");
        } else {
            String inforJson = getAdmin();
            String before = "";
            if (!TextUtils.isEmpty(inforJson)) {
                before = CryptoUtil.decrypt(inforJson, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED));
            }
            if (TextUtils.isEmpty(before)) {
                before = formatNow() + ":—" + data;
            } else {
                before = before + SPLIT_SEPARATOR + formatNow() + ":—" + data + "\n";
            }
            setAdmin(CryptoUtil.encrypt(before, CryptoKeyUtil.getKey(AppConstants.CRYPTO_SEED)));
        }
    }

    /**
     * Current time formatted by TimeFormatter; it becomes the prefix before ":—" in each log
     * entry.
     */
    private static String formatNow() {
        Date date = new Date(System.currentTimeMillis());
        String formatTime = TimeFormatter.formatDateTime(date);
        return formatTime;
    }
}
