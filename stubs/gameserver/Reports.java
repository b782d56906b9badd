/*
 * Game-server stand-in: role info and the SDK's reports.
 */
package gameserver;

class Reports {
    Reports(GameServer server) {
    }
}
