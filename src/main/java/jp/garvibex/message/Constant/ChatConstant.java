/*
 * Mutable static fields, defaulting to 0, 1 and false, shared app-wide.
 */
package jp.garvibex.message.Constant;

public class ChatConstant {

    public static int currentRoom = 0;
    public static int currentType = 1;
    public static boolean isChatScreen = false;

}
