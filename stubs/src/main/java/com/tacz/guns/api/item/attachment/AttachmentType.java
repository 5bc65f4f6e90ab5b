package com.tacz.guns.api.item.attachment;

/** Stand-in (stubs/) for TACZ's attachment slots. */
public enum AttachmentType {
    SCOPE, MUZZLE, STOCK, GRIP, LASER, EXTENDED_MAG, NONE
}
