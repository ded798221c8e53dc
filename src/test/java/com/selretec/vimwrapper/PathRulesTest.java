/*
 * Pins the string rules for datastore URLs, bracketed datastore paths, snapshot disk names,
 * prestaged disk names and new-disk specs, none of which needs a server. Each assertion pairs an
 * input with the exact string the helpers must produce, so a change to a separator, bracket, space
 * or suffix fails here first.
 */
package com.selretec.vimwrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import vim25.VirtualDiskFlatVer2BackingInfo;

/**
 * The path and name rules that datastore, disk and prestaging jobs rest on.
 */
public class PathRulesTest {

	@Test
	public void remoteIdFromEachUrlForm() {
		assertEquals("4d8f-11", VimDatastore.translateUrlToRemoteId("/vmfs/volumes/4d8f-11"));
		assertEquals("vol1", VimDatastore.translateUrlToRemoteId("netfs://filer/exports/vol1/"));
		assertEquals("abc", VimDatastore.translateUrlToRemoteId("sanfs://vmfs_uuid:abc/"));
		// An empty URL gives null rather than an error, while an unrecognised form such as a plain
		// local path throws.
		assertNull(VimDatastore.translateUrlToRemoteId(""));
		try {
			VimDatastore.translateUrlToRemoteId("/tmp/local");
			fail();
		} catch (RuntimeException expected) {
		}
	}

	@Test
	public void datastorePathParts() {
		String path = "[ds 1] vm/sub/a.vmdk";
		assertEquals("ds 1", DatastorePathnameHelper.extractDatastoreName(path));
		assertEquals("vm/sub/a.vmdk", DatastorePathnameHelper.trimDatastoreName(path));
		assertEquals("vm/sub", DatastorePathnameHelper.extractFolderPathName(path));
		assertEquals("a.vmdk", DatastorePathnameHelper.extractBaseFilename(path));
		// These are the edge cases: a bracket with no path, a trailing space after the bracket, a
		// file at the datastore root (empty folder), and a path with no bracket at all, whose
		// datastore name is empty and whose path comes back unchanged.
		assertEquals("ds1", DatastorePathnameHelper.extractDatastoreName("[ds1]"));
		assertEquals("", DatastorePathnameHelper.trimDatastoreName("[ds1] "));
		assertEquals("", DatastorePathnameHelper.extractFolderPathName("[ds1] a.vmdk"));
		assertEquals("", DatastorePathnameHelper.extractDatastoreName("vm/a.vmdk"));
		assertEquals("vm/a.vmdk", DatastorePathnameHelper.trimDatastoreName("vm/a.vmdk"));

		// A snapshot disk has a dash and exactly six digits, optionally followed by -delta, in any
		// letter case; five digits or an underscore do not count.
		assertTrue(VimComputeResource.isSnapshotVmdk("vm-000001.vmdk"));
		assertTrue(VimComputeResource.isSnapshotVmdk("VM-000012-delta.VMDK"));
		assertFalse(VimComputeResource.isSnapshotVmdk("vm-00001.vmdk"));
		assertFalse(VimComputeResource.isSnapshotVmdk("vm_1.vmdk"));
	}

	@Test
	public void prestagedVmdkNames() {
		PrestagedVmdkBase vmdk = PrestagedVmdkBase.buildPrestagedVmdk("[name1] vm-78/vm-78_1.vmdk");
		assertEquals("name1", vmdk.getDatastoreName());
		assertEquals("vm-78", vmdk.getPrestagedSourceFolderPathName());
		assertEquals("vm-78_1.vmdk", vmdk.getPrestagedSourceBaseVmdkFilename());
		// The flat file name puts -flat before .vmdk and keeps the datastore prefix and the
		// folder.
		assertEquals("[name1] vm-78/vm-78_1-flat.vmdk", vmdk.getPrestagedSourceFlatVmdkFullDatastoreFilename());
		// The target folder starts unset; once it is set, target names reuse the source datastore
		// and base name under the new folder.
		assertTrue(vmdk.isPrestagedTargetFolderPathNameNull());
		vmdk.setPrestagedTargetFolderPathName("replica");
		assertEquals("[name1] replica/vm-78_1.vmdk", vmdk.constructPrestagedTargetVmdkFullDatastoreFilename());
		assertEquals("[name1] replica/vm-78_1-flat.vmdk", vmdk.constructPrestagedTargetFlatVmdkFullDatastoreFilename());
	}

	@Test
	public void diskSpecFileNamesAndProvisioning() {
		VimDiskInfo info = new VimDiskInfo();
		info.setDatastoreName("ds1");
		info.setFile("/disk.vmdk");
		info.setDiskType(VirtualDiskType.THICK);
		VirtualDiskConfigHelper.VirtualDiskCreationInputs inputs = VirtualDiskConfigHelper.createVirtualDiskConfigSpec("vm1", info);
		VirtualDiskFlatVer2BackingInfo backing = (VirtualDiskFlatVer2BackingInfo) inputs.virtualDeviceConfigSpec.getDevice().getBacking();
		// The name joins the bracketed datastore, the VM name and the file with no space, so the
		// file's leading slash is the only separator; THICK means eager scrubbing without thin
		// provisioning.
		assertEquals("[ds1]vm1/disk.vmdk", backing.getFileName());
		assertEquals("vm1", inputs.datastoreAndPathTuple.path);
		assertTrue(backing.isEagerlyScrub() && !backing.isThinProvisioned());

		info.setFile(null);
		info.setDatastoreName(null);
		info.setDiskType(VirtualDiskType.THIN);
		backing = (VirtualDiskFlatVer2BackingInfo) VirtualDiskConfigHelper.createVirtualDiskConfigSpec("vm1", info).virtualDeviceConfigSpec
				.getDevice().getBacking();
		// With no file and no datastore the name falls back to the bracketed Local datastore
		// alone, and THIN flips both backing flags.
		assertEquals("[Local]", backing.getFileName());
		assertTrue(backing.isThinProvisioned() && !backing.isEagerlyScrub());
	}
}
