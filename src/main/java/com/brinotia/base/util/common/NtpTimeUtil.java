/*
 * Fetches the current time over NTP without blocking the caller. requestNetworkTime starts an
 * AsyncTask whose background step asks each server in ntpServers in turn through queryServer,
 * stopping at the first reply with a positive time. queryServer sends one 48-byte client packet
 * over UDP, reads the server's transmit timestamp and converts it to Unix epoch milliseconds, or
 * returns -1 with a message. The outcome reaches the NtpCallback on the main thread. debugEnabled
 * gates only the logDebug and logError helpers; the direct Logger calls always log.
 */
package com.brinotia.base.util.common;

import android.os.AsyncTask;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * NTP网络时间同步工具类
 * 依次尝试NTP服务器（主->备）
 */
public class NtpTimeUtil {
    private static final String logTag = "BaseNetTimeUtil__";
    /**
     * Seconds from the NTP epoch (1900) to the Unix epoch (1970); subtracting it turns NTP seconds
     * into Unix seconds.
     */
    private static final long ntpEpochOffset = 2208988800L;
    /**
     * Applied to receive, so each server may wait up to 5 s for a reply before the next one is
     * tried.
     */
    private static final int timeoutMillis = 5000;
    private static final int ntpPort = 123;

    // NTP服务器列表（主服务器+备用服务器）
    private static final String[] ntpServers = {
            "time1.aliyun.com",   // 阿里云主服务器
            "cn.pool.ntp.org",       // 备用服务器
    };

    public static boolean debugEnabled = false;

    public interface NtpCallback {
        void onSuccess(long beijingTimeMillis);
        void onFailure(String errorMsg);
    }

    /**
     * 请求网络时间
     * 依次尝试所有NTP服务器（主->备）
     *
     * @param callback 结果回调，成功回调onSuccess返回毫秒时间戳，全部失败回调onFailure返回错误信息
     */
    public static void requestNetworkTime(final NtpCallback callback) {
        new AsyncTask<Void, Void, NtpResult>() {
            @Override
            protected NtpResult doInBackground(Void... voids) {
                // 逐个尝试所有NTP服务器
                for (String server : ntpServers) {
                    NtpResult result = queryServer(server);
                    // -1 marks failure, so any positive value ends the search and later servers
                    // are not contacted.
                    if (result.timeMillis > 0) {
                        return result;
                    }
                    logDebug(logTag + server + " 获取失败，尝试下一个服务器");
                }
                // The per-server error messages are not kept; only this generic text reaches
                // onFailure.
                return new NtpResult(-1, "所有NTP服务器都无法连接，请检查网络");
            }

            @Override
            protected void onPostExecute(NtpResult result) {
                super.onPostExecute(result);
                // onPostExecute runs on the main thread, so the callback is invoked there; a null
                // callback throws at this point, not when the request starts.
                if (result.timeMillis > 0) {
                    callback.onSuccess(result.timeMillis);
                } else {
                    callback.onFailure(result.errorMsg);
                }
            }
        }.execute();
    }

    /**
     * 查询单个NTP服务器
     */
    private static NtpResult queryServer(String server) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(timeoutMillis);

            byte[] buffer = new byte[48];
            // First byte 0x1B sets leap indicator 0, version 3 and mode 3 (client); the other 47
            // bytes stay zero.
            buffer[0] = 0x1B; // NTP version 3

            InetAddress address = InetAddress.getByName(server);
            DatagramPacket request = new DatagramPacket(buffer, buffer.length, address, ntpPort);
            socket.send(request);

            DatagramPacket response = new DatagramPacket(new byte[48], 48);
            socket.receive(response);

            // 解析NTP时间戳
            long ntpSeconds = 0;
            // Bytes 40–43 hold the big-endian seconds of the server's transmit timestamp; & 0xff
            // stops each byte from sign-extending.
            for (int i = 40; i < 44; i++) {
                ntpSeconds = (ntpSeconds << 8) | (response.getData()[i] & 0xff);
            }

            long ntpFraction = 0;
            for (int i = 44; i < 48; i++) {
                ntpFraction = (ntpFraction << 8) | (response.getData()[i] & 0xff);
            }

            // The fraction counts 2^32 parts of a second, so 0x80000000 adds 500 ms; seconds of
            // ntpEpochOffset + 1 with that fraction give 1500.
            long timestamp = (ntpSeconds - ntpEpochOffset) * 1000L +
                    (ntpFraction * 1000L) / (1L << 32);

            Logger.debug(logTag + "从" + server + "获取到的北京时间：" +timestamp);
            Logger.debug(logTag + "从" + server + "获取到的北京时间：" + TimeFormatter.formatTimestamp(timestamp));
            Date date = new Date(timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
            // Formatting only: the returned timestamp stays epoch milliseconds, and GMT+8 applies
            // to this log line alone.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            Logger.debug(logTag + "从" + server + "获取到的北京时间：" +simpleDateFormat.format(date));
            return new NtpResult(timestamp, null);

        } catch (UnknownHostException e) {
            logError(logTag + server + " DNS解析失败", e);
            return new NtpResult(-1, server + " 无法解析，请检查网络");
        } catch (SocketTimeoutException e) {
            logError(logTag + server + " 连接超时", e);
            return new NtpResult(-1, server + " 连接超时");
        } catch (Exception e) {
            Logger.error(logTag + server + " 获取时间失败", e);
            return new NtpResult(-1, server + " 获取失败：" + e.getMessage());
        } finally {
            // Runs on success and on every caught failure, so each query releases its socket.
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        }
    }

    // ==================== 内部类 ====================

    private static class NtpResult {
        /**
         * Positive epoch milliseconds on success, -1 on failure; errorMsg is null on success.
         */
        long timeMillis;
        String errorMsg;

        NtpResult(long timeMillis, String errorMsg) {
            this.timeMillis = timeMillis;
            this.errorMsg = errorMsg;
        }
    }

    private static void logError(String msg, Object e) {
        if (debugEnabled) {
            Logger.error(msg, e);
        }
    }

    private static void logDebug(String msg) {
        if (debugEnabled) {
            Logger.debug(msg);
        }
    }
}
