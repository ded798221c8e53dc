/*
 * Holds a datastore item's name, type (folder or vmdk), capacity and file size as mutable fields
 * set only through setters, with no checks on the values.
 */
package com.selretec.vimwrapper;

public class VimDatastoreItem {
    public enum VimDatastoreItemType { FOLDER, VMDK };
    private long capacity;
    private long fileSize;
    private String itemName;
    private VimDatastoreItemType itemType;

    public long getCapacity() {
        return capacity;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getItemName() {
        return itemName;
    }

    public VimDatastoreItemType getItemType() {
        return itemType;
    }

    /**
     * Both this and isVmdkItem return false while itemType is still unset (null), so an item whose
     * type was never set counts as neither a folder nor a vmdk.
     */
    public boolean isFolderItem() {
        if (itemType == VimDatastoreItemType.FOLDER) {
            return true;
        }
        return false;
    }

    public boolean isVmdkItem() {
        if (itemType == VimDatastoreItemType.VMDK) {
            return true;
        }
        return false;
    }

    public void setCapacity(long capacity) {
        this.capacity = capacity;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemType(VimDatastoreItemType itemType) {
        this.itemType = itemType;
    }
}
