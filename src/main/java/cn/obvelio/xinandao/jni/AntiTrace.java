package cn.obvelio.xinandao.jni;

import android.content.Context;

public  class AntiTrace {
    static{
        // A failed load throws UnsatisfiedLinkError, which is caught here, so the class still
        // initialises; its native methods then throw UnsatisfiedLinkError when called.
        try {
            System.loadLibrary("emm-anti");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    public native static boolean checkSu();

    public native static boolean checkSuNew();

    public native static boolean checkEmulator();

    public native static String encrypt(String text);

    public native static String decrypt(String text);

    public native static String getAppSign(Context context);
}
