package com.melvinor.ott.model;

/**
 * Answer of Oxygen/logout (the app reads nothing of it).
 */
public class LogoutModel {
}
