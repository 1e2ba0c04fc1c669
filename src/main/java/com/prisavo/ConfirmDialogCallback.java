/*
 * Yes action of the settlement summary dialog: it passes the amount and account number kept by the
 * response handler to sendSettlementConfirmation.
 */
package com.prisavo;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

class ConfirmDialogCallback implements Closure {
    final SettlementResponseHandler handler;

    ConfirmDialogCallback(SettlementResponseHandler responseHandler){
        this.handler = responseHandler;
    }

    @Override
    public void exec() {
        handler.settlement.sendSettlementConfirmation(handler.amount, handler.accountNo);
    }
}
