/*
 * Holds the server section of the init result as four strings: product_id, run_env, timestamp and
 * version.
 */
package com.lorlenix.wygamesdk.bean.result.ResultInit;

public class ResultInitServer {
    private String product_id;
    private String run_env;
    /**
     * Kept as a String, so nothing here parses it into a time; callers convert it themselves.
     */
    private String timestamp;
    private String version;

    public String getProduct_id() {
        return product_id;
    }

    public String getRun_env() {
        return run_env;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setRun_env(String run_env) {
        this.run_env = run_env;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
