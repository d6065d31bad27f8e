/*
 * Static app-wide settings: a player folder prefix, audio file extensions, a rotation speed,
 * developer defaults, a splash duration and a remote JSON address.
 */
package com.mivorio.dev540689.app525081;

public class Config {
    public static String PLAYER_FOLDER = "player/";
    public static String AMR = ".amr";
    public static String MP3 = ".mp3";
    public static int rotateSpeed = 25000;
    /*** Developers data  **/
    public static final String DEFAULT_DEVELOPER_NAME = "sample+developer";
    public static final String DEFAULT_CONTACT_EMAIL = "contact@mail.example";
    public static int SPLASH_TIME = 2;
    /*** Online JSON Link  **/
    public static final String ONLINE_LINK = "https://config.example/app-config/app525081.json";
}
