/*
 * Game-server stand-in: the MQTT subscribe endpoint: broker address and topics for a user.
 */
package gameserver;

class Push {
    Push(GameServer server) {
    }
}
