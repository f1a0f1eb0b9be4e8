package de.welvavel.biggeritems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job of the mod as a player runs it: the README's start, the stand-in launcher on the built classes in a
 * fresh game folder, with typed commands in and printed lines and the config file out.
 */
class ModJobsTest {
    private static final String OPENED = "screen ItemScaleScreen \"Item Scales\" pauses the game: false";

    @TempDir
    Path game;

    private String run(String... commands) throws Exception {
        // The build has to pass basedir as a system property, and stubs/target/standin.jar must
        // already exist under it.
        Path root = Path.of(System.getProperty("basedir"));
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                root.resolve("stubs/target/standin.jar").toString(), root.resolve("target/classes").toString())
            .directory(game.toFile()).redirectErrorStream(true).start();
        // Closing the writer ends the child's input, so its readLine loop gets null and the
        // launcher exits; left open, the process would never finish.
        try (Writer input = new OutputStreamWriter(process.getOutputStream())) {
            input.write(String.join("\n", commands) + "\n");
        }
        // Reading all output, with errors merged in, before waiting keeps the child from stalling
        // on a full pipe.
        String output = new String(process.getInputStream().readAllBytes());
        assertEquals(0, process.waitFor(), output);
        return output;
    }

    private static List<String> lines(String output, String prefix) {
        return output.lines().filter(line -> line.startsWith(prefix)).toList();
    }

    /**
     * The item ids that each render draws, in order.
     */
    private static List<List<String>> renders(String output) {
        List<List<String>> renders = new ArrayList<>();
        for (String line : output.lines().toList()) {
            if (line.startsWith("fill 0,0 427,240")) {
                renders.add(new ArrayList<>());
            } else if (line.startsWith("item ")) {
                renders.get(renders.size() - 1).add(line.split(" ")[1]);
            }
        }
        return renders;
    }

    private Path config() {
        return game.resolve("config/biggeritems_scales.json");
    }

    private Map<String, Float> saved() throws Exception {
        return new Gson().fromJson(Files.readString(config()), new TypeToken<Map<String, Float>>() { }.getType());
    }

    @Test
    void loadingConstructsTheModAndRegistersTheKey() throws Exception {
        String output = run();
        assertTrue(output.contains("mod biggeritems: de.welvavel.biggeritems.BiggerItems\n"), output);
        assertTrue(output.contains("key mapping \"Open Item Scales\" H \"Bigger Items\"\n"), output);
    }

    @Test
    void keyHOpensTheScreenAndNoOtherWhileItIsOpen() throws Exception {
        // The second H goes to the open screen and not to the key mapping, whose in-game context
        // is inactive while a screen is open, so only one screen line appears.
        assertEquals(List.of(OPENED), lines(run("key H", "key H"), "screen "));
    }

    @Test
    void listShowsEveryItemButAirSortedWithItsRowsSearchBoxButtonsAndScrollbar() throws Exception {
        String output = run("key H", "render");
        // Sorted by id, the eleven items other than air put these five on the first page, though
        // the registry holds them in another order.
        assertEquals(List.of("minecraft:apple", "minecraft:bread", "minecraft:coal", "minecraft:diamond",
            "minecraft:diamond_sword"), renders(output).get(0));
        for (String drawn : List.of("text \"Apple\" 48,46", "text \"minecraft:apple\" 48,56", "text \"1.00x\" 175,50",
                "fill 287,50 291,66 ffffffff", "EditBox \"Search\"", "Button \"Reset All\"", "Button \"Done\"",
                "fill 344,44 348,114 aaffffff")) {
            assertTrue(output.contains(drawn), drawn);
        }
    }

    @Test
    void searchKeepsTheRowsWhoseIdHoldsTheText() throws Exception {
        // Clicking at 100,25 focuses the search box. diaz matches nothing and gives an empty
        // render; Backspace leaves dia, which matches both diamond ids.
        assertEquals(List.of(List.of(), List.of("minecraft:diamond", "minecraft:diamond_sword")),
            renders(run("key H", "click 100 25", "type diaz", "render", "key BACKSPACE", "render")));
    }

    @Test
    void scrollMovesThreeRowsAStepBetweenTheFirstRowAndTheLastPage() throws Exception {
        // There are eleven sorted rows and five are shown. One step down moves the top row from
        // index 0 to 3 (diamond), and the next step moves it to 6 (gold_ingot), which is also the
        // last page's start, 11 - 5. Scrolling up by 5 stops at index 0.
        List<List<String>> renders = renders(run("key H", "scroll 100 100 -1", "render", "scroll 100 100 -1", "render",
            "scroll 100 100 5", "render"));
        assertEquals(List.of("minecraft:diamond", "minecraft:gold_ingot", "minecraft:apple"),
            renders.stream().map(items -> items.get(0)).toList());
    }

    @Test
    void sliderSetsALogarithmicScaleAndSavesIt() throws Exception {
        // Clicking x 250 on the apple row gives 0.10, and x 306 on the bread row gives 2.51. These
        // are 10^-1 and 10^0.4: 56 units for 1.4 powers of ten, or 40 units a power. Dragging the
        // apple handle to 290 brings it back to 10^0, so only bread stays in the file.
        String output = run("key H", "click 306 79", "click 250 51", "render", "drag 290 51", "release 290 51");
        assertTrue(output.contains("text \"2.51x\" 175,78"), output);
        assertTrue(output.contains("text \"0.10x\" 175,50"), output);
        assertEquals(Map.of("minecraft:bread", 2.51f), saved());
    }

    @Test
    void resetAllEmptiesTheFileAndEveryRowReadsOne() throws Exception {
        String output = run("key H", "click 306 51", "click 306 79", "click 100 220", "render");
        assertEquals(Map.of(), saved());
        assertEquals(5, lines(output, "text \"1.00x\"").size(), output);
    }

    @Test
    void doneAndEscapeCloseTheScreen() throws Exception {
        assertEquals(List.of(OPENED, "screen none", OPENED, "screen none"),
            lines(run("key H", "click 340 220", "key H", "key ESCAPE"), "screen "));
    }

    @Test
    void secondStartShowsTheSavedScalesAndDropsBadIdsAtTheNextSave() throws Exception {
        run("key H", "click 306 51");
        Files.writeString(config(), Files.readString(config())
            .replace("{", "{\"minecraft:nothing\": 2, \"Bad Id\": 3, \"minecraft:bread\": 500,"));
        // Rows sit 28 units apart from y 50, so 107 falls on the third row, coal. That save
        // rewrites the file without the two bad ids and with bread clamped to 100.
        String output = run("key H", "render", "click 250 107");
        assertTrue(output.contains("text \"2.51x\" 175,50"), output);
        assertTrue(output.contains("text \"100.00x\""), output);
        assertTrue(output.contains("Unknown or invalid item in scales config: minecraft:nothing"), output);
        assertTrue(output.contains("Unknown or invalid item in scales config: Bad Id"), output);
        assertEquals(Map.of("minecraft:apple", 2.51f, "minecraft:bread", 100f, "minecraft:coal", 0.1f), saved());
    }

    @Test
    void itemsOnTheGroundDrawAtTheirSavedScale() throws Exception {
        Files.createDirectories(config().getParent());
        Files.writeString(config(), "{\"minecraft:diamond\": 2.5}");
        String output = run("item minecraft:diamond GROUND", "item minecraft:diamond GUI", "item minecraft:apple GROUND");
        assertEquals(List.of("render minecraft:diamond GROUND scale 2.50", "render minecraft:diamond GUI scale 1.00",
            "render minecraft:apple GROUND scale 1.00"), lines(output, "render "));
        // Three matches mean the stack is one deep after every render, so the tail handler undoes
        // whatever the head handler pushed.
        assertEquals(3, lines(output, "pose stack back where it began: true").size());
    }
}
