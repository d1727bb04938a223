/*
 * Holds a start index, an end index and an amplitude; only start and end have getters, and
 * toString prints all three in brackets.
 */
package com.welbeno.audiotools;

public class WaveSegment {

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    private int start;
    private int end;
    private Double amplitude;

    @Override
    public String toString() {
        return "【" + start + "," + end + "," + amplitude +"】";
    }
}
