/*
 * Receives the result of a gift exchange for a GiftDetailView and routes it by the gift's current
 * status: status 1 goes to onGiftExchanged and any other status goes to onExchangeFailed.
 */
package cn.egame.terminal.usersdk.account;

    class GiftExchangeCallback implements ResultListener
    {
        final GiftDetailView host;

        GiftExchangeCallback(GiftDetailView host)
        {
            this.host = host;
        }

        @Override
        public void onResultInfo(GiftResult result)
        {
            if (host.gift.status == 1) {
                host.onGiftExchanged(result);
            } else {
                host.onExchangeFailed(result);
            }
        }

        @Override
        public void onError(int errorCode)
        {
            // Only error code -14 reloads the gift by its id; other codes are ignored.
            if (errorCode == -14) {
                host.loadGift(host.giftId);
                new GiftResult().code = 1;
            }
        }
    }
