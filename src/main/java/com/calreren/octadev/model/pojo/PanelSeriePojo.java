package com.calreren.octadev.model.pojo;

/**
 * A series category of the panel's data.
 */
public class PanelSeriePojo extends PanelLivePojo {
}
