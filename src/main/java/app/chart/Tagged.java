/*
 * Declares no members, so implementing it adds no methods or behaviour.
 */
package app.chart;

public interface Tagged {
}
