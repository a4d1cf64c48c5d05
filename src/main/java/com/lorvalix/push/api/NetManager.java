/*
 * Keeps one process-wide configuration and posts the device and user details as a URL-encoded form
 * to the configured address. The JSON answer is mapped to a NetInfo, and a key in that answer
 * overwrites the configured key. Configuration, HTTP and parse failures all reach the caller as
 * CNetException.
 */
package com.lorvalix.push.api;

import com.alibaba.fastjson.JSON;
import com.lorvalix.push.exception.CNetException;
import com.lorvalix.push.utils.LogUtil;
import com.lorvalix.push.vo.NetInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the push node directory: tells which push server nodes this device connects to.
 * Nothing is requested while no directory address is configured.
 */
public class NetManager {

    /**
     * Lazily created on the first getInstance call; the synchronized getter makes concurrent first
     * calls share one instance.
     */
    private static NetManager instance;
    /**
     * Shared by every caller, so setServerUrl or a key from a directory answer affects all later
     * users.
     */
    private final Config config = new Config();

    private NetManager() {
    }

    public static synchronized NetManager getInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * Asks the directory for this device's nodes. A key in the answer replaces the configured one.
     */
    public NetInfo requestNetInfo(String deviceId, String userId, String clientType, String platform, String appId)
            throws CNetException {
        // Fails before any network work when the address is null or empty.
        if (!config.isConfigured()) {
            throw new CNetException("push node directory not configured");
        }
        HttpURLConnection connection = null;
        try {
            // Each field is URL-encoded on its own and a null field is sent as an empty value.
            String body = "deviceId=" + encode(deviceId) + "&userId=" + encode(userId) + "&clientType="
                    + encode(clientType) + "&platform=" + encode(platform) + "&appId=" + encode(appId);
            connection = (HttpURLConnection) new URL(config.getServerUrl()).openConnection();
            connection.setRequestMethod("POST");
            // Fifteen seconds each for connecting and for waiting on data, so a silent directory
            // fails within those limits.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200 is reported with its code and the body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new CNetException("push node directory answered " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            in.close();
            // The full answer is buffered and decoded as UTF-8 before parsing; an empty body
            // parses to null and null is returned.
            NetInfo netInfo = JSON.parseObject(buffer.toString("UTF-8"), NetInfo.class);
            // The key is only replaced when the answer carries one; otherwise the configured key
            // stays.
            if (netInfo != null && netInfo.getSecretKey() != null) {
                config.setSecretKey(netInfo.getSecretKey());
            }
            return netInfo;
        } catch (CNetException e) {
            throw e;
        } catch (Exception e) {
            LogUtil.logError("NetManager# requestNetInfo failed", e);
            throw new CNetException("push node directory unreachable", e);
        } finally {
            // Runs on success and on every failure path, so the connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(String value) throws Exception {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }

    /**
     * Address of the node directory and the key of the connect request; read from the settings
     * (system properties) "lorvalix.push.server" and "lorvalix.push.key".
     */
    public static class Config {
        /**
         * Read once when the Config is created; a missing property leaves the address null, which
         * counts as not configured.
         */
        private String serverUrl = System.getProperty("lorvalix.push.server");
        /**
         * Defaults to an empty string, not null, when the property is missing.
         */
        private String secretKey = System.getProperty("lorvalix.push.key", "");

        public boolean isConfigured() {
            return serverUrl != null && serverUrl.length() > 0;
        }

        public String getServerUrl() {
            return serverUrl;
        }

        public void setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
        }

        public String getSecretKey() {
            return secretKey;
        }

        public void setSecretKey(String secretKey) {
            this.secretKey = secretKey;
        }
    }
}
