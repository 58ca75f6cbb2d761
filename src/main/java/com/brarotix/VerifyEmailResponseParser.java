package com.brarotix;

/**
 * Body of the forgotten-password reply, filled by Gson from {"insert": n, "msg": "..."}.
 */
public class VerifyEmailResponseParser {
    private int insert;
    private String msg;

    public int getInsert() {
        return insert;
    }

    public String getMsg() {
        return msg;
    }
}
