/*
 * Keeps per-item scale factors in a concurrent map, loaded lazily from
 * config/biggeritems_scales.json on first use and rewritten as a whole after each change. Values
 * within 0.001 of 1 are never stored, and stored values are clamped to 0.01–100, so an item with
 * no entry reads as 1.0. On disk the map is keyed by registry id strings. When loading, ids that
 * fail to parse or are not registered items are logged and skipped. getScaleOrDefault alone reads
 * the map without triggering the lazy load.
 */
package de.welvavel.biggeritems.client;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.mojang.logging.LogUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.slf4j.Logger;

/**
 * Manages item scale configurations stored in a JSON file.
 */
@OnlyIn(Dist.CLIENT)
public class ItemScaleManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = Path.of("config", "biggeritems_scales.json");
    
    /**
     * Holds only non-default scales keyed by item. A missing key means 1.0.
     */
    private static final Map<Item, Float> itemScales = new ConcurrentHashMap<>();
    /**
     * Set by loadConfig. The getters and setters check it so the file is read on first use.
     */
    private static boolean loaded = false;
    
    public static float getScale(Item item) {
        if (!loaded) {
            loadConfig();
        }
        return itemScales.getOrDefault(item, 1.0f);
    }
    
    public static void setScale(Item item, float scale) {
        if (!loaded) {
            loadConfig();
        }
        
        // Near-one values delete the entry instead of storing it: 1.0005 removes the item, while
        // 150 is stored as 100 and 0.001 as 0.01.
        if (Math.abs(scale - 1.0f) < 0.001f) {
            itemScales.remove(item);
        } else {
            itemScales.put(item, Math.max(0.01f, Math.min(scale, 100.0f)));
        }
        
        // Every change rewrites the whole file at once, so a series of changes causes one write
        // each.
        saveConfig();
    }
    
    public static void resetScale(Item item) {
        if (!loaded) {
            loadConfig();
        }
        itemScales.remove(item);
        saveConfig();
    }
    
    public static Map<Item, Float> getAllScales() {
        if (!loaded) {
            loadConfig();
        }
        // Returns a copy, so callers can iterate or change it without touching the live map.
        return new HashMap<>(itemScales);
    }
    
    /**
     * Skips the lazy load, so it returns 1.0 for every item until another method has loaded the
     * file.
     */
    public static float getScaleOrDefault(Item item) {
        return itemScales.getOrDefault(item, 1.0f);
    }
    
    public static synchronized void loadConfig() {
        // Marked before reading, so a failed read still leaves the manager counted as loaded.
        loaded = true;
        File configFile = CONFIG_PATH.toFile();
        
        if (!configFile.exists()) {
            // A missing file means every item is back at 1.0.
            itemScales.clear();
            return;
        }
        
        try (FileReader reader = new FileReader(configFile)) {
            // Values are read as doubles and narrowed to float below.
            Type type = new TypeToken<Map<String, Double>>(){}.getType();
            Map<String, Double> raw = GSON.fromJson(reader, type);
            
            // A null parse result leaves the map as it was. Because parsing comes before clear, a
            // parse error also keeps the previous entries.
            if (raw != null) {
                itemScales.clear();
                for (Map.Entry<String, Double> entry : raw.entrySet()) {
                    ResourceLocation id = ResourceLocation.m_135820_(entry.getKey());
                    if (id != null && BuiltInRegistries.f_257033_.m_7804_(id)) {
                        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                        float scale = entry.getValue().floatValue();
                        // Applies the same threshold and clamp as setScale, so hand-edited values
                        // in the file get the same bounds.
                        if (Math.abs(scale - 1.0f) >= 0.001f) {
                            itemScales.put(item, Math.max(0.01f, Math.min(scale, 100.0f)));
                        }
                    } else {
                        LOGGER.warn("Unknown or invalid item in scales config: {}", entry.getKey());
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            LOGGER.error("Failed to load item scales config", e);
        }
    }
    
    public static synchronized void saveConfig() {
        // Converts keys back to id strings. An item without an id is left out of the file.
        Map<String, Double> raw = new HashMap<>();
        for (Map.Entry<Item, Float> entry : itemScales.entrySet()) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(entry.getKey());
            if (id != null) {
                raw.put(id.toString(), entry.getValue().doubleValue());
            }
        }
        
        File configFile = CONFIG_PATH.toFile();
        // Creates the config directory if needed. The result of mkdirs is not checked, so a
        // failure surfaces as the write's IOException.
        configFile.getParentFile().mkdirs();
        
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(raw, writer);
        } catch (IOException e) {
            LOGGER.error("Failed to save item scales config", e);
        }
    }
    
    /**
     * Does not load first. It saves an empty map, so a later lazy load reads back no entries.
     */
    public static void resetAll() {
        itemScales.clear();
        saveConfig();
    }
}
