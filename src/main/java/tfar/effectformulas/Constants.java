/*
 * Holds the mod identifier, display name and a shared SLF4J logger named after that display name.
 */
package tfar.effectformulas;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Constants {

    public static final String MOD_ID = "effectformulas";
    public static final String MOD_NAME = "EffectFormulas";

    public static final Logger LOG = LoggerFactory.getLogger(MOD_NAME);
}
