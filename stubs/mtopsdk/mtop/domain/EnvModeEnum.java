// Stand-in for the mtop SDK's environment modes. The names stay; the gateway address always comes
// from the mtop.gateway system property, whatever the mode.
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE, PREPARE, TEST
}
