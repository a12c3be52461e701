/*
 * The game's in-app messages, through Firebase In-App Messaging: an event that the game names may
 * show a campaign's message, and the game can turn the messages off and on.
 */
package inappmsg;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

public class InAppMsgHelper {

    public static void triggerEvent(String eventName) {
        FirebaseInAppMessaging.getInstance().triggerEvent(eventName);
    }

    public static void setOpenState(boolean isOpen) {
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!isOpen);
    }
}
