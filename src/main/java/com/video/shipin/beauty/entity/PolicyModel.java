/*
 * Holds a response code, a message and a nested content object, with public constants for three
 * known code values.
 */
package com.video.shipin.beauty.entity;

public class PolicyModel {
    public int code;
    public static final int USEREXISTCODE = 1;
    public static final int SUCCESSCODE = 200;//成功响应code
    public static final int ERRORCODE = 0;
    public String msg;
    public Obj obj;

    public static class Obj {
        public String privContent;
    }

}
