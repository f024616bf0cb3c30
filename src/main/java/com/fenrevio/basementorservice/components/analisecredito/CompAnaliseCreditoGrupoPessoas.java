/*
 * Runs a credit check on a customer's person group before an order is released, and collects
 * errors and warnings in a WebDTOResult instead of throwing. validarClienteFinanceiro is the entry
 * point. It returns early when the group is missing, when the group is exempt from evaluation, or
 * when the financial options do not ask for limit checks. Otherwise it tests the credit-analysis
 * validity window and the purchase-enabled flag, then runs the open-balance and overdue-title
 * checks. Balances come from the title service and, when the options say so, from the third-party
 * cheque service. The permitirVendaComDebito option decides whether each finding becomes an error,
 * a warning or nothing.
 */
package com.fenrevio.basementorservice.components.analisecredito;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatVendaComDebito;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.model.vo.GrupoPessoas;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.saldotitulo.ServiceSaldoTituloImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceChequeTerceiros;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component whose two services below are injected, so it has to come from the container
 * rather than be built with new.
 */
@Component
public class CompAnaliseCreditoGrupoPessoas extends BaseMethods {

    /**
     * Queried for the group's receivable titles, both for the open debt total and for the overdue
     * amount.
     */
    @Autowired
    private ServiceSaldoTituloImpl serviceSaldoTitulo;
    /**
     * Queried for the group's returned and uncleared cheques, only when cheques are included in
     * the credit analysis.
     */
    @Autowired
    private ServiceChequeTerceiros serviceChequeTerceiros;

    /**
     * Valida o grupo de pessoas que tem cliente, para verificar se o pedido será liberado para o cliente deste grupo em questão
     *
     * @param grupoPessoas
     * @param valorAdicional
     * @param opFin
     * @return
     */
    public WebDTOResult validarClienteFinanceiro(GrupoPessoas grupoPessoas, Double valorAdicional, OpcoesFinanceiras opFin) {

        // A result with no messages added carries no error or warning, which is how every early
        // return below lets the order pass.
        WebDTOResult result = new WebDTOResult();

        if (grupoPessoas == null) {
            return result;
        }

        if (isAffimative(grupoPessoas.getNaoAvaliarFinanceiro())) {
            return result;
        }

        // All checks sit under this flag; with limit verification off, the group is never
        // evaluated and the empty result is returned.
        if (isAffimative(opFin.getVerificaLimitePedido())) {

            // The validity window is checked only when a release date exists and the days in force
            // is positive; with zero, null or no date, control goes straight to the
            // purchase-enabled check.
            if ((grupoPessoas.getDataLiberacaoCredito() != null) && (grupoPessoas.getDiasVigorLimiteCred() != null) && (grupoPessoas.getDiasVigorLimiteCred() > 0)) {

                // next marks the end of the window, derived from the release date and the days in
                // force.
                Date next = ToolDate.nextDays(grupoPessoas.getDataLiberacaoCredito(), grupoPessoas.getDiasVigorLimiteCred());
                String msg = " A análise do limite de crédito do grupo de pessoas deste cliente será liberado à partir da data " + ToolDate.dateToStr(grupoPessoas.getDataLiberacaoCredito(), "dd-MM-yyyy");
                // A release date still in the future holds back the analysis, and the message
                // names that date; either outcome returns at once, so the later checks do not run.
                if (grupoPessoas.getDataLiberacaoCredito().after(ToolDate.getCurrentDate())) {
                    // Only the 'sell but just warn' and 'block order' options downgrade this to a
                    // warning; any other value, null included, makes it an error.
                    if (!isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            && !isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addErroMessage("", msg);
                    } else {
                        result.addWarning(msg);
                    }
                    return result;
                }
                msg = "A análise do limite de crédito do grupo de pessoas deste cliente expirou. Refaça a análise de Crédito.";
                // Once today is past next, the analysis has expired and is reported with the same
                // error-or-warning rule as above, again returning at once.
                if (next.before(ToolDate.getCurrentDate())) {
                    if (!isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            && !isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addErroMessage("", msg);
                    } else {
                        result.addWarning(msg);
                    }
                    return result;
                }
            }

            String msg = "Cliente inabilitado para compras!";
            // A null flag counts as not enabled, so a group must be explicitly marked as able to
            // buy to reach the balance checks.
            if ((grupoPessoas.getHabilParaCompra() == null) || !isAffimative(grupoPessoas.getHabilParaCompra())) {
                if (!isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                        && !isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                    result.addErroMessage("", msg);
                } else {
                    result.addWarning(msg);
                }
                return result;
            }
            // Both remaining checks run here and each can add a message to the same result; the
            // group's limit is the ceiling for the open balance plus this order.
            validarTitulosEmAberto(result, valorAdicional, opFin, grupoPessoas.getLimiteCredito(), grupoPessoas);
            validarTituloVencidoEmAberto(result, opFin, grupoPessoas);
        }
        return result;
    }

    private void validarTituloVencidoEmAberto(WebDTOResult result, OpcoesFinanceiras opcoesFinanceiras, GrupoPessoas grupoPessoas) {
        // A null option or the 'sell without warning' option skips the overdue query entirely.
        if (opcoesFinanceiras.getPermitirVendaComDebito() != null) {
            if (!isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_NAO_AVISAR.getValue())) {
                Double saldoDevedor = verificarTituloVencidoEmAberto(grupoPessoas, opcoesFinanceiras.getDiasToleranciaAnaliseCredito());
                // Any positive overdue amount counts: 'no sale with debt' gives an error, 'just
                // warn' or 'block order' gives a warning, and other values add nothing.
                if (saldoDevedor > 0) {
                    if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB.getValue())) {
                        result.addErroMessage("", "Grupo de Pessoas deste cliente possui títulos em atraso.");
                    }
                    if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            || isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addWarning("Grupo de Pessoas deste cliente possui títulos em atraso.");
                    }
                }
            }
        }
    }

    private Double verificarTituloVencidoEmAberto(GrupoPessoas grupoPessoas, Integer diasTolerancia) {
        // A null tolerance is sent as 0 days.
        return serviceSaldoTitulo.getSaldoVencidoGrupoPessoa(grupoPessoas.getIdentificador().longValue(),
                diasTolerancia != null ? diasTolerancia : 0, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA,
                null);
    }

    private void validarTitulosEmAberto(WebDTOResult result, Double valorAdicional,
            OpcoesFinanceiras opcoesFinanceiras, Double limiteCreditoCliente, GrupoPessoas grupoPessoas) {
        Double saldoDevedor = 0.0;
        saldoDevedor = saldoDevedor + getSaldoDevedorCliente(grupoPessoas, opcoesFinanceiras);
        // The order amount is added before comparing, and equality passes: a debt of 700 plus an
        // order of 300 against a limit of 1000 is not flagged, while 701 plus 300 is; severity
        // follows the same mapping as the overdue check.
        if ((saldoDevedor + valorAdicional) > limiteCreditoCliente) {
            if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB.getValue())) {
                result.addErroMessage("", "O grupo de pessoas deste cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            }
            if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                    || isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                result.addWarning("O grupo de pessoas deste cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            }
        }
    }

    private Double getSaldoDevedorCliente(GrupoPessoas grupoPessoas, OpcoesFinanceiras opcoesFinanceiras) {
        Double valor = getSaldoDevedorTitulosCliente(grupoPessoas);
        // A missing title balance is taken as zero so cheques can still be added to it.
        if (valor == null) {
            valor = 0.0;
        }
        // Cheques are added only when the option holds exactly 1; null options or any other value
        // leave the title balance as it is.
        if ((opcoesFinanceiras != null)
                && (opcoesFinanceiras.getIncluirChequeAnCred() != null)
                && (opcoesFinanceiras.getIncluirChequeAnCred().shortValue() == 1)) {
            valor = valor + getSaldoDevedorChequesAbertoCliente(grupoPessoas);
        }
        return valor;
    }

    private Double getSaldoDevedorTitulosCliente(GrupoPessoas grupoPessoas) {
        return serviceSaldoTitulo.getSaldoDevedorGrupoPessoa(grupoPessoas.getIdentificador(),
                EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_GRUPO_PESSOA,
                null);
    }

    private Double getSaldoDevedorChequesAbertoCliente(GrupoPessoas grupoPessoas) {
        // Sums returned cheques and cheques not yet cleared; each part defaults to zero when the
        // service returns null.
        Double valorChequesAberto = getSaldoDevedorChequesDevolvidosCliente(grupoPessoas);
        valorChequesAberto = valorChequesAberto + getSaldoDevedorChequesNaoCompCliente(grupoPessoas);
        return valorChequesAberto;
    }

    private Double getSaldoDevedorChequesDevolvidosCliente(GrupoPessoas grupoPessoas) {
        Double valorChequesAberto = serviceChequeTerceiros.valorChequesDevolvidosGrupoPessoas(grupoPessoas.getIdentificador());
        valorChequesAberto = valorChequesAberto == null ? 0.0 :valorChequesAberto;
        return valorChequesAberto;
    }

    private Double getSaldoDevedorChequesNaoCompCliente(GrupoPessoas grupoPessoas) {
        Double valorChequesAberto = serviceChequeTerceiros.valorChequesNaoCompensadosGrupoPessoa(grupoPessoas.getIdentificador());
        valorChequesAberto = valorChequesAberto == null ? 0.0 :valorChequesAberto;
        return valorChequesAberto;
    }
}
