/*
 * Settings screen: a column of tab buttons on the left picks a config category, and the right
 * column shows an on/off toggle for every Boolean value in that category. Choosing a tab clears
 * all widgets and runs init again, so both columns are rebuilt for the new selection. A toggle
 * writes its value into the category at once and posts a ConfigChangedEvent on the event bus. Each
 * frame draws the title and an account status line above the widgets, and closing saves the config
 * and returns to the parent screen.
 */
package com.brivilin.presentation.gui;

import com.brivilin.BRIVILIN;
import com.brivilin.Constants;
import com.brivilin.account.HeroAccountClient;
import com.brivilin.core.config.ConfigCategory;
import com.brivilin.core.config.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigScreen extends Screen {

    private final Screen parent;
    private final List<String> categories = new ArrayList<>();
    private String selectedCategory;
    private int scrollOffset = 0;

    public ConfigScreen(Screen parent) {
        super(Component.translatable("brivilin.config.title"));
        this.parent = parent;
        categories.addAll(List.of(Constants.NETWORK_CONFIG_CATEGORY, Constants.GAMEPLAY_CONFIG_CATEGORY,
                Constants.UI_CONFIG_CATEGORY, Constants.COMPATIBILITY_CONFIG_CATEGORY, Constants.CORE_CONFIG_CATEGORY));
        // Starts on the first listed category, so the screen opens with that category's settings.
        selectedCategory = categories.isEmpty() ? null : categories.get(0);
    }

    @Override
    protected void init() {
        // Tabs go at centerX - 200 and settings at centerX + 20; both columns start at y = 40 and
        // move down 24 px per row.
        int centerX = width / 2;
        int y = 40;

        // Category tabs
        for (String category : categories) {
            addRenderableWidget(Button.builder(
                    Component.literal(capitalize(category)),
                    button -> {
                        selectedCategory = category;
                        // Without clearing first, the second init would add a new set of widgets
                        // on top of the old one.
                        clearWidgets();
                        init();
                    })
                    .bounds(centerX - 200, y, 150, 20)
                    .build());
            y += 24;
        }

        // Render settings for selected category
        if (selectedCategory != null) {
            renderCategorySettings(centerX);
        }

        // Done button
        addRenderableWidget(Button.builder(
                Component.translatable("gui.done"),
                button -> onClose())
                .bounds(centerX - 50, height - 30, 100, 20)
                .build());
    }

    private void renderCategorySettings(int centerX) {
        ConfigCategory category = BRIVILIN.getConfig().getCategory(selectedCategory);
        // If the category is unknown, only the tabs and the Done button appear.
        if (category == null) {
            return;
        }

        int y = 40;
        int x = centerX + 20;

        for (Map.Entry<String, Object> entry : category.getValues().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A key like max_packets becomes the label "Max Packets".
            String label = capitalize(key.replace("_", " "));

            // Non-Boolean values get no widget and take no row, so the toggles stay packed
            // together.
            if (value instanceof Boolean boolVal) {
                addRenderableWidget(CycleButton.onOffBuilder(boolVal)
                        .create(x, y, 120, 20,
                                Component.literal(label),
                                (cycleButton, newValue) -> {
                                    category.setValue(key, newValue);
                                    // The lambda reads the selectedCategory field when it runs;
                                    // switching tabs rebuilds every toggle, so it names the
                                    // category being shown.
                                    BRIVILIN.getEventBus().post(
                                            new ConfigManager.ConfigChangedEvent(selectedCategory));
                                }));
                y += 24;
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Background first, text next, and super last, so the widgets draw on top.
        extractBackground(context, mouseX, mouseY, delta);
        context.centeredText(font, title, width / 2, 15, 0xFFFFFF);

        // Account line: link state, plan and Bedrock session quota.
        try {
            // Any Throwable from the account lookup only drops this line, and the rest of the
            // screen still renders.
            HeroAccountClient acct = HeroAccountClient.get();
            String line;
            int color;
            if (!acct.isLinked()) {
                line = "Acme Labs account: not linked - sign in through Acme Launcher on acme.example";
                color = 0x9A9A9A;
            } else {
                // Only "pro" and "enterprise" are recognized; any other plan id shows as Free and
                // is drawn in grey.
                String plan = switch (acct.planId()) {
                    case "pro" -> "Pro";
                    case "enterprise" -> "Enterprise";
                    default -> "Free";
                };
                int sessions = acct.sessionsPerDay();
                String who = acct.username().isBlank() ? "linked" : acct.username();
                // A negative session count is shown as unlimited, otherwise as a per-day number.
                line = "Acme Labs: " + who + "  |  " + plan + " plan  |  Bedrock sessions: "
                        + (sessions < 0 ? "unlimited" : sessions + "/day")
                        + (acct.allTogglesUnlocked() ? "  |  all parity toggles unlocked" : "");
                color = switch (acct.planId()) {
                    case "pro" -> 0x55FF55;
                    case "enterprise" -> 0xFFAA00;
                    default -> 0xAAAAAA;
                };
            }
            context.centeredText(font, line, width / 2, 28, color);
        } catch (Throwable ignored) {
        }
        super.extractRenderState(context, mouseX, mouseY, delta);
    }

    @Override
    public void onClose() {
        // Saving before leaving the screen keeps the toggled values.
        BRIVILIN.getConfig().save();
        if (minecraft != null) {
            minecraft.setScreenAndShow(parent);
        }
    }

    /**
     * Capitalizes the first letter of each word and writes underscores as spaces, e.g.
     * network_tuning becomes "Network Tuning"; null or empty input comes back unchanged.
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        boolean nextUpper = true;
        for (char c : str.toCharArray()) {
            if (c == ' ' || c == '_') {
                sb.append(' ');
                nextUpper = true;
            } else if (nextUpper) {
                sb.append(Character.toUpperCase(c));
                nextUpper = false;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
