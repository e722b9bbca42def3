/*
 * Holds a watched user as an id and a MAC address; the constructors take both, only the address,
 * or neither, and any unset field stays null.
 */
package com.mimezo.app.bean;

public class BelieveUserBean{


    private String believeId;;

    private String believeMacAddress;

    public BelieveUserBean(String believeId, String believeMacAddress) {
        this.believeId = believeId;
        this.believeMacAddress = believeMacAddress;
    }

    public BelieveUserBean(String believeMacAddress) {
        this.believeMacAddress = believeMacAddress;
    }

    public BelieveUserBean() {
    }

    public String getBelieveId() {
        return believeId;
    }

    public void setBelieveId(String believeId) {
        this.believeId = believeId;
    }

    public String getBelieveMacAddress() {
        return believeMacAddress;
    }

    public void setBelieveMacAddress(String believeMacAddress) {
        this.believeMacAddress = believeMacAddress;
    }

    @Override
    public String toString() {
        // Only the MAC address is wrapped in quotes, so a null id prints as believeId=null.
        return "BelieveUserBean{" +
                "believeId=" + believeId +
                ", believeMacAddress='" + believeMacAddress + '\'' +
                '}';
    }
}
