// Stand-in for Minecraft's net.minecraft.client.main.Main: the game's start, run under the stand-in loader
// agent. It opens the create-world screen, presses the World tab's row 3 button, creates the overworld with
// the screen's rules, generates the chunks around 0,0 and prints a map of them.
//   Arguments: SEED [PRESSES | RULE=VALUE], e.g. "12345 2" or "12345 the_only_isle:island_size_blocks=1000".
package net.minecraft.client.main;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;

public final class Main {
    private static final int SEA_LEVEL = 63;

    private Main() {
    }

    /**
     * Unlike the game's client entry point, which parses launch options and starts the game
     * window, this main takes a seed and either a press count or one RULE=VALUE, acts on the World
     * tab's row 3 button or that rule, then generates and prints a map of the chunks around 0,0.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        long seed = Long.parseLong(args[0]);
        String option = args.length > 1 ? args[1] : "0";
        CreateWorldScreen screen = new CreateWorldScreen();
        GameRules rules = screen.getUiState().getGameRules();
        CycleButton<?> button = (CycleButton<?>) screen.getWorldTab().getLayout().cells().stream()
            .filter(cell -> cell.row() == 3).map(GridLayout.Cell::child).findFirst().orElseThrow();
        System.out.println("World tab, row 3: " + describe(button));
        if (option.contains("=")) {
            // As the game-rules editor or /gamerule would: set the raw value, then tell the screen.
            String[] rule = option.split("=");
            rules.set((GameRule<Integer>) BuiltInRegistries.GAME_RULE.getValue(Identifier.parse(rule[0])), Integer.parseInt(rule[1]), null);
            screen.getUiState().onChanged();
            System.out.println("Set " + rule[0] + " to " + rule[1] + ": " + describe(button));
        } else {
            for (int press = 1; press <= Integer.parseInt(option); press++) {
                button.onPress();
                System.out.println("Press " + press + ": " + describe(button));
            }
        }

        int size = rules.get((GameRule<Integer>) BuiltInRegistries.GAME_RULE.getValue(Identifier.parse("the_only_isle:island_size_blocks")));
        ServerLevel overworld = new MinecraftServer(seed, rules).overworld();
        int radius = Math.max(size, 0) / 16 + 16;
        int step = (2 * radius + 1 + 79) / 80;
        System.out.printf("Overworld, seed %d, island size %d: chunks %d..%d on both axes, %d x %d chunks a character%n", seed, size, -radius, radius, step, 2 * step);
        int decorationSkipped = 0;
        int structuresSkipped = 0;
        int generated = 0;
        int searched = 0;
        for (int z = -radius; z <= radius; z += 2 * step) {
            StringBuilder row = new StringBuilder();
            for (int x = -radius; x <= radius; x += step) {
                ChunkAccess chunk = overworld.getChunk(x, z, true);
                generated++;
                decorationSkipped += chunk.decorated ? 0 : 1;
                char mark = terrain(chunk);
                // Structure starts are looked for in every chunk the character covers.
                for (int dz = 0; dz < 2 * step; dz++) {
                    for (int dx = 0; dx < step; dx++) {
                        ChunkAccess starts = dx == 0 && dz == 0 ? chunk : overworld.getChunk(x + dx, z + dz, false);
                        searched++;
                        structuresSkipped += starts.structuresSearched ? 0 : 1;
                        for (Holder<?> start : starts.starts) {
                            boolean stronghold = ((Holder.Reference<?>) start).key().equals(BuiltinStructures.STRONGHOLD);
                            mark = stronghold || mark == 'S' ? 'S' : '*';
                        }
                    }
                }
                row.append(mark);
            }
            System.out.println(row);
        }
        System.out.println("# land  . beach  ~ water over ocean  - water  * structure start  S stronghold");
        System.out.printf("Decoration skipped in %d of %d generated chunks; structures skipped in %d of %d chunks%n", decorationSkipped, generated, structuresSkipped, searched);

        // /locate runs on the server thread, not on the worker that generated the chunks.
        ChunkPos nearest = CompletableFuture.supplyAsync(() -> {
            for (StructureSet set : overworld.getGeneratorState().possibleStructureSets()) {
                if (set.placement() instanceof ConcentricRingsStructurePlacement rings) {
                    return overworld.getGeneratorState().getRingPositionsFor(rings).stream()
                        .min((a, b) -> Long.compare((long) a.x() * a.x() + (long) a.z() * a.z(), (long) b.x() * b.x() + (long) b.z() * b.z())).orElseThrow();
                }
            }
            return null;
        }).get();
        System.out.printf("/locate structure stronghold: chunk %d, %d (block %d, %d), %d blocks from 0,0%n", nearest.x(), nearest.z(),
            nearest.getMiddleBlockX(), nearest.getMiddleBlockZ(), Math.round(Math.hypot(nearest.getMiddleBlockX(), nearest.getMiddleBlockZ())));
    }

    private static String describe(CycleButton<?> button) {
        return button.getMessage().getString() + (button.active ? "" : " (inactive)") + " | " + button.getTooltip().message().getString();
    }

    private static char terrain(ChunkAccess chunk) {
        Holder<Biome> biome = chunk.getNoiseBiome(chunk.getPos().x() * 4 + 2, 16, chunk.getPos().z() * 4 + 2);
        if (chunk.getHeight(8, 8) > SEA_LEVEL) {
            return biome.is(BiomeTags.IS_BEACH) ? '.' : '#';
        }
        return biome.is(BiomeTags.IS_OCEAN) ? '~' : '-';
    }
}
