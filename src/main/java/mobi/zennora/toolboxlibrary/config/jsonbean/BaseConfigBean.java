/*
 * ConfigLoader keeps or returns a parsed bean only when isValid is true.
 */
package mobi.zennora.toolboxlibrary.config.jsonbean;

/**
 * A config file's bean: its version, and whether a parsed file holds what the bean needs.
 */
public interface BaseConfigBean {

    int getVersion();

    boolean isValid();
}
