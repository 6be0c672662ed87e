/*
 * Holds one booking as it is passed between screens: the ride details, a status, the id of the
 * ride's document, and the assigned driver if there is one. Ride_Details_Activity rebuilds it from
 * JSON with Gson and treats a null driverAssigned as no driver.
 */
package com.tellalia.longdrivecabs;

public class myRidesDataClass{
    private RideData ride;
    /**
     * Kept apart from the status inside ride; Ride_Details_Activity checks this one to decide
     * whether the ride can still be cancelled.
     */
    private String Status;
    /**
     * Used directly as the document id in Rides_Collection and as the search value for the user's
     * and the driver's copies.
     */
    private String rideDocumentId;
    private Driver_data driverAssigned;

    /**
     * Leaves driverAssigned null, which the ride screen takes to mean that no driver has been
     * given the ride.
     */
    public myRidesDataClass(RideData ride, String status, String rideDocumentId) {
        this.ride = ride;
        Status = status;
        this.rideDocumentId = rideDocumentId;
    }

    public myRidesDataClass(RideData ride, String status, String rideDocumentId, Driver_data driverAssigned) {
        this.ride = ride;
        Status = status;
        this.rideDocumentId = rideDocumentId;
        this.driverAssigned = driverAssigned;
    }

    /**
     * Empty constructor; all fields start as null.
     */
    public myRidesDataClass() {
    }

    public Driver_data getDriverAssigned() {
        return driverAssigned;
    }

    public void setDriverAssigned(Driver_data driverAssigned) {
        this.driverAssigned = driverAssigned;
    }

    public RideData getRide() {
        return ride;
    }

    public void setRide(RideData ride) {
        this.ride = ride;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRideDocumentId() {
        return rideDocumentId;
    }

    public void setRideDocumentId(String rideDocumentId) {
        this.rideDocumentId = rideDocumentId;
    }
}
