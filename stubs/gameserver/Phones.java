/*
 * Game-server stand-in: SMS codes (readable by tests; no SMS leaves), phone login, password reset and change, bind phone, real name.
 */
package gameserver;

class Phones {
    Phones(GameServer server) {
    }
}
