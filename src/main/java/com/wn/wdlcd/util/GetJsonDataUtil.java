package com.wn.wdlcd.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 解析json文件
 */

public class GetJsonDataUtil {
    /**
     * @param context
     * @param fileName 文件名称
     * @return 返回文件内容
     */
    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;

            // readLine drops line breaks, so the text is joined without newlines; this is fine for
            // JSON but not for line-based content.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            // On a missing file this returns whatever was read so far, often an empty string.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
