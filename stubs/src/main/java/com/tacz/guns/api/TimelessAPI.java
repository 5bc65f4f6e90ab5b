package com.tacz.guns.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import com.tacz.guns.client.resource.index.ClientAttachmentIndex;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;

import net.minecraft.resources.ResourceLocation;

/** Stand-in (stubs/) for TACZ's API: the gun, ammo and attachment indexes loaded from gun packs. */
public final class TimelessAPI {
    private TimelessAPI() {}

    /** The loaded indexes; the host fills them from the gun-pack data it is given. */
    public static final Map<ResourceLocation, CommonGunIndex> GUNS = new LinkedHashMap<>();
    public static final Map<ResourceLocation, CommonAmmoIndex> AMMO = new LinkedHashMap<>();
    public static final Map<ResourceLocation, CommonAttachmentIndex> ATTACHMENTS = new LinkedHashMap<>();

    /**
     * Unlike TACZ, whose lookups read the gun-pack assets it has loaded, each lookup in this stub
     * reads only the public maps above, which any code may fill or clear.
     */
    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation id) { return Optional.ofNullable(GUNS.get(id)); }
    public static Optional<CommonAmmoIndex> getCommonAmmoIndex(ResourceLocation id) { return Optional.ofNullable(AMMO.get(id)); }
    public static Optional<CommonAttachmentIndex> getCommonAttachmentIndex(ResourceLocation id) {
        return Optional.ofNullable(ATTACHMENTS.get(id));
    }

    /** Client-side attachment indexes (scope flags and zoom levels). */
    public static final Map<ResourceLocation, ClientAttachmentIndex> CLIENT_ATTACHMENTS = new LinkedHashMap<>();

    public static Optional<ClientAttachmentIndex> getClientAttachmentIndex(ResourceLocation id) {
        return Optional.ofNullable(CLIENT_ATTACHMENTS.get(id));
    }

    public static Set<Map.Entry<ResourceLocation, CommonGunIndex>> getAllCommonGunIndex() { return GUNS.entrySet(); }
    public static Set<Map.Entry<ResourceLocation, CommonAmmoIndex>> getAllCommonAmmoIndex() { return AMMO.entrySet(); }
    public static Set<Map.Entry<ResourceLocation, CommonAttachmentIndex>> getAllCommonAttachmentIndex() {
        return ATTACHMENTS.entrySet();
    }
}
