package tfar.effectformulas;

public class EffectFormulas {

    /**
     * Called from the Forge constructor, after the server config is registered.
     */
    public static void init() {
        // Write common init code here.
    }
}
