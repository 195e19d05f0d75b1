package lgbt.greenhouse.config.api.v3.lang;

/**
 * The language a config is written in.
 */
public interface GreenhouseConfigLang<Lang> {
}
