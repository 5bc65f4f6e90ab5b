package net.neoforged.fml.loading;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.attachment.AttachmentType;
import com.tacz.guns.client.model.BedrockAttachmentModel;
import com.tacz.guns.client.model.bedrock.BedrockPart;
import com.tacz.guns.client.resource.index.ClientAttachmentIndex;
import com.tacz.guns.crafting.GunSmithTableIngredient;
import com.tacz.guns.crafting.GunSmithTableRecipe;
import com.tacz.guns.crafting.result.GunSmithTableResult;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.AttachmentItem;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.index.CommonAmmoIndex;
import com.tacz.guns.resource.index.CommonAttachmentIndex;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterShadersEvent;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.conditions.ICondition;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in (stubs/) for what NeoForge's loader and the game do at start-up, for the example and
 * the tests alike. {@link #load()} builds the mod bus, constructs the {@code @Mod} class named
 * by {@code META-INF/neoforge.mods.toml}, registers its {@code @EventBusSubscriber} classes and
 * posts the registration, payload and client set-up events (once per JVM). {@link #startServer}
 * starts the integrated server in a game folder: server config, data (tags, recipes with their
 * conditions, TACZ gun-pack indexes from {@code data/<ns>/tacz/}), the server and client levels,
 * the start events and a logged-in player.
 *
 * <p>Test and example data may add items of other mods as {@code data/<ns>/items/<path>.json}.
 */
public final class StandInHost {
    private static final Logger LOGGER = LoggerFactory.getLogger("StandInHost");
    private static StandInHost instance;

    public final IEventBus modBus = BusBuilder.builder().build();
    public final ModContainer container;
    public MinecraftServer server;
    public ServerLevel level;
    public ServerPlayer player;
    public LocalPlayer clientPlayer;
    private Path gameDir;
    private long configStamp;

    public static synchronized StandInHost load() throws Exception {
        if (instance == null) instance = new StandInHost();
        return instance;
    }

    private StandInHost() throws Exception {
        FMLEnvironment.dist = Dist.CLIENT;
        URL toml = getClass().getResource("/META-INF/neoforge.mods.toml");
        String modId;
        try (var config = CommentedFileConfig.of(Paths.get(toml.toURI()))) {
            config.load();
            List<com.electronwill.nightconfig.core.Config> mods = config.get("mods");
            modId = mods.get(0).get("modId");
        }
        container = new ModContainer(modId, modBus);
        ModList.get().loaded.addAll(List.of("minecraft", "neoforge", "tacz", modId));
        // The TACZ mod's own items, and the items of the other mods the data names.
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "modern_kinetic_gun"), new ModernKineticGunItem());
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "ammo"), new AmmoItem());
        BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("tacz", "attachment"), new AttachmentItem());
        listResources("items", id -> true).forEach((file, res) -> {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(), file.getPath().replaceAll("^items/|\\.json$", ""));
            BuiltInRegistries.ITEM.register(id, new Item(new Item.Properties()));
            ModList.get().loaded.add(id.getNamespace());
        });

        // Mixin classes are applied to their targets and are never loaded themselves.
        List<String> mixinPackages = new ArrayList<>();
        try (var config = CommentedFileConfig.of(Paths.get(toml.toURI()))) {
            config.load();
            List<com.electronwill.nightconfig.core.Config> mixins = config.getOrElse("mixins", List.of());
            for (var m : mixins) {
                try (Reader r = new InputStreamReader(getClass().getResourceAsStream("/" + m.get("config")), StandardCharsets.UTF_8)) {
                    mixinPackages.add(JsonParser.parseReader(r).getAsJsonObject().get("package").getAsString() + ".");
                }
            }
        }
        List<Class<?>> classes = modClasses(Paths.get(toml.toURI()).getParent().getParent(), mixinPackages);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) {
                // Only a public constructor taking (IEventBus, ModContainer) is looked up, so a
                // mod class without one fails here with NoSuchMethodException. NeoForge's loader
                // accepts a constructor whose parameters are any of the mod bus, the container and
                // the Dist.
                c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
            }
        }
        for (Class<?> c : classes) {
            EventBusSubscriber sub = c.getAnnotation(EventBusSubscriber.class);
            // A subscriber that leaves modid out reads as the empty default here and is skipped.
            // NeoForge's annotation scan takes an omitted modid as the id of the mod that holds
            // the class.
            if (sub == null || !sub.modid().equals(modId) || !Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) continue;
            (sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(c);
        }
        // NeoForge's own registries exist before the registration events.
        Object conditionCodecs = NeoForgeRegistries.CONDITION_SERIALIZERS;
        for (var key : List.of(Registries.BLOCK, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.MENU,
                Registries.CREATIVE_MODE_TAB, NeoForgeRegistries.Keys.CONDITION_CODECS)) {
            modBus.post(new RegisterEvent(key));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterShadersEvent());
    }

    /** The classes under the mod's code root, loaded without running their static set-up. */
    private static List<Class<?>> modClasses(Path root, List<String> skipped) throws Exception {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                String name = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                if (name.startsWith("META-INF") || skipped.stream().anyMatch(name::startsWith)) continue;
                out.add(Class.forName(name, false, StandInHost.class.getClassLoader()));
            }
        }
        return out;
    }

    /**
     * The stand-in's resource manager: the files under {@code data/<ns>/<path>/} of every
     * classpath root, keyed "ns:path/...", in id order.
     */
    public static Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new TreeMap<>(Comparator.comparing(ResourceLocation::toString));
        try {
            for (URL url : Collections.list(StandInHost.class.getClassLoader().getResources("data"))) {
                URI uri = url.toURI();
                Path data;
                if (uri.getScheme().equals("jar")) {
                    try {
                        data = FileSystems.getFileSystem(uri).provider().getPath(uri);
                    } catch (FileSystemNotFoundException e) {
                        data = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
                    }
                } else {
                    data = Paths.get(uri);
                }
                try (Stream<Path> namespaces = Files.list(data)) {
                    for (Path ns : namespaces.toList()) {
                        Path dir = ns.resolve(path);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path f : files.filter(Files::isRegularFile).toList()) {
                                String rel = path + "/" + dir.relativize(f).toString().replace(f.getFileSystem().getSeparator(), "/");
                                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(ns.getFileName().toString().replace("/", ""), rel);
                                if (filter.test(id)) out.put(id, new Resource(f.toUri().toURL()));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Resource listing failed", e);
        }
        return out;
    }

    private static JsonObject json(Resource res) throws Exception {
        try (Reader r = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    public Path gameDir() { return gameDir; }

    /** The loopback's inventory sync: the client player's slots follow the server player's. */
    private void syncInventory() {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            // Every slot is copied on each tick; the game sends changed slots to the client in
            // packets instead.
            clientPlayer.getInventory().setItem(i, player.getInventory().getItem(i).copy());
        }
    }

    /** Stops a running server, then starts one in {@code gameDir} and logs a player in. */
    public void startServer(Path gameDir) throws Exception {
        stopServer();
        this.gameDir = gameDir.toAbsolutePath().normalize();
        FMLPaths.loadAbsolutePaths(this.gameDir);
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) loadConfig(config, false);
        }
        loadGunPacks();
        RecipeManager recipes = new RecipeManager();
        loadRecipes(recipes);
        level = new ServerLevel(recipes);
        ClientLevel clientLevel = new ClientLevel(recipes);
        level.mirror = clientLevel;
        server = new MinecraftServer(level, StandInHost::listResources);
        ServerLifecycleHooks.handleServerAboutToStart(server);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        LOGGER.info("Integrated server started in {}", this.gameDir);

        player = new ServerPlayer(level);
        player.setPos(0.5, 64, 0.5);
        clientPlayer = new LocalPlayer(clientLevel);
        clientPlayer.setPos(0.5, 64, 0.5);
        Minecraft mc = Minecraft.getInstance();
        mc.level = clientLevel;
        mc.player = clientPlayer;
        server.players.add(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public void stopServer() {
        if (server == null) return;
        // No PlayerLoggedOutEvent is posted for the player here, unlike the game, which logs its
        // players out as the server stops.
        ServerLifecycleHooks.handleServerStopped(server);
        Minecraft mc = Minecraft.getInstance();
        mc.setScreen(null);
        mc.level = null;
        mc.player = null;
        server = null;
    }

    /** Reads (or writes with defaults) {@code serverconfig/<file>}, then posts Loading or Reloading on the mod bus. */
    private void loadConfig(ModConfig config, boolean reloading) throws Exception {
        // Server configs are read from serverconfig directly under the game folder here; NeoForge
        // keeps them in the serverconfig folder of the world save.
        Path file = gameDir.resolve("serverconfig").resolve(config.getFileName());
        Files.createDirectories(file.getParent());
        ModConfigSpec spec = (ModConfigSpec) config.getSpec();
        try (CommentedFileConfig toml = CommentedFileConfig.builder(file).sync().preserveInsertionOrder().build()) {
            toml.load();
            spec.getSectionComments().forEach((path, comment) -> toml.setComment(path, " " + comment.replace("\n", "\n ")));
            for (ModConfigSpec.ConfigValue<?> v : spec.getValues()) {
                Object raw = toml.get(v.getPath());
                // Only a missing value, or one whose class differs from its default's, is reset
                // here; NeoForge's correction also resets values that fail the entry's range or
                // validator.
                if (raw == null || raw.getClass() != v.getDefault().getClass()) {
                    raw = v.getDefault();
                    toml.set(v.getPath(), raw);
                }
                set(v, raw);
                if (v.getComment() != null) toml.setComment(v.getPath(), " " + v.getComment().replace("\n", "\n "));
            }
            toml.save();
        }
        configStamp = Files.getLastModifiedTime(file).toMillis();
        modBus.post(reloading ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
    }

    @SuppressWarnings("unchecked")
    private static <T> void set(ModConfigSpec.ConfigValue<T> value, Object raw) { value.set((T) raw); }

    /** What NeoForge's file watcher does when a server config file changes: read it again, post Reloading. */
    public void reloadConfigs() throws Exception {
        for (ModConfig config : container.getConfigs()) {
            if (config.getType() == ModConfig.Type.SERVER) loadConfig(config, true);
        }
    }

    /** TACZ's gun-pack load: gun, ammo and attachment indexes from {@code data/<ns>/tacz/<kind>/<path>.json}. */
    private static void loadGunPacks() throws Exception {
        TimelessAPI.GUNS.clear();
        TimelessAPI.AMMO.clear();
        TimelessAPI.ATTACHMENTS.clear();
        TimelessAPI.CLIENT_ATTACHMENTS.clear();
        for (var e : listResources("tacz", id -> id.getPath().endsWith(".json")).entrySet()) {
            String[] parts = e.getKey().getPath().replaceAll("\\.json$", "").split("/", 3);
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(), parts[2]);
            JsonObject o = json(e.getValue());
            String name = o.get("name").getAsString();
            switch (parts[1]) {
                case "guns" -> TimelessAPI.GUNS.put(id, new CommonGunIndex(name,
                        new BulletData(o.get("bullet_amount").getAsInt(), o.get("inaccuracy").getAsFloat()),
                        o.has("builtin_scope") ? Map.of(AttachmentType.SCOPE, ResourceLocation.parse(o.get("builtin_scope").getAsString())) : Map.of()));
                case "ammo" -> TimelessAPI.AMMO.put(id, new CommonAmmoIndex(name));
                case "attachments" -> {
                    TimelessAPI.ATTACHMENTS.put(id, new CommonAttachmentIndex(name));
                    float[] zoom = new float[o.has("zoom") ? o.getAsJsonArray("zoom").size() : 0];
                    for (int i = 0; i < zoom.length; i++) zoom[i] = o.getAsJsonArray("zoom").get(i).getAsFloat();
                    boolean scope = o.has("scope") && o.get("scope").getAsBoolean();
                    // The lens: a box [x, y, z, width, height, depth] in pixels of camera space.
                    BedrockAttachmentModel model = new BedrockAttachmentModel(scope);
                    if (o.has("ocular")) {
                        float[] b = new float[6];
                        for (int i = 0; i < 6; i++) b[i] = o.getAsJsonArray("ocular").get(i).getAsFloat();
                        model.addOcular(List.of(new BedrockPart(List.of(new ModelPart.Cube(b[0], b[1], b[2], b[0] + b[3], b[1] + b[4], b[2] + b[5])))), scope);
                    }
                    TimelessAPI.CLIENT_ATTACHMENTS.put(id, new ClientAttachmentIndex(scope, o.has("sight") && o.get("sight").getAsBoolean(), zoom, model));
                }
                default -> LOGGER.warn("Unknown gun-pack entry {}", e.getKey());
            }
        }
    }

    /** Loads every {@code data/<ns>/recipe/*.json} whose {@code neoforge:conditions} all pass. */
    private static void loadRecipes(RecipeManager recipes) throws Exception {
        for (var e : listResources("recipe", id -> id.getPath().endsWith(".json")).entrySet()) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(e.getKey().getNamespace(),
                    e.getKey().getPath().replaceAll("^recipe/|\\.json$", ""));
            JsonObject o = json(e.getValue());
            if (!conditionsPass(o)) {
                LOGGER.debug("Skipping recipe {}: conditions not met", id);
                continue;
            }
            JsonObject result = o.getAsJsonObject("result");
            switch (o.get("type").getAsString()) {
                case "minecraft:crafting_shaped" -> {
                    List<String> rows = o.getAsJsonArray("pattern").asList().stream().map(JsonElement::getAsString).toList();
                    List<Ingredient> pattern = new ArrayList<>();
                    for (String row : rows) {
                        for (char c : row.toCharArray()) {
                            pattern.add(c == ' ' ? Ingredient.EMPTY : ingredient(o.getAsJsonObject("key").getAsJsonObject(String.valueOf(c))));
                        }
                    }
                    // Width and height come from the pattern as written. Minecraft shrinks a
                    // shaped pattern, dropping blank outer rows and columns, before sizing the
                    // recipe.
                    recipes.add(new RecipeHolder<>(id, new ShapedRecipe(rows.get(0).length(), rows.size(), pattern, stack(result))));
                }
                case "minecraft:crafting_shapeless" -> recipes.add(new RecipeHolder<>(id, new ShapelessRecipe(
                        o.getAsJsonArray("ingredients").asList().stream().map(i -> ingredient(i.getAsJsonObject())).toList(), stack(result))));
                case "tacz:gun_smith_table_crafting" -> recipes.add(new RecipeHolder<>(id, new GunSmithTableRecipe(
                        new GunSmithTableResult(result.get("type").getAsString(), ResourceLocation.parse(result.get("id").getAsString()),
                                result.has("count") ? result.get("count").getAsInt() : 1),
                        o.getAsJsonArray("materials").asList().stream().map(m -> new GunSmithTableIngredient(
                                ingredient(m.getAsJsonObject().getAsJsonObject("item")), m.getAsJsonObject().get("count").getAsInt())).toList(),
                        o.has("tab") ? ResourceLocation.parse(o.get("tab").getAsString()) : null)));
                default -> LOGGER.debug("Skipping recipe {} of type {}", id, o.get("type"));
            }
        }
    }

    /** Each condition is decoded with the codec registered under its type and tested; an unknown type fails. */
    private static boolean conditionsPass(JsonObject o) {
        if (!o.has("neoforge:conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("neoforge:conditions")) {
            var codec = NeoForgeRegistries.CONDITION_SERIALIZERS.get(ResourceLocation.parse(c.getAsJsonObject().get("type").getAsString()));
            if (codec == null) return false;
            ICondition condition = codec.decode(c.getAsJsonObject());
            // Conditions are tested with IContext.EMPTY, not with the context holding the loaded
            // tags that NeoForge gives recipe conditions.
            if (!condition.test(ICondition.IContext.EMPTY)) return false;
        }
        return true;
    }

    private static Ingredient ingredient(JsonObject o) {
        if (o.has("tag")) return Ingredient.of(TagKey.create(Registries.ITEM, ResourceLocation.parse(o.get("tag").getAsString())));
        return Ingredient.of(BuiltInRegistries.ITEM.get(ResourceLocation.parse(o.get("item").getAsString())));
    }

    private static ItemStack stack(JsonObject result) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(result.get("id").getAsString())),
                result.has("count") ? result.get("count").getAsInt() : 1);
    }

    /** The player places {@code block} at {@code pos}, facing {@code facing}. */
    public BlockState place(Block block, BlockPos pos, Direction facing) {
        // Placement here is only getStateForPlacement then setBlock. The game's BlockItem.place
        // also fails on a null state, checks that the state can survive at pos and calls
        // setPlacedBy.
        BlockState state = block.getStateForPlacement(new BlockPlaceContext(level, pos, player, facing));
        level.setBlock(pos, state, 3);
        return state;
    }

    /** The player uses the block at {@code pos} with an empty hand (server side, as the game does). */
    public InteractionResult use(BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        return state.getBlock().use(state, level, pos, player);
    }

    /** One client frame: the level passes (see GameRenderer.passes), then the HUD; what the HUD drew. */
    public GuiGraphics frame() {
        Minecraft mc = Minecraft.getInstance();
        mc.gameRenderer.passes.clear();
        mc.renderBuffers().bufferSource().endBatch();
        mc.gameRenderer.renderLevel(mc.getTimer());
        GuiGraphics hud = new GuiGraphics(mc.getWindow().getGuiScaledWidth(), mc.getWindow().getGuiScaledHeight());
        NeoForge.EVENT_BUS.post(new RenderGuiEvent.Post(hud));
        return hud;
    }

    /** A turn of the mouse wheel; whether a listener took it. */
    public boolean scroll(double delta) {
        return NeoForge.EVENT_BUS.post(new InputEvent.MouseScrollingEvent(delta)).isCanceled();
    }

    /** Game ticks: the server and client levels (block entity tickers, game time), the open screen, the client tick event, the config watcher. */
    public void tick(int ticks) throws Exception {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            syncInventory();
            Minecraft mc = Minecraft.getInstance();
            mc.level.tick();
            if (mc.screen != null) mc.screen.tick();
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            Path file = gameDir.resolve("serverconfig").resolve(container.getModId() + "-server.toml");
            // Changes are found by polling this one file's modification time against the stamp
            // loadConfig saved, once per tick, though reloadConfigs then reads every server
            // config. NeoForge reacts to its file watcher instead.
            if (Files.exists(file) && Files.getLastModifiedTime(file).toMillis() != configStamp) reloadConfigs();
        }
    }
}
