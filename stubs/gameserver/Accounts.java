/*
 * Game-server stand-in: accounts, tokens and the SMS codes it issued: logins, register, password, phone, real name, account removal.
 */
package gameserver;

class Accounts {
    Accounts(GameServer server) {
    }
}
