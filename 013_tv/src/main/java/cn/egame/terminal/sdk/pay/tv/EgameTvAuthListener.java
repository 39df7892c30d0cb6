package cn.egame.terminal.sdk.pay.tv;

/**
 * 验证用户的购买状态
 */
public interface EgameTvAuthListener {
    public static final int STATE_AUTH_ERR = -1;// -1信息获取失败
    public static final int STATE_HAS_PAY = 0;// 0已付款
    public static final int STATE_NOT_PAY = 1;// 1未付款

    /**
     * 结果回调
     *
     * @param state 支付状态
     * @param msg   扩展信息
     */
    public void onResult(int state, String msg);
}
