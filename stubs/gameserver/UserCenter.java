/*
 * Game-server stand-in: the user-centre web page.
 */
package gameserver;

class UserCenter {
    UserCenter(GameServer server) {
    }
}
