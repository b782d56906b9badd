package com.lorlenix.wygamesdk.bean.req.ReqTestReport;

public class ReqTestReportData {
    private String type;
    private String content;

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
