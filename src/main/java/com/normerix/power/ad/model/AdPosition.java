package com.normerix.power.ad.model;

/**
 * Ad positions; the server's position strings are these names.
 */
public enum AdPosition {
    SPLASH, REWARD_VIDEO, NATIVE_EXPRESS
}
