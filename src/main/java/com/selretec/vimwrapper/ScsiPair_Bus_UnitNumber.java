/*
 * Value object pairing a SCSI bus with a unit number so the pair can serve as a key in hash-based
 * collections; equality and hash code both use only these two ints, which no method changes after
 * construction.
 */
package com.selretec.vimwrapper;

/**
 * A SCSI bus and unit number pair.
 * @see ScsiTuple_Bus_UnitNumber_ControllerKey
 */
public class ScsiPair_Bus_UnitNumber
{
    public int getBus()
    {
        return bus;
    }

    public int getUnitNumber()
    {
        return unitNumber;
    }

    private int bus;
    private int unitNumber;

    public ScsiPair_Bus_UnitNumber(int bus, int unitNumber)
    {
        this.bus = bus;
        this.unitNumber = unitNumber;
    }

    /**
     * Standard 31-multiplier combination: bus 0, unit 1 gives 31*(31*1+0)+1 = 962.
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + bus;
        result = prime * result + unitNumber;
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Requires the exact same class, so an instance of a subclass never equals a plain pair.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ScsiPair_Bus_UnitNumber other = (ScsiPair_Bus_UnitNumber) obj;
        if (bus != other.bus)
        {
            return false;
        }
        if (unitNumber != other.unitNumber)
        {
            return false;
        }
        return true;
    }

    @Override
    public String toString()
    {
        return "ScsiPair_Bus_UnitNumber [bus=" + bus + ", unitNumber=" + unitNumber + "]";
    }

}
