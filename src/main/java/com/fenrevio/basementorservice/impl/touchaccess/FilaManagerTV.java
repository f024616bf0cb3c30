package com.fenrevio.basementorservice.impl.touchaccess;

import com.fenrevio.basementor.model.vo.OpTouchAccess;
import com.fenrevio.basementor.model.vo.ProtocoloAtendimento;
import com.fenrevio.basementorservice.impl.touchaccess.model.AuxTV;
import com.fenrevio.basementorservice.sockets.touchaccess.SocketTVClient;

import java.util.List;

class FilaManagerTV {

    /**
     * Envia para as TVs informadas o inicio do atendimento.
     *
     * @param protocoloAtendimento
     * @param tvs
     */
    public void informarTVInicioAtendimento(final ProtocoloAtendimento protocoloAtendimento, List<AuxTV> tvs, OpTouchAccess opTouch) {
        // One new thread is started per TV. The caller never waits on a slow TV, there is no send
        // order between TVs, and errors in a thread do not reach the caller.
        tvs.forEach(i -> {
            new Thread() {
                @Override
                public void run() {
                    SocketTVClient.get(i).sendDataInicioAtendimento(protocoloAtendimento, opTouch);
                }
            }.start();
        });
    }

    /**
     * Efetua o envio do termino de atendimento para as tvs.
     *
     * @param protocoloAtendimento
     * @param tvs
     */
    public void informarTVTerminoAtendimento(final ProtocoloAtendimento protocoloAtendimento, List<AuxTV> tvs, OpTouchAccess opTouch) {
        // Same as above: one thread per TV, with no ordering or completion reported back.
        tvs.forEach(i -> {
            new Thread() {
                @Override
                public void run() {
                    SocketTVClient.get(i).sendDataEncerramentoAtendimento(protocoloAtendimento, opTouch);
                }
            }.start();
        });
    }

}
