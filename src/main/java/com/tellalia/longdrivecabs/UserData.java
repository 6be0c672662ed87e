package com.tellalia.longdrivecabs;

/**
 * The user's profile, stored at Users_Collection/<uid>. Balance is in whole rupees, taken off the
 * fare in PaymentMethod.
 */
public class UserData {
    private String email;
    private String phoneNumber;
    private int balance;

    public UserData() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
