/*
 * Holds one stored row of FOTA settings: server URL and port, a download path, device id,
 * heartbeat time and two flags. It exposes plain getters and setters and is read and written
 * through FotaParamDao.
 */
package com.bellaza.invoice.dao;

public class FotaParam {

    /**
     * Boxed, so a new object can have no key (null) until one is assigned.
     */
    private Long id;
    /** FOTA Server URL */
    private String serverUrl;

    private int serverPort;
    private boolean needInstall;
    /** Provides the storage path of the download package */
    private String path;
    private boolean needRestart;
    private int deviceId;
    private int heartBeatTime;

    /**
     * The parameter order differs from the field order, because the flags and path come before the
     * server fields. For example, new FotaParam(1L, true, p, false, url, 80, 5, 30) sets
     * needInstall to true and needRestart to false.
     */
    public FotaParam(Long id, boolean needInstall, String path, boolean needRestart, String serverUrl, int serverPort, int deviceId, int heartBeatTime) {
        this.id = id;
        this.needInstall = needInstall;
        this.path = path;
        this.needRestart = needRestart;
        this.serverUrl = serverUrl;
        this.serverPort = serverPort;
        this.deviceId = deviceId;
        this.heartBeatTime = heartBeatTime;
    }

    public FotaParam(Long id) {
        this.id = id;
    }

    /**
     * Leaves the numbers at 0, the flags false, and the strings and id null.
     */
    public FotaParam() {
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public int getHeartBeatTime() {
        return this.heartBeatTime;
    }

    public Long getId() {
        return this.id;
    }

    public boolean getNeedInstall() {
        return this.needInstall;
    }

    public boolean getNeedRestart() {
        return this.needRestart;
    }

    public String getPath() {
        return this.path;
    }

    public int getServerPort() {
        return this.serverPort;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setHeartBeatTime(int heartBeatTime) {
        this.heartBeatTime = heartBeatTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNeedInstall(boolean needInstall) {
        this.needInstall = needInstall;
    }

    public void setNeedRestart(boolean needRestart) {
        this.needRestart = needRestart;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
