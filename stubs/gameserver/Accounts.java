/*
 * Game-server stand-in: accounts and tokens: guest, account and token logins, register, account removal.
 */
package gameserver;

class Accounts {
    Accounts(GameServer server) {
    }
}
