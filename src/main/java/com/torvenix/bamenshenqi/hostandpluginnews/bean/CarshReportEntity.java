/*
 * Immutable crash report whose fourteen values are fixed at construction and read through getters.
 * It is Serializable so MyCrashHandler can write it to a file with ObjectOutputStream and read it
 * back on a later run.
 */
package com.torvenix.bamenshenqi.hostandpluginnews.bean;

import java.io.Serializable;

/**
 * 闪退日志，保存到文件，下次登录时上传
 */
public class CarshReportEntity implements Serializable {
    /**
     * Changing this number makes a file saved under the old one fail to read with
     * InvalidClassException; kept as is, fields added later read as defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * All fields are final, so a report cannot change after it is built or read back from the
     * file.
     */
    private final int gameId;
    private final String logInfo;
    private final int errorCode;
    private final String deviceModel;
    private final String deviceSystem;
    private final int terminalType;
    private final int userId;
    private final String version;
    private final String versionCode;
    private final int edition;
    private final int platformId;
    private final int productId;
    private final String statisticsNo;
    private final String terminal;

    /**
     * Parameters are stored in the same order; MyCrashHandler passes, for example, terminalType 1,
     * userId -1, platformId 1 and productId 4.
     */
    public CarshReportEntity(int gameId, String logInfo, int errorCode, String deviceModel, String deviceSystem,
                             int terminalType, int userId, String version, String versionCode, int edition,
                             int platformId, int productId, String statisticsNo, String terminal) {
        this.gameId = gameId;
        this.logInfo = logInfo;
        this.errorCode = errorCode;
        this.deviceModel = deviceModel;
        this.deviceSystem = deviceSystem;
        this.terminalType = terminalType;
        this.userId = userId;
        this.version = version;
        this.versionCode = versionCode;
        this.edition = edition;
        this.platformId = platformId;
        this.productId = productId;
        this.statisticsNo = statisticsNo;
        this.terminal = terminal;
    }

    public int getGameId() {
        return gameId;
    }

    public String getLogInfo() {
        return logInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getDeviceSystem() {
        return deviceSystem;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public int getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public int getEdition() {
        return edition;
    }

    public int getPlatformId() {
        return platformId;
    }

    public int getProductId() {
        return productId;
    }

    public String getStatisticsNo() {
        return statisticsNo;
    }

    public String getTerminal() {
        return terminal;
    }
}
