/*
 * Lists every registered item except air, sorted by id. A search box narrows the list, a
 * scrollable window shows part of it, and each row has a logarithmic slider covering 0.01–10.
 * Pressing or dragging a slider writes the rounded value straight through to ItemScaleManager,
 * which saves the file. pendingScales and the row's savedScale keep the shown value in step. The
 * list's position is recomputed from f_96543_ and f_96544_ with the same formulas in drawing,
 * pressing, dragging and scrolling, so those copies must change together.
 */
package de.welvavel.biggeritems.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import de.welvavel.biggeritems.client.ItemScaleManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * GUI Screen for managing item scales with search and slider functionality.
 */
@OnlyIn(Dist.CLIENT)
public class ItemScaleScreen extends Screen {
    /**
     * Pixel layout constants. The draw and input handlers all derive positions from them, so
     * changing one moves drawing and hit areas together.
     */
    private static final int ITEM_LIST_LEFT = 20;
    private static final int ITEM_LIST_WIDTH = 320;
    private static final int ITEM_ENTRY_HEIGHT = 28;
    private static final int ITEM_ICON_SIZE = 20;
    private static final int SLIDER_WIDTH = 120;
    private static final int SLIDER_HEIGHT = 14;
    
    private EditBox searchBox;
    private Button resetAllButton;
    private Button closeButton;
    
    /**
     * allItems holds every row and filteredItems the subset shown. A visible row's list index is
     * its row number plus scrollOffset.
     */
    private List<ItemEntry> allItems = new ArrayList<>();
    private List<ItemEntry> filteredItems = new ArrayList<>();
    private int scrollOffset = 0;
    private boolean isDragging = false;
    /**
     * Set together when a press lands on a slider, and cleared together when the press ends.
     */
    private ItemEntry draggingEntry = null;
    
    /**
     * A value here overrides the row's savedScale when drawing. It is emptied on reset-all and on
     * close.
     */
    private final Map<Item, Float> pendingScales = new ConcurrentHashMap<>();
    
    public ItemScaleScreen() {
        super(Component.m_237115_("biggeritems.gui.title"));
        // Runs before searchBox exists, so the first applyFilter uses an empty filter and keeps
        // every row.
        loadItems();
    }
    
    private void loadItems() {
        allItems.clear();
        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            // Skips air by comparing the id string. Each row reads its scale from the manager,
            // which loads the config on first use.
            if (id != null && !id.toString().equals("minecraft:air")) {
                float savedScale = ItemScaleManager.getScale(item);
                allItems.add(new ItemEntry(item, id, savedScale));
            }
        }
        // Sorting by the full id string orders by namespace and then path, e.g. "minecraft:apple"
        // before "minecraft:stone".
        allItems.sort(Comparator.comparing(e -> e.id.toString()));
        applyFilter();
    }
    
    private void applyFilter() {
        String filter = searchBox != null ? searchBox.m_94155_().toLowerCase(Locale.ROOT) : "";
        if (filter.isEmpty()) {
            filteredItems = new ArrayList<>(allItems);
        } else {
            // The lowercased search text must appear in the full id or in its m_135815_ part, e.g.
            // "stone" keeps "minecraft:stone" and "minecraft:stone_bricks".
            filteredItems = allItems.stream()
                .filter(e -> e.id.toString().contains(filter) || e.id.m_135815_().contains(filter))
                .collect(Collectors.toList());
        }
        // Clamps the offset so a shrunken list still fills the view, e.g. 50 matches with 5 rows
        // visible caps the offset at 45.
        scrollOffset = Math.min(scrollOffset, Math.max(0, filteredItems.size() - getVisibleCount()));
    }
    
    private int getVisibleCount() {
        // 84 px are reserved for the title, search box and buttons, as the list runs from 44 to the
        // height less 40. A height of 240 gives (240 - 84) / 28 = 5 rows.
        return (f_96544_ - 84) / ITEM_ENTRY_HEIGHT;
    }
    
    @Override
    protected void m_7856_() {
        super.m_7856_();
        
        int centerX = this.f_96543_ / 2;
        // Caps the list at 320 px and shrinks it to leave 50 px on narrow screens: an f_96543_ of
        // 300 gives 250, of 500 gives 320.
        int listWidth = Math.min(ITEM_LIST_WIDTH, this.f_96543_ - ITEM_LIST_LEFT - 30);
        
        // Search box
        this.searchBox = new EditBox(this.f_96547_, 
            centerX - listWidth / 2, 20, 
            listWidth, 18, 
            Component.m_237115_("biggeritems.gui.search"));
        // Every edit to the text refilters and re-clamps the scroll offset.
        this.searchBox.m_94151_(s -> applyFilter());
        this.m_142416_(this.searchBox);
        
        // Reset all button
        this.resetAllButton = Button.m_253074_(Component.m_237115_("biggeritems.gui.reset_all"), btn -> {
            ItemScaleManager.resetAll();
            pendingScales.clear();
            loadItems();
        })
        .m_252987_(centerX - listWidth / 2, this.f_96544_ - 30, 100, 20)
        .m_253136_();
        this.m_142416_(this.resetAllButton);
        
        // Close button
        this.closeButton = Button.m_253074_(Component.m_237115_("gui.done"), btn -> {
            // Routes through m_7379_, the same close path Escape takes, so pending values are
            // cleared either way.
            m_7379_();
        })
        .m_252987_(centerX + listWidth / 2 - 60, this.f_96544_ - 30, 60, 20)
        .m_253136_();
        this.m_142416_(this.closeButton);
    }
    
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(graphics);
        
        // Title
        graphics.m_280614_(this.f_96547_, this.f_96539_, this.f_96543_ / 2 - this.f_96547_.m_92852_(this.f_96539_) / 2, 5, 0xFFFFFF, true);
        
        // Item list background
        int listLeft = ITEM_LIST_LEFT;
        int listWidth = Math.min(ITEM_LIST_WIDTH, this.f_96543_ - ITEM_LIST_LEFT - 30);
        int listRight = listLeft + listWidth;
        int listTop = 44;
        int listBottom = this.f_96544_ - 40;
        
        // Dark panel 2 px outside the list bounds, drawn before super so the widgets appear on top
        // of it.
        graphics.m_280509_(listLeft - 2, listTop - 2, listRight + 2, listBottom + 2, 0xAA222222);
        
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        RenderSystem.enableDepthTest();
        
        // Calculate visible range
        int visibleCount = getVisibleCount();
        int y = listTop;
        
        // Draws at most visibleCount rows from scrollOffset onward, stopping early at the end of
        // the list. y steps 28 px per row.
        for (int i = scrollOffset; i < Math.min(filteredItems.size(), scrollOffset + visibleCount); i++) {
            ItemEntry entry = filteredItems.get(i);
            // Right edge is inclusive and the vertical range half-open, so a pixel on a row
            // boundary belongs to the lower row.
            boolean hovered = mouseX >= listLeft && mouseX <= listRight && mouseY >= y && mouseY < y + ITEM_ENTRY_HEIGHT;
            
            // Background
            if (hovered) {
                graphics.m_280509_(listLeft, y, listRight, y + ITEM_ENTRY_HEIGHT, 0x44888888);
            }
            
            // Item icon
            graphics.m_280480_(new ItemStack(entry.item), listLeft + 2, y + 4);
            
            // Item name
            String name = Component.m_237115_(entry.item.m_5524_()).getString();
            graphics.m_280488_(this.f_96547_, name, listLeft + 28, y + 2, 0xFFFFFF);
            
            // Item ID
            graphics.m_280488_(this.f_96547_, entry.id.toString(), listLeft + 28, y + 12, 0x888888);
            
            // Scale label
            float currentScale = pendingScales.getOrDefault(entry.item, entry.savedScale);
            String scaleText = String.format("%.2fx", currentScale);
            int scaleTextWidth = this.f_96547_.m_92895_(scaleText);
            // The label ends 5 px left of the slider: with listRight 340 the slider starts at 210,
            // so the label's right edge is at 205.
            graphics.m_280056_(this.f_96547_, scaleText, listRight - 10 - scaleTextWidth - SLIDER_WIDTH - 5, y + 6, 0xFFFFAA, true);
            
            // Draw slider
            int sliderLeft = listRight - 10 - SLIDER_WIDTH;
            // Centres the 14 px slider in the 28 px row, (28 - 14) / 2 = 7 px below the row top.
            int sliderTop = y + (ITEM_ENTRY_HEIGHT - SLIDER_HEIGHT) / 2;
            drawSlider(graphics, sliderLeft, sliderTop, SLIDER_WIDTH, SLIDER_HEIGHT, currentScale, mouseX, mouseY);
            
            y += ITEM_ENTRY_HEIGHT;
        }
        
        // Scrollbar
        int totalHeight = filteredItems.size() * ITEM_ENTRY_HEIGHT;
        int visibleHeight = visibleCount * ITEM_ENTRY_HEIGHT;
        if (totalHeight > visibleHeight) {
            // Thumb height is proportional to the visible share. With 100 items, 5 rows and a 156
            // px track, that is 140 / 2800 × 156, cut to 7 px.
            int scrollbarHeight = (int)((float)visibleHeight / totalHeight * (listBottom - listTop));
            // Places the thumb in proportion to scrollOffset over the largest offset, so at that
            // offset its bottom meets listBottom. The divisor is positive here because the list is
            // taller than the view.
            int scrollbarY = listTop + (int)((float)scrollOffset / (filteredItems.size() - visibleCount) * (listBottom - listTop - scrollbarHeight));
            graphics.m_280509_(listRight + 4, scrollbarY, listRight + 8, scrollbarY + scrollbarHeight, 0xAAFFFFFF);
        }
    }
    
    /**
     * Draws a bevelled track with lighter top and left edges and darker right and bottom edges,
     * then a 4 px handle placed on a log10 scale.
     */
    private void drawSlider(GuiGraphics graphics, int x, int y, int width, int height, float value, int mouseX, int mouseY) {
        // Slider track
        graphics.m_280509_(x, y, x + width, y + height, 0xFF333333);
        graphics.m_280509_(x, y, x + width, y + 1, 0xFF555555);
        graphics.m_280509_(x, y, x + 1, y + height, 0xFF555555);
        graphics.m_280509_(x + width - 1, y, x + width, y + height, 0xFF222222);
        graphics.m_280509_(x, y + height - 1, x + width, y + height, 0xFF222222);
        
        // Calculate slider position (logarithmic scale)
        // Map 0.01 - 10.0 to slider position
        float minLog = (float)Math.log10(0.01);
        float maxLog = (float)Math.log10(10.0);
        // Clamps before taking the log, so manager values between 10 and 100 pin the handle to the
        // right end.
        float valLog = (float)Math.log10(Math.max(0.01f, Math.min(10.0f, value)));
        // log10 spans -2 to 1, so a scale of 1.0 gives (0 + 2) / 3 ≈ 0.667. With width 120 the
        // handle sits at x + 77 + 2 = x + 79.
        float normalized = (valLog - minLog) / (maxLog - minLog);
        int handleX = x + (int)(normalized * (width - 4)) + 2;
        
        // Handle
        graphics.m_280509_(handleX - 2, y - 1, handleX + 2, y + height + 1, 0xFFFFFFFF);
    }
    
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Widgets such as the search box and buttons get the press first.
        if (super.m_6375_(mouseX, mouseY, button)) {
            return true;
        }
        
        int listLeft = ITEM_LIST_LEFT;
        int listWidth = Math.min(ITEM_LIST_WIDTH, this.f_96543_ - ITEM_LIST_LEFT - 30);
        int listRight = listLeft + listWidth;
        int listTop = 44;
        
        int visibleCount = getVisibleCount();
        
        // i counts visible rows from the list top; the entry is i + scrollOffset in the filtered
        // list.
        for (int i = 0; i < visibleCount && i + scrollOffset < filteredItems.size(); i++) {
            int y = listTop + i * ITEM_ENTRY_HEIGHT;
            
            if (mouseX >= listLeft && mouseX <= listRight && mouseY >= y && mouseY < y + ITEM_ENTRY_HEIGHT) {
                ItemEntry entry = filteredItems.get(i + scrollOffset);
                int sliderLeft = listRight - 10 - SLIDER_WIDTH;
                int sliderTop = y + (ITEM_ENTRY_HEIGHT - SLIDER_HEIGHT) / 2;
                
                // Only a press inside the slider starts a drag; the rest of the row ignores it.
                // The press itself sets the value at once.
                if (mouseX >= sliderLeft && mouseX <= sliderLeft + SLIDER_WIDTH && 
                    mouseY >= sliderTop && mouseY <= sliderTop + SLIDER_HEIGHT) {
                    this.isDragging = true;
                    this.draggingEntry = entry;
                    updateSliderValue(entry, mouseX, sliderLeft);
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Ends any drag whichever button is released, then lets super handle the event.
        if (this.isDragging && this.draggingEntry != null) {
            this.isDragging = false;
            this.draggingEntry = null;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }
    
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Keeps updating the entry chosen at press even if the pointer leaves its row, since only
        // the horizontal position is used.
        if (this.isDragging && this.draggingEntry != null) {
            int listWidth = Math.min(ITEM_LIST_WIDTH, this.f_96543_ - ITEM_LIST_LEFT - 30);
            int listRight = ITEM_LIST_LEFT + listWidth;
            int sliderLeft = listRight - 10 - SLIDER_WIDTH;
            
            updateSliderValue(this.draggingEntry, mouseX, sliderLeft);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }
    
    private void updateSliderValue(ItemEntry entry, double mouseX, int sliderLeft) {
        // Maps the pointer to 0..1 across the full 120 px and clamps outside it, e.g. 60 px past
        // sliderLeft gives 0.5.
        float normalized = (float)Math.max(0, Math.min(1, (mouseX - sliderLeft) / SLIDER_WIDTH));
        
        // Logarithmic scale: 0.01 to 10.0
        float minLog = (float)Math.log10(0.01);
        float maxLog = (float)Math.log10(10.0);
        // Inverse of drawSlider's mapping: 0.5 gives -2 + 0.5 × 3 = -0.5, and 10^-0.5 ≈ 0.316.
        float valLog = minLog + normalized * (maxLog - minLog);
        float scale = (float)Math.pow(10, valLog);
        
        // Round to 2 decimal places
        scale = Math.round(scale * 100) / 100.0f;
        
        pendingScales.put(entry.item, scale);
        // Each call saves the file, so a drag writes once per movement event. A result of 1.00
        // removes the stored entry.
        ItemScaleManager.setScale(entry.item, scale);
        entry.savedScale = scale;
    }
    
    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        int listWidth = Math.min(ITEM_LIST_WIDTH, this.f_96543_ - ITEM_LIST_LEFT - 30);
        int listRight = ITEM_LIST_LEFT + listWidth;
        
        if (mouseX >= ITEM_LIST_LEFT && mouseX <= listRight && mouseY >= 44 && mouseY <= this.f_96544_ - 40) {
            // Each notch moves 3 rows, and up moves toward the top. delta is cast to int before
            // multiplying, so a delta of 0.5 moves nothing. The result is clamped between 0 and
            // the last full window.
            scrollOffset = Math.max(0, Math.min(scrollOffset - (int)delta * 3, Math.max(0, filteredItems.size() - getVisibleCount())));
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }
    
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape goes through m_7379_ rather than super, so pending values are cleared.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            m_7379_();
            return true;
        }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean m_7043_() {
        return false;
    }
    
    @Override
    public void m_7379_() {
        // Scales are already saved in real-time when modified
        pendingScales.clear();
        Minecraft.m_91087_().m_91152_(null);
    }
    
    /**
     * Row data for one item. savedScale is updated in place after each slider change, so the row
     * matches the manager without reloading.
     */
    static class ItemEntry {
        final Item item;
        final ResourceLocation id;
        float savedScale;
        
        ItemEntry(Item item, ResourceLocation id, float savedScale) {
            this.item = item;
            this.id = id;
            this.savedScale = savedScale;
        }
    }
}
