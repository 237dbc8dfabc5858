/*
 * Shows the device identifier, a numeric password derived from it, and a QR code and link that
 * carry both, along with an account status. The status comes from a server or from the launch
 * Intent. getMacAddr returns a colon-separated identifier cached in the activity's preferences,
 * taken from wlan0's hardware address or, failing that, from getmac's ANDROID_ID pairs.
 * hexToDecimal turns the identifier's first six hex digits into the password. onCreate either
 * calls initexpired with the Intent extras or calls getsevice, whose callback sets hasplaylist
 * before calling initexpired.
 */
package com.calreren.octadev;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidmads.library.qrgenearator.QRGContents;
import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AppCompatActivity;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.pojo.UserInfo;
import com.calreren.octadev.model.pojo.UserSend;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.google.zxing.WriterException;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegistrationActivity extends AppCompatActivity {
    TextView macadress;
    TextView password;
    TextView expired;
    /**
     * Must be set before initexpired runs, because status 1 picks its message from it; both
     * callers set it first.
     */
    boolean hasplaylist=false;
    ImageView statusimg;
    /**
     * Folds the digits left to right as Dec = Dec*16 + digit. For example, "1a" is upper-cased to
     * "1A", giving 0*16+1 = 1 and then 1*16+10 = 26. An empty string returns 0.
     */
    public static Long hexToDecimal(String Hex)
    {
        String Hstr = "0123456789ABCDEF";
        String s = Hex.toUpperCase();
        Long Dec = 0L;
        int n;
        char c;
        for (int i = 0; i < s.length(); i++)
        {
            c = s.charAt(i);
            // The position in Hstr equals the digit's value because the digits are listed in
            // order; a character not in Hstr yields -1.
            n = Hstr.indexOf(c);
            Dec = Dec * 16 + n;
        }
        return Dec;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        macadress = findViewById(R.id.macadress);
        password = findViewById(R.id.password);
        statusimg = findViewById(R.id.status);
        expired = findViewById(R.id.expired);
        qrcode = findViewById(R.id.qrcode);
        // An "expired" extra means the caller already knows the status, so no network call is
        // made. A missing "hasplay" reads as false.
        if (getIntent().hasExtra("expired")) {
            hasplaylist = getIntent().getExtras().getBoolean("hasplay");
            initexpired(getIntent().getExtras().getInt("expired"));
        }else
          getsevice();
        TextView link = findViewById(R.id.link);
        link.setText("account.example");
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same password as the password field. For an identifier starting
                // AB:CD:EF, the colons are stripped and the first six characters, ABCDEF, become
                // 11259375.
                String url ="https://account.example/login?mac="+getMacAddr()+"&password="+hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6));
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });
        findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens SplashScreen and finishes this activity, so going back does not return
                // here.
                startActivity(new Intent(RegistrationActivity.this,SplashScreen.class));
                finish();
            }
        });
        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClipboard(password.getText().toString());
                Toast.makeText(RegistrationActivity.this,getResources().getString(R.string.textcopied),Toast.LENGTH_SHORT).show();
            }
        });
        macadress.setText(getMacAddr());
        // Uses the same derivation as the link and the QR code, so all three show matching values.
        password.setText(""+hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6)));
        macadress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClipboard(macadress.getText().toString());
                Toast.makeText(RegistrationActivity.this,getResources().getString(R.string.textcopied),Toast.LENGTH_SHORT).show();
            }
        });

        // The QR text is the same URL as the link, and 1200 is the encoder's dimension. A failed
        // encoding is only logged, leaving the image empty.
        QRGEncoder qrgEncoder = new QRGEncoder("https://account.example/login?mac="+getMacAddr()+"&password="+hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6)),
                null,
                QRGContents.Type.TEXT,
                1200);

// Getting QR-Code as Bitmap
        Bitmap bitmap = null;
        try {
            bitmap = qrgEncoder.encodeAsBitmap();
            qrcode.setImageBitmap(bitmap);

        } catch (WriterException e) {
            Log.v("TAG", e.toString());
        }


    }
    ImageView qrcode;



    public String getMacAddr() {
        // getPreferences(0) is this activity's private preference file. Whichever path finds an
        // identifier stores it under "mac", so later calls return it without scanning interfaces.
        SharedPreferences sharedPref = getPreferences(0);
        SharedPreferences.Editor editor = sharedPref.edit();
        String mac = sharedPref.getString("mac", "");
        if (!mac.equals(""))
            return mac;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the wlan0 interface is used. If it is absent, the loop ends and getmac
                // supplies the value.
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) return getmac();
                StringBuilder res1 = new StringBuilder();
                // Each byte prints as two upper-case hex digits and a colon. For example, bytes
                // 0x0A and 0xFF give "0A:FF:", and the next line removes the trailing colon.
                for (byte b : macBytes) res1.append(String.format("%02X:", b));
                if (res1.length() > 0) res1.deleteCharAt(res1.length() - 1);
                editor.putString("mac", res1.toString());
                editor.apply();
                return res1.toString();
            }
        } catch (Exception ex) {
            return getmac();
        }
        return getmac();
    }



    public String getmac() {
        SharedPreferences sharedPref = getPreferences(0);
        SharedPreferences.Editor editor = sharedPref.edit();
        String s = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        String macc = "";
        // Splits ANDROID_ID into two-character pairs joined by colons. For example, "a1b2c3"
        // becomes "a1:b2:c3" once the last colon is cut. substring(i, i + 2) requires an even
        // length.
        for (int i = 0; i < s.length(); i = i + 2) {
            macc += s.substring(i, i + 2) + ":";
        }
        if (macc.length() > 0) macc = macc.substring(0, macc.length() - 1);
        editor.putString("mac", macc.toString());
        editor.apply();
        return macc;
    }

    /**
     * Method for Set text into Clipboard
     *
     * @param text Text to set
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private void setClipboard(String text) {
        // Below Honeycomb only the older text ClipboardManager exists; later versions set a
        // ClipData on the content ClipboardManager.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
            clipboard.setText(text);

        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) this.getSystemService(this.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
    }

    public void getsevice(){
        // With a null Retrofit no request is made, and initexpired is never called.
        Retrofit retrofitObject = Utils.retrofitObjectWHMCS();
        if (retrofitObject != null) {
            RetrofitPost service = retrofitObject.create(RetrofitPost.class);
            // Sends the identifier, the derived password and the result of Utils.isTV.
            Call<UserInfo> call = service.getuserinfo("application/json", new UserSend(getMacAddr(),""+hexToDecimal(getMacAddr().replaceAll(":", "").substring(0, 6)),Utils.isTV(this)));
            call.enqueue(new Callback<UserInfo>() {
                @Override
                public void onResponse(Call<UserInfo> call, Response<UserInfo> response) {
                    // An empty body returns here without calling initexpired.
                    if (response.body() == null)
                        return;
                   // A null playlist leaves hasplaylist at its earlier value; otherwise it becomes
                   // true only for a non-empty list.
                   if(response.body().getPlaylist()!=null)
                       hasplaylist = response.body().getPlaylist().size() > 0 ? true : false;
                    initexpired(response.body().getStatus());

                }
                @Override
                public void onFailure(Call<UserInfo> call, Throwable t) {

                    // Failure is only logged, so the status image and text are not updated.
                    Log.e("reto_error", t.getMessage());
                }

            });



        }
    }
    /**
     * Handles three status codes: 1 is active, with the message chosen by hasplaylist; 0 is free;
     * -1 is expired. Any other value changes neither the image nor the text but still makes the
     * text view visible.
     */
    public void initexpired(int status){
        String expiredstr="<p style=\"text-align: center;\">Use the following TV MAC address and password to upload your playlist at <span style=\"color: red;\">account.example</span></p>";
        String activatestr="<p style=\"text-align: center;\">There is no playlist uploaded fot your TV.</p>\n<p style=\"text-align: center;\">Use the following TV MAC address and password to upload your playlist at <span style=\"color: red;\">account.example</span></p> ";
        String activatestr2="<p style=\"text-align: center;\">Your TV MAC is activated.</p>\n<p style=\"text-align: center;\">Use the following TV MAC address and password to upload your playlist at <span style=\"color: red;\">account.example</span></p>";
        String limited="<p style=\"text-align: center;\"><span style=\"font-size: 14px;\">Limited Time Trial Has Expired</span><span style=\"color: red;\"></span></p><p style=\"text-align: center;\"><span style=\"font-size: 14px;\">Use the following TV MAC address and password to upload your playlist at </span><span style=\"color: red;\">account.example</span></p>";

        if(status==1){
            statusimg.setImageDrawable(getResources().getDrawable(R.drawable.active));
            if(hasplaylist) {
                // The two-argument Html.fromHtml with a mode flag exists from API 24 (N); older
                // versions use the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    expired.setText(Html.fromHtml(activatestr2, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    expired.setText(Html.fromHtml(activatestr2));
                }
            }else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    expired.setText(Html.fromHtml(activatestr, Html.FROM_HTML_MODE_COMPACT));
                } else {
                    expired.setText(Html.fromHtml(activatestr));
                }
            }
         }
        if(status==0){
            statusimg.setImageDrawable(getResources().getDrawable(R.drawable.free));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                expired.setText(Html.fromHtml(expiredstr, Html.FROM_HTML_MODE_COMPACT));
            } else {
                expired.setText(Html.fromHtml(expiredstr));
            }
        }
        if(status==-1){
            statusimg.setImageDrawable(getResources().getDrawable(R.drawable.expired));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                expired.setText(Html.fromHtml(limited, Html.FROM_HTML_MODE_COMPACT));
            } else {
                expired.setText(Html.fromHtml(limited));
            }
        }
        expired.setVisibility(View.VISIBLE);
    }
}
