package com.lorlenix.wygamesdk.subscribe.MqttMessage;

/**
 * 消息样式：弹窗宽高（dp）、横竖屏，跑马灯文字与背景
 */
public class MqttMessageStyle {
    private String landscape;
    private String width;
    private String height;
    private MqttMessageText text;
    private MqttMessageBackground background;

    public String getLandscape() {
        return landscape;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public MqttMessageText getText() {
        return text;
    }

    public MqttMessageBackground getBackground() {
        return background;
    }
}
