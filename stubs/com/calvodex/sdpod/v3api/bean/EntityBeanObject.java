// Stand-in for the host's API bean object, handed to the validator and not read.
package com.calvodex.sdpod.v3api.bean;

public class EntityBeanObject {
}
