/*
 * Its fields have no getters or setters at all, unlike the vim25 class, which has accessors.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResourceAllocationInfo")
public class ResourceAllocationInfo {
	protected Long reservation;

	protected Boolean expandableReservation;

	protected Long limit;

	protected SharesInfo shares;
}
