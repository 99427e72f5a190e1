/*
 * Stand-in for org.apache.commons.codec1.binary.Base64: no library has a package
 * org.apache.commons.codec1 (the app uses commons-codec's Base64 API under that name). Members the
 * app calls only: new Base64(), encodeToString(byte[]), decode(byte[]). Hands on to commons-codec's
 * org.apache.commons.codec.binary.Base64 (standard alphabet, no line breaks), which is on the
 * class path.
 */
package org.apache.commons.codec1.binary;

public class Base64 {

    private final org.apache.commons.codec.binary.Base64 codec = new org.apache.commons.codec.binary.Base64();

    public Base64() {
    }

    public String encodeToString(byte[] data) {
        return codec.encodeToString(data);
    }

    public byte[] decode(byte[] data) {
        return codec.decode(data);
    }
}
