/*
 * Plain holder for a trip package, with its id, name, origin, destination and whole-number price,
 * each behind a getter and setter. The no-argument constructor with public accessors lets
 * bean-style mappers build it field by field, while the five-argument constructor sets everything
 * at once.
 */
package com.tellalia.longdrivecabs;

public class packagesDataClass {
    public String getPackageID() {
        return packageID;
    }

    public void setPackageID(String packageID) {
        this.packageID = packageID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }


    public String getTo() {
        return To;
    }

    public void setTo(String to) {
        To = to;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String from) {
        From = from;
    }


    /**
     * Price is an int, so it holds whole amounts only; the adapters print it as is with a currency
     * mark.
     */
    public int getPrice() {
        return Price;
    }

    public void setPrice(int price) {
        Price = price;
    }

    private String packageID;
    private String packageName;
    private String To;
    private String From;
    private int Price;

    /**
     * Arguments come in the order id, name, to, from, price, so the destination comes before the
     * origin.
     */
    public packagesDataClass(String packageID, String packageName, String to, String from, int price) {
        this.packageID = packageID;
        this.packageName = packageName;
        To = to;
        From = from;
        Price = price;
    }

    public packagesDataClass(){}
}
