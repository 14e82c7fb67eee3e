// Stand-in for a Minecraft server running Forge: it starts the mod as Forge does, loads its
// server config, and asks the mod what each effect gives, as the game's effect code would.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

import tfar.effectformulas.EffectFormulasForge;

public class Main {

    /** Arguments: the server config file, the effect's amplifier, the instant effects' multiplier. */
    public static void main(String[] args) throws IOException {
        new EffectFormulasForge();
        ModLoadingContext.get().getConfig(ModConfig.Type.SERVER).load(Path.of(args[0]));
        int amplifier = Integer.parseInt(args[1]);
        double multiplier = Double.parseDouble(args[2]);

        System.out.println("regeneration heal per tick: " + EffectFormulasForge.calculateRegenHeal());
        System.out.println("poison damage per tick: " + EffectFormulasForge.calculatePoisonDamage());
        System.out.println("wither damage per tick: " + EffectFormulasForge.calculateWitherDamage());
        System.out.println("instant health: " + EffectFormulasForge.calculateInstantHealth(amplifier, multiplier));
        System.out.println("instant damage: " + EffectFormulasForge.calculateInstantDamage(amplifier, multiplier));
        System.out.println("absorption: " + EffectFormulasForge.calculateAbsorption(amplifier));
    }
}
