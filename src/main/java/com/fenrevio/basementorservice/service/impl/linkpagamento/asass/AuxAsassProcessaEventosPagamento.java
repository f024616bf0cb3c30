package com.fenrevio.basementorservice.service.impl.linkpagamento.asass;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstTipoBaixaTitulos;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstFormaPagamentoLinkPagamento;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstInstituicaoLinkPagamento;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstStatusLinkPagamento;
import com.fenrevio.basementor.constants.enums.linkpagamento.asass.EnumConstStatusCobrancaAsass;
import com.fenrevio.basementor.constants.enums.linkpagamento.asass.EnumConstStatusCobrancaWebhookAsass;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementorclientwebservices.asass.model.payment.DTOAsassPayment;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.fenrevio.basementorservice.service.impl.baixatitulo.SCompBaixaTituloLancamentoGerenciais;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompGerarMovimentoFinanceiro;
import com.fenrevio.basementorservice.service.impl.empresafinanceiro.ServiceEmpresaFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.grupodebaixa.ServiceGrupoDeBaixaImpl;
import com.fenrevio.basementorservice.service.impl.linkpagamento.ServiceLinkPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.vo.linkpagamento.asass.DTOAsassPaymentWebhook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import lombok.AllArgsConstructor;
import lombok.Generated;

/**
 * Processa os eventos de pagamento do Asaas (consulta ou webhook) sobre um link de pagamento.
 */
@AllArgsConstructor
public class AuxAsassProcessaEventosPagamento extends BaseMethods {

    private final HelperBaixaTitulos helperBaixaTitulos;
    private final ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciais;
    private final ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    private final ServiceLinkPagamentoImpl serviceLinkPagamento;
    private final ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro;
    private final SCompBaixaTituloLancamentoGerenciais sCompBaixaTituloLancamentoGerenciais;
    private final SCompGerarMovimentoFinanceiro sCompGerarMovimentoFinanceiro;
    private final ServiceGrupoDeBaixaImpl serviceGrupoBaixa;

    public LinkPagamento processarPagamento(LinkPagamento vo,
                                            DTOAsassPayment dto,
                                            ContaValores contaValores) {

        EnumConstStatusCobrancaAsass status = EnumConstStatusCobrancaAsass.get(dto.getStatus());
        if (isNotNull(status)) {
            switch (status) {
                case RECEIVED -> processarPagamentoRecebido(vo, dto, contaValores);
                case OVERDUE -> processarPagamentoAtrasado(vo);
                case CONFIRMED -> processarPagamentoConfirmado(vo, dto);
                case REFUNDED -> processarPagamentoEstornado(vo);
            }
        }

        return vo;
    }

    public void processarPagamento(LinkPagamento vo,
                                   DTOAsassPaymentWebhook dto,
                                   ContaValores contaValores) {

        if (isNotNull(dto)) {
            EnumConstStatusCobrancaWebhookAsass status = EnumConstStatusCobrancaWebhookAsass.get(dto.getEvent());
            if (isNotNull(status)) {
                switch (status) {
                    case PAYMENT_RECEIVED -> processarPagamentoRecebido(vo, dto, contaValores);
                    case PAYMENT_CONFIRMED -> processarPagamentoConfirmado(vo, dto);
                    case PAYMENT_OVERDUE -> processarPagamentoAtrasado(vo);
                    case PAYMENT_DELETED -> processarPagamentoExcluido(vo, dto);
                    case PAYMENT_UPDATED -> processarPagamentoAtualizado(vo, dto);
                    case PAYMENT_REFUNDED -> processarPagamentoEstornado(vo);
                    case PAYMENT_PARTIALLY_REFUNDED -> processarPagamentoParcialmenteEstornado(vo, dto, contaValores);
                }
            }
        }
    }

    private LinkPagamento processarPagamentoParcialmenteEstornado(LinkPagamento vo, DTOAsassPaymentWebhook dto, ContaValores contaValores) {
        vo.setStatus(EnumConstStatusLinkPagamento.REEMBOLSO_REALIZADO.getEnumId());
        if (isNotNull(vo.getGrupoDeBaixa())) {
            serviceGrupoBaixa.delete(vo.getGrupoDeBaixa());
            vo.setGrupoDeBaixa(null);
        }
        Double valorTotalEstornado = 0D;
        if (isWithData(dto.getPayment().getRefunds())) {
            for (DTOAsassPaymentWebhook.Refund refund : dto.getPayment().getRefunds()) {
                if (isNotNull(refund.getValue())) {
                    valorTotalEstornado += refund.getValue();
                }
            }
        }

        Date dataVencimento = ToolDate.strToDate(dto.getPayment().getDueDate(), "yyyy-MM-dd");
        Date dataPagamento = ToolDate.strToDate(dto.getPayment().getPaymentDate(), "yyyy-MM-dd");

        if (isNotNull(dto.getPayment().getFine())
                && isNotNull(dataVencimento) && isNotNull(dataPagamento)
                && dataVencimento.before(dataPagamento)) {
            // Fine on original value using the fine percentage
            vo.setValorMulta(calcularMulta(dto.getPayment().getOriginalValue(), dto.getPayment().getFine().getValue()));
            if (isWithData(dto.getPayment().getInterestValue())) {
                // Remaining interest after fine
                Double valorJuros = dto.getPayment().getInterestValue() - vo.getValorMulta();
                vo.setValorJuros(valorJuros >= 0d ? valorJuros : 0D);
            }
        }

        createBaixaTitulos(vo, contaValores, vo.getValorTotal() - valorTotalEstornado);
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }


    private LinkPagamento processarPagamentoEstornado(LinkPagamento vo) {
        vo.setStatus(EnumConstStatusLinkPagamento.REEMBOLSO_REALIZADO.getEnumId());
        if (isNotNull(vo.getGrupoDeBaixa())) {
            serviceGrupoBaixa.delete(vo.getGrupoDeBaixa());
            vo.setGrupoDeBaixa(null);
        }
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    private LinkPagamento processarPagamentoAtualizado(LinkPagamento vo, DTOAsassPaymentWebhook dto) {
        vo.setDataCadastro(ToolDate.strToDate(dto.getDateCreated(), "yyyy-MM-dd HH:mm:ss"));
        vo.setLinkPagamento(dto.getPayment().getInvoiceUrl());
        vo.setValorTotal(dto.getPayment().getValue());
        vo.setDesconto(dto.getPayment().getDiscount().getValue());
        vo.setDataVencimento(ToolDate.strToDate(dto.getPayment().getDueDate(), "yyyy-MM-dd"));
        vo.setFormaPagamento(EnumConstFormaPagamentoLinkPagamento.getByChave(dto.getPayment().getBillingType()).getEnumId());
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    private void processarPagamentoExcluido(LinkPagamento vo, DTOAsassPaymentWebhook dto) {
        serviceLinkPagamento.deleteByCodigoSincronizacao(vo.getCodigoSincronizacao(), EnumConstInstituicaoLinkPagamento.ASAAS.getEnumId());
    }

    private LinkPagamento processarPagamentoAtrasado(LinkPagamento vo) {
        vo.setStatus(EnumConstStatusLinkPagamento.ATRASADO.getEnumId());
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    private void processarPagamentoRecebido(LinkPagamento vo, DTOAsassPaymentWebhook dto, ContaValores contaValores) {
        vo.setStatus(EnumConstStatusLinkPagamento.RECEBIDO.getEnumId());
        processaPagamento(vo, dto);

        Date dataVencimento = ToolDate.strToDate(dto.getPayment().getDueDate(), "yyyy-MM-dd");
        Date dataPagamento = ToolDate.strToDate(dto.getPayment().getPaymentDate(), "yyyy-MM-dd");

        if (isNotNull(dto.getPayment().getFine())
                && isNotNull(dataVencimento) && isNotNull(dataPagamento)
                && dataVencimento.before(dataPagamento)) {
            // Fine on original value using the fine percentage
            vo.setValorMulta(calcularMulta(dto.getPayment().getOriginalValue(), dto.getPayment().getFine().getValue()));
            if (isWithData(dto.getPayment().getInterestValue())) {
                // Remaining interest after fine
                Double valorJuros = dto.getPayment().getInterestValue() - vo.getValorMulta();
                vo.setValorJuros(valorJuros >= 0d ? valorJuros : 0D);
            }
        }

        createBaixaTitulos(vo, contaValores, vo.getValorTotal());
        serviceLinkPagamento.saveOrUpdate(vo);
    }

    private LinkPagamento processarPagamentoRecebido(LinkPagamento vo, DTOAsassPayment dto, ContaValores contaValores) {
        vo.setStatus(EnumConstStatusLinkPagamento.RECEBIDO.getEnumId());
        processaPagamento(vo, dto);

        Date dataVencimento = ToolDate.asDate(dto.getDueDate());
        Date dataPagamento = ToolDate.asDate(dto.getPaymentDate());

        if (isNotNull(dto.getFine())
                && isNotNull(dataVencimento) && isNotNull(dataPagamento)
                && dataVencimento.before(dataPagamento)) {
            // Fine on original value using the fine percentage
            vo.setValorMulta(calcularMulta(dto.getOriginalValue(), dto.getFine().getValue()));
            if (isWithData(dto.getInterestValue())) {
                // Remaining interest after fine
                Double valorJuros = dto.getInterestValue() - vo.getValorMulta();
                vo.setValorJuros(valorJuros >= 0d ? valorJuros : 0D);
            }
        }

        createBaixaTitulos(vo, contaValores, vo.getValorTotal());

        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    private LinkPagamento processarPagamentoConfirmado(LinkPagamento vo, DTOAsassPayment dto) {
        vo.setStatus(EnumConstStatusLinkPagamento.CONFIRMADO.getEnumId());
        processaPagamento(vo, dto);
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    private LinkPagamento processarPagamentoConfirmado(LinkPagamento vo, DTOAsassPaymentWebhook dto) {
        vo.setStatus(EnumConstStatusLinkPagamento.CONFIRMADO.getEnumId());
        processaPagamento(vo, dto);
        vo = serviceLinkPagamento.saveOrUpdate(vo);
        return vo;
    }

    // Helper to calculate fine value based on percentage
    private Double calcularMulta(Double valor, Double percentual) {
        if (isWithData(valor) && isWithData(percentual)) {
            return valor * percentual / 100D;
        }
        return 0D;
    }

    private void processaPagamento(LinkPagamento vo, DTOAsassPaymentWebhook dto) {
        DTOAsassPaymentWebhook.Payment payment = dto.getPayment();
        if (isNotNull(payment)) {
            vo.setValorRecebido(payment.getNetValue());
            if (isWithData(payment.getInterestValue())
                    && isNotNull(payment.getOriginalValue())
                    && isNotNull(payment.getFine())) {
                vo.setMulta(payment.getOriginalValue() * payment.getFine().getValue() / 100D);
                vo.setJuros(payment.getInterestValue() - vo.getMulta());
            } else {
                vo.setMulta(0D);
            }

            Date dataPagamento = ToolDate.strToDate(payment.getClientPaymentDate(), "yyyy-MM-dd");
            Date dataLimiteDesc = ToolDate.strToDate(payment.getDiscount().getLimitDate(), "yyyy-MM-dd");
            if (isNotNull(dataPagamento) && isNotNull(dataLimiteDesc) && dataPagamento.before(dataLimiteDesc) && isNotNull(payment.getOriginalValue()) && payment.getOriginalValue() >= payment.getValue()) {
                vo.setDescontoAplicado(payment.getOriginalValue() - payment.getValue());
            } else {
                vo.setDescontoAplicado(0D);
            }

            vo.setTarifa(payment.getValue() - payment.getNetValue());
            vo.setDataPagamento(dataPagamento);
            vo.setDataCredito(ToolDate.strToDate(payment.getCreditDate(), "yyyy-MM-dd"));
        }
    }

    private void processaPagamento(LinkPagamento vo, DTOAsassPayment payment) {
        if (isNotNull(payment)) {
            vo.setValorRecebido(payment.getNetValue());

            Date dataPagamento = ToolDate.asDate(payment.getClientPaymentDate());
            Date dataLimiteDesc = isNotNull(vo.getTitulo()) ? ToolDate.previousDays(vo.getTitulo().getDataVencimento(), payment.getDiscount().getDueDateLimitDays().intValue()) : null;
            if (isNotNull(dataPagamento) && isNotNull(dataLimiteDesc) && dataPagamento.before(dataLimiteDesc) && isNotNull(payment.getOriginalValue()) && payment.getOriginalValue() >= payment.getValue()) {
                vo.setDescontoAplicado(payment.getOriginalValue() - payment.getValue());
            } else {
                vo.setDescontoAplicado(0D);
            }

            vo.setTarifa(payment.getValue() - payment.getNetValue());
            vo.setDataPagamento(dataPagamento);
            vo.setDataCredito(ToolDate.asDate(payment.getCreditDate()));
        }
    }

    /* serializa a criacao e atualizacao das baixas entre chamadas concorrentes */
    @Generated
    private final Object lock = new Object[0];

    private void createBaixaTitulos(LinkPagamento vo, ContaValores contaValores, Double valorTotal) {
        synchronized (lock) {
            if (isNotNull(vo.getTitulo())) {

                if (isNull(vo.getGrupoDeBaixa())) {
                    GrupoDeBaixaFormas gbf = new GrupoDeBaixaFormas();
                    gbf.setContaValor(contaValores);
                    gbf.setFormaPagamento(EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue());

                    BaixaTitulo b = helperBaixaTitulos.novaBaixaTitulosCalcValores(
                            vo.getTitulo(),
                            vo.getDataPagamento(),
                            EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO,
                            valorTotal,
                            serviceEmpresaFinanceiro.findByEmpresa(vo.getEmpresa()),
                            vo.getEmpresa(),
                            serviceOpcoesGerenciais.findByEmpresa(vo.getEmpresa())
                    );

                    b.setGrupoDeBaixaFormas(gbf);
                    b.setVrMulta(vo.getValorMulta());
                    b.setVrJuros(vo.getValorJuros());
                    b.setVrDesconto(vo.getDescontoAplicado());
                    b.setVrDespBancariaPaga(vo.getTarifa());
                    b.setVrIofPago(0D);
                    b.setVrAbatimento(0D);
                    b.setValorAdicional(0D);
                    b.setVrTaxaCartao(0D);
                    gbf.getBaixaTitulo().add(b);

                    GrupoDeBaixa gb = new GrupoDeBaixa();
                    gb.setEmpresa(vo.getEmpresa());
                    gb.setDataLiquidacao(vo.getDataPagamento());
                    gb.setDataCadastro(new Date());
                    gb.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());
                    gb.setGrupoDeBaixaFormas(Arrays.asList(gbf));
                    gb.setObservacao(vo.getTitulo().getObservacao());

                    gbf.setGrupoDeBaixa(gb);

                    setarLancamentosGerenciaisAndMovimentosBancarios(gb);

                    gb = serviceGrupoBaixa.saveOrUpdate(gb);
                    vo.setGrupoDeBaixa(gb);
                } else {
                    GrupoDeBaixa gb = vo.getGrupoDeBaixa();
                    gb.setDataLiquidacao(vo.getDataPagamento());

                    gb.getGrupoDeBaixaFormas().clear();
                    GrupoDeBaixaFormas gbf = new GrupoDeBaixaFormas();
                    gbf.setContaValor(contaValores);
                    gbf.setFormaPagamento(EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue());

                    BaixaTitulo b = helperBaixaTitulos.novaBaixaTitulosCalcValores(
                            vo.getTitulo(),
                            vo.getDataPagamento(),
                            EnumConstTipoBaixaTitulos.BAIXA_TITULOS_ORIG_PADRAO,
                            valorTotal,
                            serviceEmpresaFinanceiro.findByEmpresa(vo.getEmpresa()),
                            vo.getEmpresa(),
                            serviceOpcoesGerenciais.findByEmpresa(vo.getEmpresa())
                    );

                    b.setGrupoDeBaixaFormas(gbf);
                    b.setVrMulta(vo.getValorMulta());
                    b.setVrJuros(vo.getValorJuros());
                    b.setVrDesconto(vo.getDescontoAplicado());
                    b.setVrDespBancariaPaga(vo.getTarifa());
                    b.setVrIofPago(0D);
                    b.setVrAbatimento(0D);
                    b.setValorAdicional(0D);
                    b.setVrTaxaCartao(0D);
                    gbf.getBaixaTitulo().add(b);
                    gbf.setGrupoDeBaixa(gb);
                    gb.getGrupoDeBaixaFormas().add(gbf);

                    serviceGrupoBaixa.saveOrUpdate(gb);
                }
            }
        }
    }

    public void setarLancamentosGerenciaisAndMovimentosBancarios(GrupoDeBaixa vo) {
        if (vo.getGrupoDeBaixaFormas() != null && !vo.getGrupoDeBaixaFormas().isEmpty()) {
            for (GrupoDeBaixaFormas gbf : vo.getGrupoDeBaixaFormas()) {
                gbf.setGrupoDeBaixa(vo);
                gbf.setMovimentoBancario(new ArrayList<>());
                if (isNotNull(gbf.getFormaPagamento()) && (
                        isEquals(gbf.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue())
                                || isEquals(gbf.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue())
                                || isEquals(gbf.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())
                )) {
                    sCompGerarMovimentoFinanceiro.gerarMovimentosBancarios(gbf, vo.getEmpresa());
                }
            }
            sCompBaixaTituloLancamentoGerenciais.gerarLancamentosGerenciais(vo);
        }
    }
}
