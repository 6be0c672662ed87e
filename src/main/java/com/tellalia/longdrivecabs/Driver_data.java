package com.tellalia.longdrivecabs;

/**
 * The driver assigned to a ride.
 */
public class Driver_data {
    private String driverID;
    private String driverName;
    private String phoneNumber;

    public Driver_data() {
    }

    public String getDriverID() {
        return driverID;
    }

    public void setDriverID(String driverID) {
        this.driverID = driverID;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
