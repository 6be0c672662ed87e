package com.tellalia.longdrivecabs;

/**
 * One city of Available_Cities_Collection; cityImage is an image address that Glide loads.
 */
public class cityListData {
    private String cityName;
    private String cityImage;

    public cityListData() {
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityImage() {
        return cityImage;
    }

    public void setCityImage(String cityImage) {
        this.cityImage = cityImage;
    }
}
