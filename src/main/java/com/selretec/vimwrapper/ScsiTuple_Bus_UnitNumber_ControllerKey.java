/*
 * Value object for a SCSI position: bus, unit number and the key of its controller. All three
 * fields take part in equality and hashing, so tuples that differ only in controller key are
 * distinct, while getBusAndUnitNumber drops the key to compare positions by bus and unit alone.
 */
package com.selretec.vimwrapper;

/**
 * A SCSI bus, unit number and controller key.
 * @see #getBusAndUnitNumber()
 * @see ScsiPair_Bus_UnitNumber
 */
public class ScsiTuple_Bus_UnitNumber_ControllerKey
{
    private int bus;
    private int unitNumber;
    private int controllerKey;

    public ScsiTuple_Bus_UnitNumber_ControllerKey(int bus, int unitNumber, int controllerKey)
    {
        this.bus = bus;
        this.unitNumber = unitNumber;
        this.controllerKey = controllerKey;
    }

    public int getBus()
    {
        return bus;
    }

    public int getControllerKey()
    {
        return controllerKey;
    }

    public int getUnitNumber()
    {
        return unitNumber;
    }

    /**
     * Builds a new pair on each call; tuples on different controllers with the same bus and unit
     * give equal pairs.
     */
    public ScsiPair_Bus_UnitNumber getBusAndUnitNumber()
    {
        return new ScsiPair_Bus_UnitNumber(this.bus, this.unitNumber);
    }

    @Override
    public int hashCode()
    {
        // Fields combine in the order bus, controllerKey, unitNumber: bus 0, key 1000, unit 1
        // gives 31*(31*31+1000)+1 = 60792.
        final int prime = 31;
        int result = 1;
        result = prime * result + bus;
        result = prime * result + controllerKey;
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
        if (getClass() != obj.getClass())
        {
            return false;
        }
        ScsiTuple_Bus_UnitNumber_ControllerKey other = (ScsiTuple_Bus_UnitNumber_ControllerKey) obj;
        if (bus != other.bus)
        {
            return false;
        }
        if (controllerKey != other.controllerKey)
        {
            return false;
        }
        if (unitNumber != other.unitNumber)
        {
            return false;
        }
        return true;
    }
}
