package com.melvinor.ott.model;

import java.io.Serializable;

/**
 * The item PlaybackOverlayFragment holds; it reads no member of it.
 */
public class Movie implements Serializable {
}
