/*
 * Checks that the mod's static calculate methods follow the server config: each test writes a TOML
 * file to a temporary folder and loads it through the spec registered in ModLoadingContext before
 * asserting.
 */
package tfar.effectformulas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EffectFormulasForgeTest {

    @TempDir
    Path dir;

    private void startWith(String config) throws IOException {
        // Constructing the mod comes first so that getConfig(SERVER) has a spec to return; the
        // written prefix puts every entry under the effectformulas table.
        new EffectFormulasForge();
        Path file = Files.writeString(dir.resolve("effectformulas-server.toml"), "[effectformulas]\n" + config);
        ModLoadingContext.get().getConfig(ModConfig.Type.SERVER).load(file);
    }

    @Test
    void effectsTakeTheirAmountsFromTheServerConfig() throws IOException {
        startWith("""
                regeneration_amount = 2
                poison_amount = 0.5
                wither_amount = 1.5
                instant_health_formula = "4 * (level + 1)"
                instant_damage_formula = "level * 10"
                absorption_formula = "2 ^ level * 3"
                """);
        assertEquals(2f, EffectFormulasForge.calculateRegenHeal());
        assertEquals(0.5f, EffectFormulasForge.calculatePoisonDamage());
        assertEquals(1.5f, EffectFormulasForge.calculateWitherDamage());
        // These expectations fit level being the amplifier and instant results being scaled by the
        // multiplier: 4 * (2 + 1) * 0.5 = 6, 2 * 10 * 0.5 = 10, 2 ^ 2 * 3 = 12.
        assertEquals(6f, EffectFormulasForge.calculateInstantHealth(2, 0.5));
        assertEquals(10f, EffectFormulasForge.calculateInstantDamage(2, 0.5));
        assertEquals(12f, EffectFormulasForge.calculateAbsorption(2));
    }

    @Test
    void aFormulaThatFailsFallsBackToTheBuiltInDefault() throws IOException {
        startWith("""
                instant_health_formula = "2 * ^ level"
                instant_damage_formula = ""
                absorption_formula = "level $ 2"
                """);
        // Expression throws on the empty formula and on the one with $, so these are the default
        // formulas' values at amplifier 1 and multiplier 1.
        assertEquals(4f, EffectFormulasForge.calculateInstantHealth(1, 1.0));
        assertEquals(6f, EffectFormulasForge.calculateInstantDamage(1, 1.0));
        assertEquals(4f, EffectFormulasForge.calculateAbsorption(1));
    }
}
