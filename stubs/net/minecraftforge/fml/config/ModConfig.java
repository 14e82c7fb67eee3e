// Stand-in for Minecraft Forge, which no registry here serves: only what this mod calls.
package net.minecraftforge.fml.config;

public class ModConfig {

    /**
     * Only SERVER here; Forge also has COMMON and CLIENT.
     */
    public enum Type { SERVER }
}
