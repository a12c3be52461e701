/*
 * Stand-in for the Facebook SDK's CallbackManager (sign-in SDK, not rebuilt). The stand-in's login
 * answers at once, so no activity result carries it and onActivityResult handles nothing.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
