package org.cocos2dx.cpp;

public class Utils {
    // Hands the install source to the game's native half.
    public static native void setInstallSource(String adNetwork, boolean organic, boolean setupCompleted);
}
