package com.lorlenix.wygamesdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * JSON 工具
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * 格式化 JSON 文本；不是 JSON 时原样返回
     */
    public static String format(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            if (!element.isJsonObject() && !element.isJsonArray()) {
                return json;
            }
            return new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(element);
        } catch (Exception e) {
            return json;
        }
    }
}
