/*
 * Plain holder for the settings used to create a VM: name, guest id, CPU count, memory in MB,
 * whether an LSI Logic driver is used, the NIC type with its NIC mapping, and the target
 * datastore. The setters store values as given, with no checks, and every field starts at its Java
 * default: null, zero or false.
 */
package com.selretec.vimwrapper;

import java.util.List;

public class VimCreationInfo {
	
	public static enum VirtualNicType { DEFAULT, LEGACY, SYNTHETIC, E1000, PCNET32, VMXNET }
	
	private String name;
	private String guestId;
	private int numCPU;
	private long memoryMB; 
	private boolean lsiLogicDriver;
	private VirtualNicType nicType;
	private List<String> nicMapping;
	private IVimDatastore location;
	
	public String getGuestId() {
		return guestId;
	}
	public IVimDatastore getLocation() {
		return location;
	}
	public long getMemoryMB() {
		return memoryMB;
	}
	public String getName() {
		return name;
	}
	/**
	 * Returns the same list object that was set, so changes made through it are seen here.
	 */
	public List<String> getNicMapping() {
		return nicMapping;
	}
	public VirtualNicType getNicType() {
		return nicType;
	}
	public int getNumCPU() {
		return numCPU;
	}
	public boolean isLsiLogicDriver() {
		return lsiLogicDriver;
	}
	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}
	public void setLocation(IVimDatastore location) {
		this.location = location;
	}
	public void setLsiLogicDriver(boolean lsiLogicDriver) {
		this.lsiLogicDriver = lsiLogicDriver;
	}
	public void setMemoryMB(long memoryMB) {
		this.memoryMB = memoryMB;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNicMapping(List<String> nicMapping) {
		this.nicMapping = nicMapping;
	}
	public void setNicType(VirtualNicType nicType) {
		this.nicType = nicType;
	}
	public void setNumCPU(int numCPU) {
		this.numCPU = numCPU;
	}
}
