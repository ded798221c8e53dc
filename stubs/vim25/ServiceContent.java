/*
 * Holds the service's entry references: root folder, property collector, view manager, session and
 * file managers, and about info. All are read-only here. The vim25 ServiceContent has setters and
 * many more managers, so code that uses any other manager does not compile against this stub.
 */
package vim25;

import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ServiceContent")
public class ServiceContent {
	protected ManagedObjectReference rootFolder;

	public ManagedObjectReference getRootFolder() {
		return rootFolder;
	}

	protected ManagedObjectReference propertyCollector;

	public ManagedObjectReference getPropertyCollector() {
		return propertyCollector;
	}

	protected ManagedObjectReference viewManager;

	public ManagedObjectReference getViewManager() {
		return viewManager;
	}

	protected AboutInfo about;

	public AboutInfo getAbout() {
		return about;
	}

	protected ManagedObjectReference sessionManager;

	public ManagedObjectReference getSessionManager() {
		return sessionManager;
	}

	protected ManagedObjectReference fileManager;

	public ManagedObjectReference getFileManager() {
		return fileManager;
	}
}
