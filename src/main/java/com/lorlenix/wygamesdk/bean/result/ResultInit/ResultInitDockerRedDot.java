/*
 * Pairs an image string with an offset object for the docker's red_dot entry; both start null and
 * are stored unchecked.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitDockerRedDot {
    private String image;
    private ResultInitDockerRedDotOffset offset;

    public String getImage() {
        return image;
    }

    public ResultInitDockerRedDotOffset getOffset() {
        return offset;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOffset(ResultInitDockerRedDotOffset offset) {
        this.offset = offset;
    }
}
