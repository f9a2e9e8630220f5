/*
 * Mutable holder for a response code, a message and a nested PolicyInfoObjModel. The message
 * starts empty and the nested object is created up front, so both are non-null unless a setter is
 * given null; toString prints all three.
 */
package com.video.shipin.beauty.entity;

public final class PolicyInfoModel {

      private int code;

      private String msg = "";

      private PolicyInfoObjModel obj = new PolicyInfoObjModel();

      public final int getCode() {
            return this.code;
      }

      public final String getMsg() {
            return this.msg;
      }

      public final PolicyInfoObjModel getObj() {
            return this.obj;
      }

      public final void setCode(int code) {
            this.code = code;
      }

      public final void setMsg(String msg) {
            this.msg = msg;
      }

      public final void setObj(PolicyInfoObjModel obj) {
            this.obj = obj;
      }

      @Override
      public String toString() {
            return "PolicyInfoModel(code=" + this.code + ", msg='" + this.msg + "', obj=" + this.obj + ')';
      }
}
