package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ResourceAllocationInfo")
public class ResourceAllocationInfo {
	protected Long reservation;

	public Long getReservation() {
		return reservation;
	}

	public void setReservation(Long value) {
		this.reservation = value;
	}

	protected Boolean expandableReservation;

	public Boolean isExpandableReservation() {
		return expandableReservation;
	}

	public void setExpandableReservation(Boolean value) {
		this.expandableReservation = value;
	}

	protected Long limit;

	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long value) {
		this.limit = value;
	}

	protected SharesInfo shares;

	public SharesInfo getShares() {
		return shares;
	}

	public void setShares(SharesInfo value) {
		this.shares = value;
	}
}
