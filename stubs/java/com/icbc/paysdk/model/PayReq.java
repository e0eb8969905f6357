/*
 * Stand-in for the ICBC pay SDK (com.icbc.paysdk): a payment request.
 */
package com.icbc.paysdk.model;

public class PayReq {
    private String interfaceName, interfaceVersion, tranData, merSignMsg, merCert;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public void setInterfaceVersion(String interfaceVersion) {
        this.interfaceVersion = interfaceVersion;
    }

    public void setTranData(String tranData) {
        this.tranData = tranData;
    }

    public String getTranData() {
        return tranData;
    }

    public void setMerSignMsg(String merSignMsg) {
        this.merSignMsg = merSignMsg;
    }

    public void setMerCert(String merCert) {
        this.merCert = merCert;
    }
}
