/*
 * Game-server stand-in: the one-click (carrier) login.
 */
package gameserver;

class OneClick {
    OneClick(GameServer server) {
    }
}
