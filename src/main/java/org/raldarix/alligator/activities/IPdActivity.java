package org.raldarix.alligator.activities;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * The interface specifies the method calls the PdService can interact with
 * the UI
 */
public interface IPdActivity {

    void addDebugPrint(String message);

    void startOtherServices();

    void stopOtherListeners();

    void pdInitialized();

    void initBpm(float bpm);

    void runOnUiThread(Runnable action);

    Context getContext();

    /**
     * Same signature as Context.bindService, so an implementing Activity satisfies it without
     * extra code.
     */
    boolean bindService(Intent service, ServiceConnection serviceConnection, int flags);
}
