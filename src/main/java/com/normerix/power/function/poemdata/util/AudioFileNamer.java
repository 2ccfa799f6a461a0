/*
 * Builds an audio file path by hashing the text with a salt appended.
 */
package com.normerix.power.function.poemdata.util;

import com.brinotia.base.util.hash.HashUtil;

public class AudioFileNamer {
    public static String audioDir = "";

    public static String hashSalt = "";

    public static String getAudioPath(int source, String content) {
        String path = "";

        // With source zero or below, the path stays empty; String.getBytes uses the platform
        // default charset, so the hash depends on it.
        if (source > 0) {
            content = content + hashSalt;
            byte[] plainTextBytes = content.getBytes();
            String fileName = HashUtil.hash(plainTextBytes);
            path = audioDir + fileName + ".mp3";
        }

        return path;
    }
}
