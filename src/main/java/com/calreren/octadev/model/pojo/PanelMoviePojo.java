package com.calreren.octadev.model.pojo;

/**
 * A film category of the panel's data.
 */
public class PanelMoviePojo extends PanelLivePojo {
}
