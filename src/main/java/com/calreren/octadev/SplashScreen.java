package com.calreren.octadev;

import android.content.Intent;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.pojo.Playlist;
import com.calreren.octadev.model.pojo.UserInfo;
import com.calreren.octadev.model.pojo.UserSend;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.DatabaseManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. It shows the registration screen while it asks the account server about this
 * device, with the same MAC address and password, keeps the playlists that the server hands out,
 * then opens the playlists when the device is active and has one, else the registration screen
 * with the device's status.
 */
public class SplashScreen extends RegistrationActivity {

    @Override
    public void getsevice() {
        String mac = getMacAddr();
        RetrofitPost service = Utils.retrofitObjectWHMCS().create(RetrofitPost.class);
        // The password is built from the first six hex digits of the MAC without colons, e.g.
        // "AA:BB:CC:DD:EE:FF" gives "AABBCC". A MAC with fewer than six digits makes substring
        // throw.
        Call<UserInfo> call = service.getuserinfo("application/json", new UserSend(mac, "" + hexToDecimal(mac.replaceAll(":", "").substring(0, 6)), Utils.isTV(this)));
        call.enqueue(new Callback<UserInfo>() {
            @Override
            public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                UserInfo userInfo = response.body();
                // Retrofit gives no body for an unsuccessful response, so an error answer takes
                // the failure path too.
                if (userInfo == null) {
                    onFailure(call, new IllegalStateException("No answer"));
                    return;
                }
                // A missing playlist list is stored as empty, so writeUsers always gets a list.
                List<Playlist> playlists = userInfo.getPlaylist() != null ? userInfo.getPlaylist() : new ArrayList<>();
                DatabaseManager databaseManager = new DatabaseManager(SplashScreen.this);
                // Stored on every answer, whatever the status, before any screen is opened.
                databaseManager.writeUsers(playlists);
                databaseManager.close();
                // Only status 1 with at least one playlist opens the playlists.
                if (userInfo.getStatus() == 1 && !playlists.isEmpty()) {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                } else {
                    Intent intent = new Intent(SplashScreen.this, RegistrationActivity.class);
                    intent.putExtra("expired", userInfo.getStatus());
                    intent.putExtra("hasplay", !playlists.isEmpty());
                    startActivity(intent);
                }
                // Finished so that back does not return to the splash.
                finish();
            }

            @Override
            public void onFailure(Call<UserInfo> call, Throwable t) {
                // On failure the registration screen gets no extras.
                startActivity(new Intent(SplashScreen.this, RegistrationActivity.class));
                finish();
            }
        });
    }
}
