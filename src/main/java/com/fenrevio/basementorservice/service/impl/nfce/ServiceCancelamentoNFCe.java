/*
 * Undoes what an NFCe set up when the note is cancelled or voided. Items lose their stock movement
 * and status, fiscal book entries are marked cancelled or dropped, and the linked order moves to
 * the given situation. Titles generated by payments are unlinked from logs and boletos and their
 * CNAB return records are deleted; then the payments are cleared. Both public methods change the
 * same in-memory NFCe and save it once at the end.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.ItemRetornoCnab;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.LogTitulos;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeItem;
import com.fenrevio.basementor.model.vo.NFCePagamento;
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

@Service
public class ServiceCancelamentoNFCe {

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
    ServiceNFCeImpl serviceNotaFiscal;

    /**
     * The note is saved last, so the cleared payments and changed items and books are saved
     * together with it.
     */
    public NFCe cancelarDadosNFCe(NFCe nfce, SituacaoPedidos sitCanc) {
        cancelarItens(nfce);
        cancelarLivrosFiscais(nfce);
        cancelarPedido(nfce, sitCanc);
        cancelarFinanceiro(nfce);
        // Callers should use the returned instance from saveOrUpdate, not the one they passed in.
        nfce = serviceNotaFiscal.saveOrUpdate(nfce);
        return nfce;
    }

    /**
     * Voiding leaves the items as they are, and it removes the fiscal book entries instead of
     * marking them cancelled.
     */
    public NFCe inutilizarNotaFiscal(NFCe nfce, SituacaoPedidos sitCanc) {
        nfce.getLivrosFiscais().clear();
        cancelarPedido(nfce, sitCanc);
        cancelarFinanceiro(nfce);
        nfce = serviceNotaFiscal.saveOrUpdate(nfce);
        return nfce;
    }

    /**
     * Logs are kept but unlinked from the title, and each one is flushed right away.
     */
    private void cancelarLogsTitulos(Titulo t) {
        List<LogTitulos> logs = serviceLogTitulos.get(t);
        for (LogTitulos l : logs) {
            l.setTitulo(null);
            serviceLogTitulos.saveOrUpdateFlush(l);
        }
    }

    private void cancelarRetCnabs(Titulo t) {
        if (!ToolMethods.isWithData(t.getIdentificador())) {
            return;
        }
        // Unlike logs and boletos, CNAB return records for the title are deleted outright.
        List<RetornoCnabCobrancaTitulosNaoBaixados> titNaoBaixadosCnab = serviceRetCnab.get(t);
        for (RetornoCnabCobrancaTitulosNaoBaixados r : titNaoBaixadosCnab) {
            serviceRetCnab.delete(r);
        }

        List<ItemRetornoCnab> itemRetornoCnab = serviceItemRetornoCnab.get(t);
        for (ItemRetornoCnab irc : itemRetornoCnab) {
            serviceItemRetornoCnab.delete(irc);
        }
    }

    private void cancelarBoletos(Titulo t) {
        // Boletos are unlinked and saved without a flush.
        List<BoletoTitulo> boletos = serviceBoleto.getBoletos(t);
        for (BoletoTitulo l : boletos) {
            l.setTitulo(null);
            serviceBoleto.saveOrUpdate(l);
        }
    }

    private void cancelarPedido(NFCe nfce, SituacaoPedidos sitCanc) {
        // If the note has no order or no situation is given, the order is left unchanged.
        if ((nfce.getPedido() != null) && (sitCanc != null)) {
            servicePedido.atualizaSitPedido(nfce.getPedido(), sitCanc);
        }
    }

    private void cancelarFinanceiro(NFCe nfce) {
        for (NFCePagamento i : nfce.getPagamentos()) {
            for (Titulo t : i.getTitulosGerados()) {
                // Titles without an identificador have no dependents cleaned up.
                if (ToolMethods.isWithData(t.getIdentificador())) {
                    cancelarLogsTitulos(t);
                    cancelarRetCnabs(t);
                    cancelarBoletos(t);
                }
            }
        }

        // Payments are cleared only after their titles' dependents are handled, because the titles
        // are reached only through these payments.
        nfce.getPagamentos().clear();
    }

    private void cancelarLivrosFiscais(NFCe nfce) {
        for (LivroFiscal lv : nfce.getLivrosFiscais()) {
            lv.setCancelado(EnumConstantsMentorSimNao.SIM.getValue());
        }
    }

    private void cancelarItens(NFCe nfce) {
        for (NFCeItem i : nfce.getItens()) {
            // Zero is written to both the physical movement flag and the status.
            i.setMovimentacaoFisica((short) 0);
            i.setStatus((short) 0);
        }
    }
}
