/*
 * Contract for a streamed source: it reports open and range support and writes length from offset
 * of a named item to an output stream.
 */
package com.alrotix.fileencryptgg.httpserver;

import java.io.IOException;
import java.io.OutputStream;

public interface IHttpStream {

    /***
     * 是否是开启文件流时 在同一个流里输入
     */
    boolean isOpen();

    /**
     * 是否支持片段请求
     */
    boolean acceptRange();

    boolean writeStream(OutputStream stream, String mTextName, int offset, int length) throws IOException;

}
