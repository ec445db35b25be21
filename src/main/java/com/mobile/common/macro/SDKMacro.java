package com.mobile.common.macro;

/**
 * Codes handed to the video SDK, and the platform session values the login sets.
 */
public class SDKMacro {

    // Platform session (set by the login chain)
    public static String SYSTEM_ID = "";
    public static String USER_ID = "";
    public static String TOKEN = "";
    public static String jpushAlias = "";

    // Player control codes (sdkHardplayControl / local player)
    public static final int PLAYER_PLAY = 1;
    public static final int PLAYER_PAUSE = 2;
    public static final int PLAYER_FAST = 3;
    public static final int PLAYER_STEP = 4;
    public static final int PLAYER_OPEN_AUDIO = 5;
    public static final int PLAYER_CLOSE_AUDIO = 6;
    /** Reads the play position into the int[] out argument. */
    public static final int HARD_PLAYER_BY_TIME_PLAY_TIME_EX = 7;

    // PTZ commands (Client_PTZ_Command.cmd)
    public static final int PTZ_CMD_STOP = 0;
    public static final int PTZ_CMD_MOVE_UP = 1;
    public static final int PTZ_CMD_MOVE_DOWN = 2;
    public static final int PTZ_CMD_MOVE_LEFT = 3;
    public static final int PTZ_CMD_MOVE_RIGHT = 4;
    public static final int PTZ_CMD_MOVE_UPLEFT = 5;
    public static final int PTZ_CMD_MOVE_UPRIGHT = 6;
    public static final int PTZ_CMD_MOVE_DOWNLEFT = 7;
    public static final int PTZ_CMD_MOVE_DOWNRIGHT = 8;
    public static final int PTZ_CMD_ZOOM_IN = 9;
    public static final int PTZ_CMD_ZOOM_OUT = 10;
    public static final int PTZ_CMD_FOCUS_ON = 11;
    public static final int PTZ_CMD_FOCUS_OUT = 12;
}
