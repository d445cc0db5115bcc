/*
 * Holds one delivery address as read from a reply. It exposes getters only, so its values stay as
 * received.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

/**
 * One delivery address. defaultAddress is 0 for the user's default address.
 */
public class DefaultAddressModel {

    private int id;
    private String name;
    private String phone;
    private String address;
    private int defaultAddress;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }
}
