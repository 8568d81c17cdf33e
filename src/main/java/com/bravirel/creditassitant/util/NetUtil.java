/*
 * Network helpers that keep no shared state. readString turns a stream into a string.
 * isNetworkConnected and isWapProxy check the connection through the system connectivity service
 * of the Context they are given. gzipCompress and gzipDecompress convert byte arrays entirely in
 * memory. readString passes any failure on unchanged through rethrow instead of declaring checked
 * exceptions.
 */
package com.bravirel.creditassitant.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.util.CharArrayBuffer;

/**
 *网络类
 */
public final class NetUtil {

    /**
     * 从inputstream中读取出字符串
     *
     * @param input   the source stream
     * @param charset charset name, e.g. "UTF-8"
     * @return the string that read from the inputstream
     * @throws IOException
     */
    public static String readString(InputStream input,String charset) {
        // A null stream gives "" and a null charset falls back to ISO-8859-1, which maps each byte
        // to one char. The stream is read in 1024-char chunks into a buffer that starts at 4096
        // and grows.
        String retStr = null;
        try {
            if (input == null)
                return "";
            charset = charset == null ? "ISO-8859-1" : charset;
            Reader reader = new InputStreamReader(input, charset);
            CharArrayBuffer buffer = new CharArrayBuffer(4096);
            try {
                char[] tmp = new char[1024];
                int l;
                while ((l = reader.read(tmp)) != -1) {
                    buffer.append(tmp, 0, l);
                }
            } finally {
                // Closing the reader in finally also closes the wrapped input stream, even when a
                // read fails.
                reader.close();
            }
            retStr = buffer.toString();
        } catch (Throwable e) {
            // rethrow never returns; putting throw before it tells Java this path ends, and the
            // original exception, checked or not, reaches the caller unwrapped.
            throw NetUtil.<RuntimeException>rethrow(e);
        }
        return retStr;
    }

    /**
     * False for a null context, for no active network, and for an active network that is not yet
     * connected.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnected();
        }
        return false;
    }

    /**
     * Compresses a byte-array with gzip.
     *
     * @param array
     * @return compressed by gzip byte-array
     * @throws IOException
     */
    public static byte[] gzipCompress(byte[] array) throws IOException {
        // The input array is not changed; the local reference is pointed at the compressed result.
        // An empty input still yields a complete gzip stream holding only a header and trailer.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        GZIPOutputStream gzos = null;
        try {
            gzos = new GZIPOutputStream(baos);
            gzos.write(array);
            // finish() writes the gzip trailer before the bytes are copied out; taken earlier, the
            // array would be incomplete.
            gzos.finish();
            array = baos.toByteArray();
        } finally {
            baos.close();
            if (gzos != null)
                gzos.close();
        }
        return array;
    }

    /**
     * Decompress a gzip-byte-array.
     *
     * @param array
     * @return decompressed gzip-byte-array
     * @throws IOException
     */
    public static byte[] gzipDecompress(final byte[] array) throws IOException {
        // Decompresses in 1024-byte chunks until end of stream; input without a valid gzip header
        // throws IOException from the GZIPInputStream constructor, and both streams are closed in
        // finally.
        ByteArrayInputStream bais = new ByteArrayInputStream(array);
        GZIPInputStream gzis = null;
        try {
            gzis = new GZIPInputStream(bais, 1024);
            final byte[] buf = new byte[1024];
            int len = 0;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            while ((len = gzis.read(buf)) != -1) {
                baos.write(buf, 0, len);
            }
            return baos.toByteArray();
        } finally {
            bais.close();
            if (gzis != null)
                gzis.close();
        }
    }

    /**
     * True only when a default proxy host is set, the active network is not Wi-Fi, and its extra
     * info matches one of four names. Any exception gives false; a null context passes the first
     * check but fails when getSystemService is called on it, which is caught.
     */
    public static boolean isWapProxy(Context context) {
        String proxyHost=Proxy.getDefaultHost();
        Log.d("NetUtil", proxyHost+": proxyHost");
        if(proxyHost == null)
            return false;


        boolean isWifiConnected = false;
        try{
            if (context != null) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mWiFiNetworkInfo = cm.getActiveNetworkInfo();
                if (mWiFiNetworkInfo != null && mWiFiNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiConnected = true;
                }
            }
            if(isWifiConnected)
                return false;//wifi 环境关闭 Wap判断

            NetworkInfo mWiFiNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            String sExtraInfo = null;
            if(mWiFiNetworkInfo != null){
                sExtraInfo=	mWiFiNetworkInfo.getExtraInfo();//apn
            }

            if(sExtraInfo != null)
            {
                // Trimming and lower-casing first, so " CMWAP " still matches "cmwap".
                sExtraInfo=sExtraInfo.trim().toLowerCase();
                if(sExtraInfo.equals("cmwap") || sExtraInfo.equals("uniwap") || sExtraInfo.equals("ctnet") || sExtraInfo.equals("ctwap"))
                    return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }

    // Rethrows any exception, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
