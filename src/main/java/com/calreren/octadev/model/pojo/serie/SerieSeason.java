/*
 * Built through its setters rather than straight from JSON: a season number, a display name and
 * the episodes that belong to it.
 */
package com.calreren.octadev.model.pojo.serie;

import java.util.List;

/**
 * A season of a series' info with its episodes.
 */
public class SerieSeason {
    private int season;
    private String nameSeason;
    /**
     * Holds whatever list is passed to setEpis as is; null until that setter runs.
     */
    private List<SerieEpi> epis;

    public void setSeason(int season) {
        this.season = season;
    }

    public String getNameSeason() {
        return nameSeason;
    }

    public void setNameSeason(String nameSeason) {
        this.nameSeason = nameSeason;
    }

    public List<SerieEpi> getEpis() {
        return epis;
    }

    public void setEpis(List<SerieEpi> epis) {
        this.epis = epis;
    }
}
