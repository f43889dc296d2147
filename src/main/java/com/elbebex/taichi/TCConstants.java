package com.elbebex.taichi;

public class TCConstants {
    /** Address of the experiment/config server; its host may be replaced by the taichi_host setting. */
    public static String URL_EXP = "https://taichi.example/alps/fcompb.pgs";
    /** pid of the config query on that server. */
    public static final String PID_CONFIG = "00500101";
}
