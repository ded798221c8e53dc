package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceContent")
public class ServiceContent {
	protected ManagedObjectReference rootFolder;

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	public void setRootFolder(ManagedObjectReference value) {
		this.rootFolder = value;
	}

	protected ManagedObjectReference propertyCollector;

	public ManagedObjectReference getPropertyCollector() {
		return propertyCollector;
	}

	public void setPropertyCollector(ManagedObjectReference value) {
		this.propertyCollector = value;
	}

	protected ManagedObjectReference viewManager;

	public ManagedObjectReference getViewManager() {
		return viewManager;
	}

	public void setViewManager(ManagedObjectReference value) {
		this.viewManager = value;
	}

	protected AboutInfo about;

	public AboutInfo getAbout() {
		return about;
	}

	public void setAbout(AboutInfo value) {
		this.about = value;
	}

	protected ManagedObjectReference sessionManager;

	public ManagedObjectReference getSessionManager() {
		return sessionManager;
	}

	public void setSessionManager(ManagedObjectReference value) {
		this.sessionManager = value;
	}

	protected ManagedObjectReference fileManager;

	public ManagedObjectReference getFileManager() {
		return fileManager;
	}

	public void setFileManager(ManagedObjectReference value) {
		this.fileManager = value;
	}
}
