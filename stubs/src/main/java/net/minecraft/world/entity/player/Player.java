package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in (stubs/) for Minecraft's player: inventory, open menu and the messages it was shown. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    /** Every message shown to this player, oldest first (the stand-in's chat and action bar). */
    public final List<String> messages = new ArrayList<>();

    public Player(Level level) { super(level); }

    public Inventory getInventory() { return inventory; }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message.getString()); }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        ItemEntity e = new ItemEntity(level(), getX(), getY() + 1.3, getZ(), stack);
        level().addFreshEntity(e);
        return e;
    }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }

    /** NeoForge's menu opening with extra data; the server side opens it, see ServerPlayer. */
    public void openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
    }
}
