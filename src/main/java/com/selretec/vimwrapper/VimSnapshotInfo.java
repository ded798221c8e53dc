/*
 * Plain holder for a snapshot's device array, its memory in MB and its CPU count, filled by
 * VimSnapshot.populate.
 */
package com.selretec.vimwrapper;

import vim25.VirtualDevice;

public class VimSnapshotInfo {

    private VirtualDevice[] devices;

    /**
     * The counts read 0 when never set, and devices stays null.
     */
    private int memoryMB;

    private int numOfCPU;

    public VimSnapshotInfo() {}

    public VirtualDevice[] getDevices() {
        return this.devices;
    }

    public int getMemoryMB() {
        return this.memoryMB;
    }

    public int getNumOfCPU() {
        return this.numOfCPU;
    }

    public void setDevices(VirtualDevice[] devices) {
        this.devices = devices;
    }

    public void setMemoryMB(int memoryMB) {
        this.memoryMB = memoryMB;
    }

    public void setNumOfCPU(int numOfCPU) {
        this.numOfCPU = numOfCPU;
    }

}
