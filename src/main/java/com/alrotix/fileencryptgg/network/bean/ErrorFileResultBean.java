/*
 * Models a response with a result code, an error string and a list of per-file entries, each
 * pairing an integer code with a file string; both toString methods render every field as text.
 */
package com.alrotix.fileencryptgg.network.bean;

import java.util.ArrayList;

public class ErrorFileResultBean {

    public static class ErrorFileBean {

        public int code;

        public String file;

        @Override
        public String toString() {
            return "ErrorFileBean{" +
                    "code=" + code +
                    ", file='" + file + '\'' +
                    '}';
        }
    }

    public ErrorFileResultBean(){}

    public int result;

    /**
     * Stays null unless assigned, in which case toString prints errList=null; otherwise each entry
     * is printed through ErrorFileBean's own toString.
     */
    public ArrayList<ErrorFileBean> errList;

    public String errInfo;

    @Override
    public String toString() {
        return "ErrorFileResultBean{" +
                "result=" + result +
                ", errList=" + errList +
                ", errInfo='" + errInfo + '\'' +
                '}';
    }
}
