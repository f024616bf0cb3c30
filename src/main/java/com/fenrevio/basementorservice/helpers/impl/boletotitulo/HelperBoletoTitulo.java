/*
 * Holds one BoletoTitulo set through build() and offers helpers around bank slips: it appends
 * history entries that record the slip's amounts under a message code, derives a document number
 * from the slip's title, and copies the fields a bank returned into the entity. The four public
 * log methods all funnel into the two-argument method and differ only in the message code they
 * pass. The stored field is instance state read by getNrDocumentoTitulo(), so build() must run
 * before that call, and every caller of the same instance sees the last value set.
 */
package com.fenrevio.basementorservice.helpers.impl.boletotitulo;

import com.fenrevio.basementor.model.vo.BoletoTitulo;
import com.fenrevio.basementor.model.vo.ItemAltBoletoHist;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorbanks.services.impl.billing.slipbilling.model.BankSlip;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperBoletoTitulo implements AbstractHelper<BoletoTitulo> {

    /**
     * Null until build() is called; only build() assigns it.
     */
    private BoletoTitulo boletoTitulo;

    @Override
    public BoletoTitulo get() {
        return boletoTitulo;
    }

    @Override
    public HelperBoletoTitulo build(BoletoTitulo object) {
        this.boletoTitulo = object;
        return this;
    }

    public void addLogCriacaoBoleto(BoletoTitulo boleto) {
        addLogRecriacaoBoleto(boleto, "M.ERP.0354.001");
    }

    public void addLogAlteracaoBoleto(BoletoTitulo boleto) {
        addLogRecriacaoBoleto(boleto, "M.ERP.0354.002");
    }

    public void addLogRecriacaoBoleto(BoletoTitulo boleto) {
        addLogRecriacaoBoleto(boleto, "M.ERP.0354.003");
    }

    /**
     * Shared by all log variants, only msgCode changes. The six amounts go in a fixed order (base,
     * interest, bank charges, fine, discount, total), and the message template for msgCode is
     * filled with them. The entry is dated now and added to the boleto's own collection, so
     * getItensAltBoleto() must return a non-null list that accepts adds.
     */
    protected void addLogRecriacaoBoleto(BoletoTitulo boleto, String msgCode) {
        ItemAltBoletoHist it = new ItemAltBoletoHist();
        it.setDataAlteracao(new Date());
        it.setBoletoTitulo(boleto);
        it.setObservacao(MessagesBaseMentor.getTextDetailsMsg(
                msgCode,
                new Object[]{
                    boleto.getValorBase(),
                    boleto.getValorJuros(),
                    boleto.getValorDespBanc(),
                    boleto.getValorMulta(),
                    boleto.getValorDesconto(),
                    boleto.getValorTotal()
                }
        ));
        boleto.getItensAltBoleto().add(it);
    }

    public void addLogInativarBoleto(BoletoTitulo boletoTitulo) {
        addLogRecriacaoBoleto(boletoTitulo, "M.ERP.0354.004");
    }

    /**
     * Gives 0 rather than null when build() has not set a boleto.
     */
    public Long getNrDocumentoTitulo() {
        if (TMethods.isNotNull(boletoTitulo)) {
            return getNrDocumentoTitulo(boletoTitulo.getTitulo());
        }
        return 0L;
    }

    /**
     * The number of the title's own invoice wins over the RPS number. A title with invoice 123 and
     * RPS 45 yields 123, a title with only RPS 45 yields 45, and a null title or one with neither
     * yields 0.
     */
    public Long getNrDocumentoTitulo(Titulo titulo) {
        if (TMethods.isNotNull(titulo)) {
            if (TMethods.isNotNull(titulo.getInfPagamentoNfPropria())
                    && TMethods.isNotNull(titulo.getInfPagamentoNfPropria().getNotaFiscalPropria())) {
                return titulo.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().longValue();
            }
            if (TMethods.isNotNull(titulo.getRps())) {
                return titulo.getRps().getNumero();
            }
        }
        return 0L;
    }

    /**
     * The slip's txId is written to both identificacaoTransacao and idTransacao.
     */
    public void updateData(BankSlip slip, BoletoTitulo boletoTitulo) {
        boletoTitulo.setIdentificacaoTransacao(slip.getTxId());
        boletoTitulo.setCodigoBarras(slip.getBarcode());
        boletoTitulo.setLinhaDigitavel(slip.getDigitableLine());
        boletoTitulo.setQrCodePix(slip.getQrCodePix());
        boletoTitulo.setQrCodeUrl(slip.getQrCodeUrl());
        boletoTitulo.setIdTransacao(slip.getTxId());
    }

}
