/*
 * Holds the docker section: four strings named bangs, image, left_image and right_image, a red_dot
 * sub-object and a status string, all set and read as given.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitDocker {
    private String bangs;
    private String image;
    private String left_image;
    /**
     * The only nested object here; it is null until setRed_dot is called, so reading its image or
     * offset needs a null check first.
     */
    private ResultInitDockerRedDot red_dot;
    private String right_image;

    /**
     * 浮标显示状态
     */
    private String status;

    public String getBangs() {
        return bangs;
    }

    public String getImage() {
        return image;
    }

    public String getLeft_image() {
        return left_image;
    }

    public ResultInitDockerRedDot getRed_dot() {
        return red_dot;
    }

    public String getRight_image() {
        return right_image;
    }

    /**
     * Returns the text as stored; no parsing into a state happens here.
     */
    public String getStatus() {
        return status;
    }

    public void setBangs(String bangs) {
        this.bangs = bangs;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLeft_image(String left_image) {
        this.left_image = left_image;
    }

    public void setRed_dot(ResultInitDockerRedDot red_dot) {
        this.red_dot = red_dot;
    }

    public void setRight_image(String right_image) {
        this.right_image = right_image;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
