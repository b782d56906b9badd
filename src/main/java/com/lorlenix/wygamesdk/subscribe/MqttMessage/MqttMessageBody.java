package com.lorlenix.wygamesdk.subscribe.MqttMessage;

import java.util.List;

/**
 * MQTT 推送消息
 * type: red_dot / marquee / alert / popup / ucenter / offline / system
 */
public class MqttMessageBody {
    private String type;
    private String action;
    private String url;
    private String is_alpha;
    private String close_button;
    private String close_docker;
    private String shade_close;
    private MqttMessageStyle style;
    private List<MqttMessageButtons> buttons;
    private String title;
    private String message;
    private String speed;
    private String count;
    private String position;
    private String direction;
    private MqttMessageClick click;
    private String icon_url;
    private String retry;

    public String getType() {
        return type;
    }

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_alpha() {
        return is_alpha;
    }

    public String getClose_button() {
        return close_button;
    }

    public String getClose_docker() {
        return close_docker;
    }

    public String getShade_close() {
        return shade_close;
    }

    public MqttMessageStyle getStyle() {
        return style;
    }

    public List<MqttMessageButtons> getButtons() {
        return buttons;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCount() {
        return count;
    }

    public String getPosition() {
        return position;
    }

    public String getDirection() {
        return direction;
    }

    public MqttMessageClick getClick() {
        return click;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getRetry() {
        return retry;
    }
}
