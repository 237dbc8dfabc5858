/*
 * Plays one live stream fullscreen. It reads the stream id, stream type and a JSON-encoded
 * LiveStreamsDBModel from the launching intent and hands them, plus the model's category id, to a
 * FullscreenFragment as arguments. After a 100 ms delay on the main looper it asks that fragment
 * to play and to enter fullscreen mode. Key presses are forwarded to the fragment.
 */
package com.calreren.octadev;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calreren.octadev.fragments.FullscreenFragment;
import com.calreren.octadev.model.database.LiveStreamsDBModel;
import com.google.gson.Gson;

public class MainLiveFav extends AppCompatActivity {
Fragment playerFragment;
    @Override
    protected void  onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_live_fav);

        Bundle bundl = new Bundle();

       final int streamId = getIntent().getIntExtra("streamId",0);
      final   String streamType = getIntent().getStringExtra("streamType");
     // The JSON extra must be present and must parse to an object, because getCategoryId is called
     // on the result a few lines below.
     final    LiveStreamsDBModel liveStreamsDBModel = new Gson().fromJson(getIntent().getStringExtra("liveStreamsDBModel"), LiveStreamsDBModel.class);
        bundl.putInt("streamId",streamId);
        bundl.putString("streamType",streamType);
        bundl.putString("liveStreamsDBModel",getIntent().getStringExtra("liveStreamsDBModel"));
        bundl.putString("category_id", liveStreamsDBModel.getCategoryId());


        playerFragment = new FullscreenFragment();
        playerFragment.setArguments(bundl);

        FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, playerFragment);
        // commit() only schedules the transaction, so the fragment is not yet attached when
        // onCreate returns.
        transaction.commit();


        Handler handler= new Handler(Looper.getMainLooper());
        // The 100 ms delay gives the fragment transaction time to run before playvideo and
        // setfullscreenmode are called on the fragment.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (playerFragment instanceof FullscreenFragment) {
                    ((FullscreenFragment) playerFragment).playvideo(streamId, streamType, liveStreamsDBModel);
                }




                if (playerFragment instanceof FullscreenFragment) {
                    ((FullscreenFragment) playerFragment).setfullscreenmode(true);
                }

            }
        }, 100);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // playerFragment is always a FullscreenFragment, because it is set that way in onCreate.
        // Its boolean result decides whether the key event counts as consumed.
        boolean t = ((FullscreenFragment) playerFragment).onMyKeyDown(keyCode, event);
        return t;
    }

}
