package com.GalteTix.RivaS;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.GalteTix.RivaS.remote.RemoteFragmentActivity;

public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        pauseCurrentScreen();
    }

    /**
     * Keeps the splash screen visible for one second, then opens the remote screen unless the
     * splash was closed meanwhile.
     */
    private void pauseCurrentScreen() {
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing())
                            launchNextScreen();
                    }
                },
                ApplicationConstants.LAUNCH_DELAY);
    }

    private void launchNextScreen() {
        Intent intent = new Intent(SplashActivity.this, RemoteFragmentActivity.class);
        // Starts the remote screen as a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        //Finish the splash activity so it can't be returned to.
    }
}
