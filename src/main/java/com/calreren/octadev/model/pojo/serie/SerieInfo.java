package com.calreren.octadev.model.pojo.serie;

import com.calreren.octadev.model.pojo.Serie;
import com.google.gson.JsonObject;

/**
 * The panel's series info: the series and its episodes keyed by season number.
 */
public class SerieInfo {
    private Serie info;
    /**
     * This is left as a raw JSON object because its keys are season numbers, not fixed names.
     */
    private JsonObject episodes;

    public Serie getInfo() {
        return info;
    }

    public JsonObject getEpisodes() {
        return episodes;
    }
}
