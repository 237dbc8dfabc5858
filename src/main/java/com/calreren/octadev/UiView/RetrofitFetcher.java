/*
 * Declares an empty class with no fields or methods.
 */
package com.calreren.octadev.UiView;

public class RetrofitFetcher{
}
