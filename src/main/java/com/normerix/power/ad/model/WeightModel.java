/*
 * Holds one item with its weight for weighted picking; RandomWeightRoundRobin reads getWeight and
 * counts a negative weight as zero.
 */
package com.normerix.power.ad.model;

/**
 * An item with its weight, for picking by weight.
 */
public class WeightModel<T> {
    private final T t;
    /**
     * Fixed at construction; it sets this item's share of the weighted draw.
     */
    private final int weight;
    private int currentWeight;

    public WeightModel(T t, int weight, int currentWeight) {
        this.t = t;
        this.weight = weight;
        this.currentWeight = currentWeight;
    }

    public T getT() {
        return t;
    }

    public int getWeight() {
        return weight;
    }

    @Override
    public String toString() {
        return "WeightModel{t=" + t + ", weight=" + weight + ", currentWeight=" + currentWeight + "}";
    }
}
