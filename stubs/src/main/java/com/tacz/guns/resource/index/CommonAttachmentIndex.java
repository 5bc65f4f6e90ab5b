package com.tacz.guns.resource.index;

/** Stand-in (stubs/) for TACZ's common attachment index. */
public record CommonAttachmentIndex(String getName) {
}
