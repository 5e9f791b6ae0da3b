/*
 * Holds a vendor type and a command type as public fields.
 */
package com.GalteTix.RivaS.models;

import com.GalteTix.RivaS.ApplicationConstants;

public class CommandModel {
    public ApplicationConstants.VENDOR_TYPE vendorType;
    public ApplicationConstants.COMMAND commandType;
}
