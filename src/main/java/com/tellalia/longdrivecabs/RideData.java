/*
 * Holds one ride booking: the chosen package and user, the pickup and drop-off details, the car
 * type, a contact phone and the payment state. It travels as Gson JSON in an intent and is written
 * to Firestore. Firestore maps it through its getters and setters, while Gson uses the declared
 * field names such as Package and CarType, so renaming a field changes the intent JSON.
 */
package com.tellalia.longdrivecabs;

public class RideData {
    private packagesDataClass Package;
    private UserData User;
    private String pickupDate,pickupTime,pickupLocation,dropoffLocation,Status,CarType,phone;
    /**
     * 0 when the ride is to be paid to the driver and 1 after a Paytm payment succeeds, as
     * PaymentMethod sets it. The first constructor leaves it at 0.
     */
    private int payStatus ;

    public RideData(packagesDataClass aPackage, UserData user, String pickupDate, String pickupTime, String pickupLocation, String dropoffLocation, String status, String CarType,  String phone) {
        Package = aPackage;
        User = user;
        this.pickupDate = pickupDate;
        this.pickupTime = pickupTime;
        this.pickupLocation = pickupLocation;
        this.dropoffLocation = dropoffLocation;
        Status = status;
        this.CarType=CarType;
        this.phone = phone;
    }
    public RideData(packagesDataClass aPackage, UserData user, String pickupDate, String pickupTime, String pickupLocation, String dropoffLocation, String status, String CarType,int payStatus, String phone) {
        Package = aPackage;
        User = user;
        this.pickupDate = pickupDate;
        this.pickupTime = pickupTime;
        this.pickupLocation = pickupLocation;
        this.dropoffLocation = dropoffLocation;
        Status = status;
        this.CarType=CarType;
        this.payStatus = payStatus;
        this.phone = phone;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    /**
     * Firestore needs this to rebuild the object from a document. PaymentMethod also writes one
     * with every field unset as the placeholder order.
     */
    public RideData() {
    }

    public packagesDataClass getPackage() {
        return Package;
    }

    public void setPackage(packagesDataClass aPackage) {
        Package = aPackage;
    }

    public UserData getUser() {
        return User;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUser(UserData user) {
        User = user;
    }

    public String getPickupDate() {
        return pickupDate;
    }

    public void setPickupDate(String pickupDate) {
        this.pickupDate = pickupDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(String pickupLocation) {
        this.pickupLocation = pickupLocation;
    }

    public String getDropoffLocation() {
        return dropoffLocation;
    }

    public void setDropoffLocation(String dropoffLocation) {
        this.dropoffLocation = dropoffLocation;
    }

    public String getCarType() {
        return CarType;
    }

    public void setCarType(String carType) {
        this.CarType = carType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    @Override
    public String toString() {
        return "RideData{" +
                "Package=" + Package +
                ", User=" + User +
                ", pickupDate='" + pickupDate + '\'' +
                ", pickupTime='" + pickupTime + '\'' +
                ", pickupLocation='" + pickupLocation + '\'' +
                ", dropoffLocation='" + dropoffLocation + '\'' +
                ", Status='" + Status + '\'' +
                '}';
    }
}
