package com.prisavo;

/**
 * Runs on Yes and sends the confirmation with the previewed amount and account.
 */
class ConfirmDialogCallback implements e.c.a.a.j.a {
    final SettlementResponseHandler handler;

    ConfirmDialogCallback(SettlementResponseHandler responseHandler){
        this.handler = responseHandler;
    }

    @Override
    public void a() {
        handler.settlement.sendSettlementConfirmation(handler.amount, handler.accountNo);
    }
}
