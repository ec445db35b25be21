package com.mobile.wiget.userData;

/** Up to 12 no-parking areas. */
public class IllegalArea {
    private UserDataIllegalParkInfo[] userDataIllegalParkInfo = new UserDataIllegalParkInfo[12];

    public UserDataIllegalParkInfo[] getUserDataIllegalParkInfo() { return userDataIllegalParkInfo; }
}
