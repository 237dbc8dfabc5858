/*
 * Empty model class for movie records, declaring no fields or methods.
 */
package com.calreren.octadev.model.database;

public class MovieDBModel {
}
