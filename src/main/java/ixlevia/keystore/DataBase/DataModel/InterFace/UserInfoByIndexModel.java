/*
 * Groups summary values for one user view: counts and amounts as strings, a list of news strings,
 * and one int count. Fields start null, or 0 for myActiveNum, and each accessor reads or writes
 * its field directly. getNewsList returns the stored list, so any change made through it is seen
 * by every holder of that reference.
 */
package ixlevia.keystore.DataBase.DataModel.InterFace;

import java.util.List;

public class UserInfoByIndexModel {
    private String friendNum;
    private List<String> newsList;
    private String price;
    private String activeNum;

    private String addActive;
    private String addFriend;
    private String amont ;
    /**
     * myActiveNum is an int while activeNum is a String. They are separate fields, and neither is
     * derived from the other.
     */
    private int myActiveNum;


    public String getAmont() {
        return amont;
    }

    public void setAmont(String amont) {
        this.amont = amont;
    }

    public int getMyActiveNum() {
        return myActiveNum;
    }

    public void setMyActiveNum(int myActiveNum) {
        this.myActiveNum = myActiveNum;
    }


    public String getAddActive() {
        return addActive;
    }

    public void setAddActive(String addActive) {
        this.addActive = addActive;
    }

    public String getAddFriend() {
        return addFriend;
    }

    public void setAddFriend(String addFriend) {
        this.addFriend = addFriend;
    }

    public void setFriendNum(String friendNum) {
        this.friendNum = friendNum;
    }

    public void setNewsList(List<String> newsList) {
        this.newsList = newsList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setActiveNum(String activeNum) {
        this.activeNum = activeNum;
    }

    public String getFriendNum() {
        return friendNum;
    }

    public List<String> getNewsList() {
        return newsList;
    }

    public String getPrice() {
        return price;
    }

    public String getActiveNum() {
        return activeNum;
    }
}
