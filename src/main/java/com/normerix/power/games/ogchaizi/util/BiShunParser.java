/*
 * Turns stroke text into a byte stream. Each stroke is split on whitespace into points, each point
 * yields an x byte and a y byte, and 0xFF closes each stroke and then the whole stream.
 */
package com.normerix.power.games.ogchaizi.util;

import java.io.ByteArrayOutputStream;

/**
 * 笔顺文本（chaizi 表的 bishun 列）转成 CZCartoonInfo 读取的字节。
 * <p>
 * 文本格式：每一笔是一个闭合轮廓，笔与笔之间用 ';' 分开；轮廓的点用空白分开，每个点写成 "x,y"，
 * 坐标在 96 格的田字格内（0..95）。从起笔处出发，沿一条边走到收笔处，再沿另一条边走回来。
 * 点前加 '~' 表示平滑点（x 字节最高位），点后加 '*' 表示同步点（y 字节最高位）。
 * 例如一横："10,44 86,44* 86,50* 10,50"。
 * <p>
 * 输出：每个点两个字节，每一笔后跟 0xFF，最后再多一个 0xFF。空文本得到只有结束标记的数据（0 笔）。
 */
public class BiShunParser {

    /**
     * Coordinates 0..95 use only the low 7 bits, leaving the top bit free for flags; the largest
     * flagged byte is 95|0x80 = 223, so it can never be mistaken for the 0xFF marker.
     */
    private static final int GRID = 96;
    private static final int END = 0xFF;

    public static byte[] parse(String biShun) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (biShun != null) {
            for (String stroke : biShun.split(";")) {
                String[] points = stroke.trim().split("\\s+");
                // A blank segment, such as the one between ";;", splits to [""] and is skipped
                // without writing an end marker.
                if (points[0].isEmpty()) {
                    continue;
                }
                for (String point : points) {
                    boolean smooth = point.startsWith("~");
                    boolean sync = point.endsWith("*");
                    // "~86,44*" strips both marks to "86,44", giving the bytes 86|0x80 = 214 and
                    // 44|0x80 = 172.
                    String[] xy = point.substring(smooth ? 1 : 0, point.length() - (sync ? 1 : 0)).split(",");
                    if (xy.length != 2) {
                        throw new IllegalArgumentException("笔顺点格式错误：" + point);
                    }
                    int x = coordinate(xy[0], point);
                    int y = coordinate(xy[1], point);
                    out.write(smooth ? x | 0x80 : x);
                    out.write(sync ? y | 0x80 : y);
                }
                out.write(END);
            }
        }
        out.write(END);
        return out.toByteArray();
    }

    private static int coordinate(String value, String point) {
        // NumberFormatException is itself an IllegalArgumentException, so non-digits fail the same
        // way as out-of-range values.
        int v = Integer.parseInt(value.trim());
        if (v < 0 || v >= GRID) {
            throw new IllegalArgumentException("笔顺坐标超出田字格：" + point);
        }
        return v;
    }
}
