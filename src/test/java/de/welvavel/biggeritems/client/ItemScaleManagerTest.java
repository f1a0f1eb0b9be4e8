/*
 * Calls ItemScaleManager directly in the test JVM, then checks both its in-memory scales and the
 * JSON file it writes to the relative config path. The manager keeps static state, so freshStart
 * writes an empty file and clears its private loaded flag before each test. The first call after
 * that reads the file again.
 */
package de.welvavel.biggeritems.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The scale store's rules, run in the build's test-game folder, which holds the relative config path.
 */
class ItemScaleManagerTest {
    private static final Path CONFIG = Path.of("config", "biggeritems_scales.json");
    /**
     * A bare path parses into the minecraft namespace.
     */
    private static final Item DIAMOND = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_("diamond"));
    private static final Item STONE = BuiltInRegistries.f_257033_.m_7745_(ResourceLocation.m_135820_("stone"));

    /**
     * Each test begins as a fresh start of the game does: an empty config that nothing has read yet.
     */
    @BeforeEach
    void freshStart() throws Exception {
        Files.createDirectories(CONFIG.getParent());
        Files.writeString(CONFIG, "{}");
        // The private static field is reached through reflection, so renaming loaded in
        // ItemScaleManager breaks every test here.
        Field loaded = ItemScaleManager.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        loaded.set(null, false);
    }

    private static void load(String json) throws Exception {
        Files.writeString(CONFIG, json);
        ItemScaleManager.loadConfig();
    }

    private static Map<String, Float> saved() throws Exception {
        return new Gson().fromJson(Files.readString(CONFIG), new TypeToken<Map<String, Float>>() { }.getType());
    }

    @Test
    void scalesAreClampedOnSetAndOnLoad() throws Exception {
        ItemScaleManager.setScale(DIAMOND, 250f);
        ItemScaleManager.setScale(STONE, 0.001f);
        // Scales are clamped to 0.01 through 100, both when set and when read from the file.
        assertEquals(Map.of("minecraft:diamond", 100f, "minecraft:stone", 0.01f), saved());
        load("{\"minecraft:diamond\": 0.0001, \"minecraft:stone\": 1000}");
        assertEquals(Map.of(DIAMOND, 0.01f, STONE, 100f), ItemScaleManager.getAllScales());
    }

    @Test
    void scaleWithinAThousandthOfOneDropsTheEntry() throws Exception {
        ItemScaleManager.setScale(DIAMOND, 2f);
        // 1.0004 is within 0.001 of one, so the diamond entry leaves the file; 0.9995 does the
        // same on load.
        ItemScaleManager.setScale(DIAMOND, 1.0004f);
        assertEquals(Map.of(), saved());
        load("{\"minecraft:diamond\": 0.9995}");
        assertEquals(Map.of(), ItemScaleManager.getAllScales());
    }

    @Test
    void idsThatNameNoItemOrDoNotParseAreGoneAtTheNextSave() throws Exception {
        // stone has no namespace and reads as minecraft:stone. The other two ids are dropped, as
        // the save from setScale shows.
        load("{\"minecraft:nothing\": 2, \"Bad Id\": 3, \"stone\": 4}");
        ItemScaleManager.setScale(DIAMOND, 2f);
        assertEquals(Map.of("minecraft:stone", 4f, "minecraft:diamond", 2f), saved());
    }

    @Test
    void emptyOrMalformedFileLeavesTheScalesInMemory() throws Exception {
        ItemScaleManager.setScale(DIAMOND, 2f);
        // Neither an empty file nor one cut off mid-object replaces the scale of 2 held in memory.
        load("");
        load("{\"minecraft:diamond\": 3,");
        assertEquals(2f, ItemScaleManager.getScale(DIAMOND));
    }

    @Test
    void getAllScalesHandsOutACopy() {
        ItemScaleManager.setScale(DIAMOND, 2f);
        ItemScaleManager.getAllScales().clear();
        assertEquals(2f, ItemScaleManager.getScale(DIAMOND));
    }

    @Test
    void resetScaleBeforeAnyReadKeepsTheOtherSavedScales() throws Exception {
        // The file is written after freshStart, so resetScale has to read it first; saving without
        // that read would drop diamond too.
        Files.writeString(CONFIG, "{\"minecraft:diamond\": 2, \"minecraft:stone\": 3}");
        ItemScaleManager.resetScale(STONE);
        assertEquals(Map.of("minecraft:diamond", 2f), saved());
    }
}
