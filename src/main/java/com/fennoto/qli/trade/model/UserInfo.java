package com.fennoto.qli.trade.model;

/**
 * Logged-in client's details as received strings, including the default account and rights.
 */
public class UserInfo extends BaseResponse {
  
  public String defaultAccount;
  public String clientName;
  
  public String clientRights;
  public String lastLogin;
  public String stationId;
  
  public String branchNo;
  public String accountType;
  
  public String marketAccount;
  
  /**
   * Starts as an empty string rather than null, unlike the other fields.
   */
  public String loginName="";

  /**
   * marketAccount and loginName are left out of this text.
   */
  @Override
  public String toString() {
    // The inherited result and errMsg are included.
    return "UserInfo [defaultAccount=" + defaultAccount + ", clientName=" + clientName + ", clientRights=" + clientRights + ", lastLogin="
        + lastLogin + ", stationId=" + stationId + ", branchNO=" + branchNo + ", accountType=" + accountType + ", result=" + result
        + ", errMsg=" + errMsg + "]";
  }
  
}
