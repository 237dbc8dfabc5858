/*
 * Downloads the panel's XMLTV guide and turns its programme elements into XMLTVProgrammePojo
 * objects, reporting atStart, then onFinish, then either epgXMLTV or epgXMLTVUpdateFailed. The
 * body arrives raw and is parsed inside the Retrofit callback, so on Android the parse runs on the
 * main thread after onFinish has already been called. Any failure along the way, whether no
 * Retrofit object, a network error, a non-2xx status or a parse exception, ends in the same
 * "Failed" report.
 */
package com.calreren.octadev.presenter;

import android.content.Context;
import android.util.Xml;

import com.calreren.octadev.miscelleneious.common.Utils;
import com.calreren.octadev.model.callback.XMLTVCallback;
import com.calreren.octadev.model.pojo.XMLTVProgrammePojo;
import com.calreren.octadev.model.webrequest.RetrofitPost;
import com.calreren.octadev.view.interfaces.XMLTVInterface;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Fetches the IPTV panel's XMLTV guide and parses its programmes.
 */
public class XMLTVPresenter {
    private final XMLTVInterface xmltvInterface;

    public XMLTVPresenter(XMLTVInterface xmltvInterface, Context context) {
        this.xmltvInterface = xmltvInterface;
    }

    public void epgXMLTV(String username, String password) {
        xmltvInterface.atStart();
        Retrofit retrofit = Utils.retrofitObjectIPTV();
        if (retrofit == null) {
            xmltvInterface.onFinish();
            xmltvInterface.epgXMLTVUpdateFailed("Failed");
            return;
        }
        retrofit.create(RetrofitPost.class).epgXMLTV(username, password).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                xmltvInterface.onFinish();
                XMLTVCallback xmltvCallback = null;
                if (response.isSuccessful() && response.body() != null) {
                    // try-with-resources closes the body's stream even when parsing throws. Any
                    // exception discards the whole result instead of delivering a partial guide.
                    try (InputStream in = response.body().byteStream()) {
                        xmltvCallback = parse(in);
                    } catch (Exception e) {
                        xmltvCallback = null;
                    }
                }
                // A guide with no programmes still arrives here as an empty list and is reported
                // as success.
                if (xmltvCallback != null) {
                    xmltvInterface.epgXMLTV(xmltvCallback);
                } else {
                    xmltvInterface.epgXMLTVUpdateFailed("Failed");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                xmltvInterface.onFinish();
                xmltvInterface.epgXMLTVUpdateFailed("Failed");
            }
        });
    }

    /**
     * Reads each programme element: its channel, start and stop attributes and its title and desc.
     */
    static XMLTVCallback parse(InputStream in) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take the encoding from the XML declaration or the stream
        // itself.
        parser.setInput(in, null);
        XMLTVCallback xmltvCallback = new XMLTVCallback();
        xmltvCallback.programmePojos = new ArrayList<>();
        // Most recently opened programme. It is not reset at the closing tag, so title or desc
        // tags are skipped only before the first programme; after that they go to the latest one.
        XMLTVProgrammePojo programme = null;
        // Only START_TAG events matter; text, end tags and other events are passed over until
        // END_DOCUMENT.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("programme")) {
                programme = new XMLTVProgrammePojo();
                programme.setChannel(parser.getAttributeValue(null, "channel"));
                programme.setStart(parser.getAttributeValue(null, "start"));
                programme.setStop(parser.getAttributeValue(null, "stop"));
                // Added before its children are read; the later setTitle and setDesc calls change
                // this same object inside the list.
                xmltvCallback.programmePojos.add(programme);
            } else if (programme != null && tag.equals("title")) {
                // nextText reads the element's text and moves to its end tag; markup nested inside
                // title makes it throw and fails the whole parse. Example: programme channel="a"
                // holding title News and desc Daily gives one entry with channel a, title News and
                // desc Daily.
                programme.setTitle(parser.nextText());
            } else if (programme != null && tag.equals("desc")) {
                programme.setDesc(parser.nextText());
            }
        }
        // Missing attributes become null fields rather than errors.
        return xmltvCallback;
    }
}
