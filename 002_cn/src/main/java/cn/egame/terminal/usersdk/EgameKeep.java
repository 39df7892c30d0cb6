package cn.egame.terminal.usersdk;

/**
 * 混淆时保留的标记接口
 */
public interface EgameKeep {
}
