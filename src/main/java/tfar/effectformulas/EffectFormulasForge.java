/*
 * Forge entry point that registers a server-side config and offers static calculators for potion
 * effect amounts. Regeneration, poison and wither amounts are plain numbers read from config.
 * Instant health, instant damage and absorption instead evaluate a configured formula with
 * Expression, binding "level" to the amplifier, and fall back to a built-in lambda whenever
 * evaluation throws. The nested Config builds its spec and single instance once in a static block,
 * and every calculator reads through Config.INSTANCE.
 */
package tfar.effectformulas;

import it.unimi.dsi.fastutil.ints.Int2DoubleFunction;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.DoubleValue;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.apache.commons.lang3.tuple.Pair;

@Mod(Constants.MOD_ID)
public class EffectFormulasForge {

    public EffectFormulasForge() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, Config.SPEC);
        EffectFormulas.init();
    }

    public static float calculateRegenHeal() {
        return (float) Config.INSTANCE.regenAmount.get().doubleValue();
    }

    /**
     * These fallbacks mirror the default formula strings; for amplifier 1 they give 4, 6 and 4.
     */
    static final Int2DoubleFunction DEFAULT_INSTANT_HEALTH = i -> 2 * Math.pow(2, i);
    static final Int2DoubleFunction DEFAULT_INSTANT_DAMAGE = i -> 3 * Math.pow(2, i);
    static final Int2DoubleFunction DEFAULT_ABSORPTION = i -> 4 * i;

    public static float calculateInstantHealth(int amplifier, double multiplier) {
        // The multiplier is applied after evaluation, so it scales the fallback too; the float
        // cast turns results beyond float range into infinity.
        return (float) (evaluateFormula(new Expression(Config.INSTANCE.instantHealthFormula.get()), amplifier, DEFAULT_INSTANT_HEALTH) * multiplier);
    }

    public static float calculateInstantDamage(int amplifier, double multiplier) {
        return (float) (evaluateFormula(new Expression(Config.INSTANCE.instantDamageFormula.get()), amplifier, DEFAULT_INSTANT_DAMAGE) * multiplier);
    }

    /**
     * Unlike the instant effects, absorption is not scaled by a multiplier.
     */
    public static float calculateAbsorption(int amplifier) {
        return (float) (evaluateFormula(new Expression(Config.INSTANCE.absorptionFormula.get()), amplifier, DEFAULT_ABSORPTION));
    }

    public static float calculateWitherDamage() {
        return (float) Config.INSTANCE.witherAmount.get().doubleValue();
    }

    public static float calculatePoisonDamage() {
        return (float) Config.INSTANCE.poisonAmount.get().doubleValue();
    }

    /**
     * Any exception from parsing or evaluation selects the default, but an unknown variable does
     * not throw: it reads as 0, so a formula like "4 * lvl" yields 0 rather than the fallback.
     */
    private static double evaluateFormula(Expression expression, int amplifier, Int2DoubleFunction def) {
        double amount;
        try {
            amount = expression
                    .with("level", amplifier)
                    .eval();
        } catch (Exception e) {
            amount = def.applyAsDouble(amplifier);
        }
        return amount;
    }

    public static class Config {
        public static final ForgeConfigSpec SPEC;
        public static final Config INSTANCE;

        final DoubleValue regenAmount;
        final DoubleValue poisonAmount;
        final DoubleValue witherAmount;
        final ConfigValue<String> instantHealthFormula;
        final ConfigValue<String> instantDamageFormula;
        final ConfigValue<String> absorptionFormula;

        static {
            // configure calls the Config constructor with the builder and returns the instance
            // paired with the finished spec.
            Pair<Config, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Config::new);
            SPEC = specPair.getRight();
            INSTANCE = specPair.getLeft();
        }

        public Config(ForgeConfigSpec.Builder builder) {
            builder.push("effectformulas");

            // Each flat amount defaults to 1.0 and is constrained to be non-negative.
            regenAmount = builder.defineInRange("regeneration_amount", 1.0, 0.0, Double.MAX_VALUE);
            poisonAmount = builder.defineInRange("poison_amount", 1.0, 0.0, Double.MAX_VALUE);
            witherAmount = builder.defineInRange("wither_amount", 1.0, 0.0, Double.MAX_VALUE);

            // Formula strings are not checked when the config loads; a bad formula only shows up
            // at evaluation time, where it triggers the fallback.
            instantHealthFormula = builder.define("instant_health_formula", "2 * 2 ^ level");
            instantDamageFormula = builder.define("instant_damage_formula", "3 * 2 ^ level");
            absorptionFormula = builder.define("absorption_formula", "4 * level");

            builder.pop();
        }
    }
}
