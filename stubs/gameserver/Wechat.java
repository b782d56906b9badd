/*
 * Game-server stand-in: WeChat login and bind.
 */
package gameserver;

class Wechat {
    Wechat(GameServer server) {
    }
}
