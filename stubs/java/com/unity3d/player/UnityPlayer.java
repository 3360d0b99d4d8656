// Stand-in for Unity's player (com.unity3d.player.UnityPlayer): a plain, empty view; messages
// meant for Unity are printed and recorded instead.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer extends FrameLayout {

    /** Every message sent to Unity, in order, as {object, method, data}. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String data) {
        messages.add(new String[]{object, method, data});
        System.out.println("Unity <- " + object + " / " + method + " / " + data);
    }
}
