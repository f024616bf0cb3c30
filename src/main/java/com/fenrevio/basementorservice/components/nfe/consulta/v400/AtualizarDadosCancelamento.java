/*
 * Handles a cancellation result that arrived without any event return. The note is changed only
 * when the returned status equals the value of CANCELADA or of CANCELADA_FORA_DO_PRAZO. In that
 * case the base class marks the note cancelled, the cancel helper processes it, and the order
 * situation is set to the billing options' cancellation situation. Any other status leaves the
 * note as it was.
 */
package com.fenrevio.basementorservice.components.nfe.consulta.v400;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorclientwebservices.nfe.model.env.consultanota.NFeProtocolo;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.nfe.consulta.base.BaseMethodsAtualizarNota;
import com.fenrevio.basementorservice.components.nfe.consulta.interfaces.InterfaceAtualizarDadosCancelamento;
import com.fenrevio.basementorservice.helpers.impl.notapropria.HelperCancDenegaNotaPropria;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AtualizarDadosCancelamento extends BaseMethodsAtualizarNota implements InterfaceAtualizarDadosCancelamento {

    private static final TLogger logger = TLogger.get(AtualizarDadosCancelamento.class);

    @Override
    public void atualizarDadosCancelamentoSemRetornoDeEvento(
            NFeProtocolo retCancNFe,
            NotaFiscalPropria nfe,
            OpcoesFaturamento opcoesFaturamento,
            OpcoesRelacionamento opcoesRelacionamento,
            Usuario usuario) throws Exception {
        try {
            // A null or non-numeric status makes Integer.valueOf throw; the catch logs it and
            // rethrows it wrapped in a plain Exception.
            Integer status = Integer.valueOf(retCancNFe.getStatus());
            if (ToolMethods.isEquals(EnumConstNFeStatus.CANCELADA.getValue(), status) || ToolMethods.isEquals(EnumConstNFeStatus.CANCELADA_FORA_DO_PRAZO.getValue(), status)) {
                // The helper and the order update below both use the same cancellation situation
                // from the billing options.
                atualizaDadosNfeCancelada(nfe, retCancNFe.getStatus(), retCancNFe.getMotivo(), opcoesFaturamento.getSituacaoPedidosCanc());
                atualizarSituacaoPedido(nfe, opcoesFaturamento.getSituacaoPedidosCanc());
            }
        } catch (Exception ex) {
            logger.error(ex.getClass(), ex);
            throw new Exception(ex);
        }

    }

    /**
     * The note returned by the helper is not used by this caller; the note object passed in has
     * already been updated by the base-class status call.
     */
    private NotaFiscalPropria atualizaDadosNfeCancelada(NotaFiscalPropria nfe, String cStat, String xMotivo, SituacaoPedidos sitCanc) throws Exception {
        setStatusNFeCancelada(nfe, cStat, xMotivo);
        return new HelperCancDenegaNotaPropria()
                .build(nfe)
                .cancelarNotaFiscal(sitCanc);
    }
}
