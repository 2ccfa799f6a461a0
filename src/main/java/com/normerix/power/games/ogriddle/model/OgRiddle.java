package com.normerix.power.games.ogriddle.model;

import com.normerix.power.games.ogipttwister.model.Twister;

/** A riddle row holds the same columns as a brain twister. */
public class OgRiddle extends Twister {
}
