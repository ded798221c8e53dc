/*
 * Wraps a network or a distributed portgroup and caches its name, its portgroup key and whether
 * any tag marks it as an uplink. The constructor loads the name. For a DistributedVirtualPortgroup
 * it then loads name, key and tags in a second query. Both queries feed populate, which overwrites
 * the cached fields.
 */
package com.selretec.vimwrapper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import vim25.ArrayOfTag;
import vim25.ManagedObjectReference;
import vim25.Tag;

/**
 * Represents a VIM-wrapped network
 */
public class VimNetwork extends VimManagedItem implements IVimNetwork {

    private String name;
    private boolean distributed;
    private String portgroupKey;
    private boolean uplink = false;

    /**
     * The constructor queries with exactly these names, so populate's keys must match them.
     */
    public static List<String> vcProperties = Arrays.asList("name");
    public static List<String> vcPortgroupProperties = Arrays.asList("name", "key", "tag");

    public static List<String> getVcPortgroupProperties() {
        return vcPortgroupProperties;
    }

    public static List<String> getVcProperties() {
        return vcProperties;
    }

    public VimNetwork(VimService vimService, ManagedObjectReference obj) {
        super(vimService, obj);
        Map<String, Object> props;
        try {
            props = this.retrieveLocalProperties(vcProperties);
            this.populate(props);
        } catch (Exception e) {
            // basic properties are optional; failures are ignored
        }

        // The type string is compared exactly. Unlike the first query, a failure here is not
        // caught and propagates as the RuntimeException from retrieveLocalProperties.
        if (obj.getType().equals("DistributedVirtualPortgroup")) {
            distributed = true;
            props = this.retrieveLocalProperties(vcPortgroupProperties);
            this.populate(props);
        }
        else {
            distributed = false;
        }
    }

    public String getName() {
        return this.name;
    }

    public String getPortgroupKey() {
        return this.portgroupKey;
    }

    public boolean isDistributed() {
        return this.distributed;
    }

    public boolean isUplink() {
        return this.uplink;
    }

    @Override
    public void populate(Map<String, Object> properties) {

        // Runs for every query, so an absent name sets the field to null.
        this.setName((String)properties.get("name"));

        if (properties.containsKey("key")) {
            this.setPortgroupKey((String)properties.get("key"));
        }

        if (properties.containsKey("tag")) {
            ArrayOfTag tagArray = (ArrayOfTag)properties.get("tag");

            List<Tag> tagList = tagArray.getTag();

            for (Tag tag : tagList) {
                // Keys are lowercased before the check, so a key such as "DVS_UplinkPortgroup"
                // sets uplink. Once uplink is true, no later populate resets it to false.
                String tagKey = tag.getKey().toLowerCase();
                if (tagKey.contains("uplink")) {
                    this.uplink = true;
                }
            }
        }
    }

    public void setDistributed(boolean distributed) {
        this.distributed = distributed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPortgroupKey(String portgroupKey) {
        this.portgroupKey = portgroupKey;
    }


}
