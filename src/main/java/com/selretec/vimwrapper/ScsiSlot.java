/*
 * Immutable bus and unit slot with value equality.
 */
package com.selretec.vimwrapper;

/**
 * A SCSI slot, identified by bus and unit number.
 *
 */
public class ScsiSlot
{
    private final int bus;
    private final int unit;

    public ScsiSlot(int theBus, int theUnit)
    {
        bus = theBus;
        unit = theUnit;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        // Uses instanceof, so subclass instances can equal a plain slot; null also yields false
        // here.
        if (!(other instanceof ScsiSlot))
        {
            return false;
        }
        ScsiSlot otherSlot = (ScsiSlot) other;
        return bus == otherSlot.bus && unit == otherSlot.unit;
    }

    public int getBus()
    {
        return bus;
    }

    public int getUnit()
    {
        return unit;
    }

    /**
     * Bus 1, unit 3 gives 19; a unit of 16 or more can share a code with another bus, but equals
     * still tells them apart.
     */
    @Override
    public int hashCode()
    {
        // Bus times 16 plus unit.
        return bus * 16 + unit;
    }
}
