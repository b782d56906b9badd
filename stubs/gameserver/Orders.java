/*
 * Game-server stand-in: orders and their pay state (billing: unpaid unless a test marks an order paid).
 */
package gameserver;

class Orders {
    Orders(GameServer server) {
    }
}
