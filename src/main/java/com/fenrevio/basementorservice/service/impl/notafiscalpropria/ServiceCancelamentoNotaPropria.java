package com.fenrevio.basementorservice.service.impl.notafiscalpropria;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemRetornoCnab;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LogTitulos;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.RetornoCnabCobrancaTitulosNaoBaixados;
import com.fenrevio.basementor.model.vo.SituacaoPedidos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.service.impl.boletotitulo.ServiceBoletoTituloImpl;
import com.fenrevio.basementorservice.service.impl.logtitulos.ServiceLogTituloImpl;
import com.fenrevio.basementorservice.service.impl.pedido.ServicePedidoImpl;
import com.fenrevio.basementorservice.service.impl.retornocnab.ServiceItemRetornoCnabImpl;
import com.fenrevio.basementorservice.service.impl.retornocnab.ServiceRetornoCnabCobrancaTitulosNaoBaixadosImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Undoes what an own invoice did once it is cancelled, denied or its number voided: its grades no
 * longer move stock, its fiscal books are flagged cancelled (or removed when voided), the order it
 * billed goes back to the given situation, and its titles are detached from their logs, CNAB
 * returns and boletos before its payment data (and so its titles) is dropped. The invoice is saved
 * once at the end.
 */
@Service
public class ServiceCancelamentoNotaPropria {

    @Autowired
    ServiceRetornoCnabCobrancaTitulosNaoBaixadosImpl serviceRetCnab;
    @Autowired
    ServiceLogTituloImpl serviceLogTitulos;
    @Autowired
    ServiceItemRetornoCnabImpl serviceItemRetornoCnab;
    @Autowired
    ServiceBoletoTituloImpl serviceBoleto;
    @Autowired
    ServicePedidoImpl servicePedido;
    @Autowired
    ServiceNotaFiscalPropriaImpl serviceNotaFiscal;

    public NotaFiscalPropria cancelarDadosNotaPropria(NotaFiscalPropria nota, SituacaoPedidos sitCanc) {
        cancelarItens(nota);
        cancelarLivrosFiscais(nota);
        cancelarPedido(nota, sitCanc);
        cancelarFinanceiro(nota);
        return serviceNotaFiscal.saveOrUpdate(nota);
    }

    /**
     * A voided number never moved anything, so its fiscal books are removed rather than flagged
     * and its items are left as they are.
     */
    public NotaFiscalPropria inutilizarNotaFiscal(NotaFiscalPropria nota, SituacaoPedidos sitCanc) {
        nota.getLivrosFiscais().clear();
        cancelarPedido(nota, sitCanc);
        cancelarFinanceiro(nota);
        return serviceNotaFiscal.saveOrUpdate(nota);
    }

    private void cancelarLogsTitulos(Titulo t) {
        List<LogTitulos> logs = serviceLogTitulos.get(t);
        for (LogTitulos l : logs) {
            // The log records stay, unlinked from the title.
            l.setTitulo(null);
            serviceLogTitulos.saveOrUpdateFlush(l);
        }
    }

    private void cancelarRetCnabs(Titulo t) {
        for (RetornoCnabCobrancaTitulosNaoBaixados r : serviceRetCnab.get(t)) {
            serviceRetCnab.delete(r);
        }
        for (ItemRetornoCnab irc : serviceItemRetornoCnab.get(t)) {
            serviceItemRetornoCnab.delete(irc);
        }
    }

    private void cancelarBoletos(Titulo t) {
        for (BoletoTitulo b : serviceBoleto.getBoletos(t)) {
            b.setTitulo(null);
            serviceBoleto.saveOrUpdate(b);
        }
    }

    private void cancelarPedido(NotaFiscalPropria nota, SituacaoPedidos sitCanc) {
        // The billed order is reached through the invoice's expedition.
        if (nota.getExpedicao() != null && nota.getExpedicao().getPedido() != null && sitCanc != null) {
            servicePedido.atualizaSitPedido(nota.getExpedicao().getPedido(), sitCanc);
        }
    }

    private void cancelarFinanceiro(NotaFiscalPropria nota) {
        for (InfPagamentoNfPropria pag : nota.getInfPagamentoNfPropria()) {
            for (Titulo t : pag.getTitulos()) {
                // Titles never saved have nothing linked to them.
                if (ToolMethods.isWithData(t.getIdentificador())) {
                    cancelarLogsTitulos(t);
                    cancelarRetCnabs(t);
                    cancelarBoletos(t);
                }
            }
        }
        // Cleared only after the loops, so the list is not changed while it is iterated.
        nota.getInfPagamentoNfPropria().clear();
    }

    private void cancelarLivrosFiscais(NotaFiscalPropria nota) {
        for (LivroFiscal lv : nota.getLivrosFiscais()) {
            lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
        }
    }

    private void cancelarItens(NotaFiscalPropria nota) {
        for (ItemNotaFiscalPropria i : nota.getItensNotaPropria()) {
            for (GradeItemNotaFiscalPropria g : i.getGradesNotaFiscalPropria()) {
                g.setMovimentacaoFisica((short) 0);
            }
        }
    }
}
