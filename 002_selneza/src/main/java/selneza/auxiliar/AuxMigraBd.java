/*
 * Empty public class in the auxiliar package, with no members.
 */
package selneza.auxiliar;

public class AuxMigraBd {
}
