/*
 * Checks a customer's credit before a sale and returns a WebDTOResult whose warnings or errors
 * express the verdict, an empty result meaning no objection. validarClienteFinanceiro first checks
 * the credit-analysis validity window, then whether the customer may buy, and returns on the first
 * failure. If both pass, it runs the open-debt-versus-limit check and the overdue-titles check,
 * each of which may add its own message. The permitirVendaComDebito option decides whether a
 * failure becomes a warning, an error or nothing. Open debt is receivable titles plus, when
 * enabled, returned and uncompensated cheques.
 */
package com.fenrevio.basementorservice.components.analisecredito;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatVendaComDebito;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPagRec;
import com.fenrevio.basementor.constants.enums.saldotitulos.EnumConstSaldoTitPessoaGrupoPessoa;
import com.fenrevio.basementor.model.impl.SaldoFinanceiroPessoa;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.ClienteFinanceiro;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.saldotitulo.ServiceSaldoTituloImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceChequeTerceiros;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompAnaliseCreditoCliente extends BaseMethods {

    /**
     * Source of the open and overdue receivable balances used below.
     */
    @Autowired
    private ServiceSaldoTituloImpl serviceSaldoTitulo;
    /**
     * Supplies returned and uncompensated cheque totals, used only when the options include
     * cheques in the analysis.
     */
    @Autowired
    private ServiceChequeTerceiros serviceChequeTerceiros;

    /**
     * valorAdicional is added to the current debt before the limit comparison. A null unit, or a
     * customer flagged naoAvaliarFinanceiro, yields an empty result. cliente and its financeiro
     * must be non-null, and opFin is dereferenced without a check.
     */
    public WebDTOResult validarClienteFinanceiro(UnidadeFatCliente un, Double valorAdicional , OpcoesFinanceiras opFin) {
        WebDTOResult result = new WebDTOResult();
        if (un == null) {
            return result;
        }
        Cliente cliente = un.getCliente();
        if (isAffimative(cliente.getFinanceiro().getNaoAvaliarFinanceiro())) {
            return result;
        }
        // Every check depends on verificaLimitePedido; when it is not affirmative the result stays
        // empty.
        if (isAffimative(opFin.getVerificaLimitePedido())) {
            ClienteFinanceiro v = cliente.getFinanceiro();
            // The validity window applies only when a release date exists and the number of days
            // is positive; otherwise it is skipped.
            if ((v.getDataLiberacaoCredito() != null) && (v.getDiasVigorLimiteCred() != null) && (v.getDiasVigorLimiteCred() > 0)) {
                // next marks the end of the window, derived by ToolDate.nextDays from the release
                // date and the days in force.
                Date next = ToolDate.nextDays(v.getDataLiberacaoCredito(), v.getDiasVigorLimiteCred());
                String msg = " A análise do limite de crédito deste cliente será liberado à partir da data " + ToolDate.dateToStr(v.getDataLiberacaoCredito(), "dd-MM-yyyy");
                // A release date still in the future means the analysis is not yet in force.
                // SO_AVISAR and BLOQ_PED turn this into a warning, any other mode into an error,
                // and the early return stops further messages.
                if (v.getDataLiberacaoCredito().after(ToolDate.getCurrentDate())) {
                    if (isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            || isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addWarning(msg);
                    } else {
                        result.addErroMessage("", msg);
                    }
                    return result;
                }
                msg = "A análise do limite de crédito deste cliente expirou. Refaça a análise de Crédito.";
                // Past the window's end the analysis has expired, and the same warning-or-error
                // rule and early return apply.
                if (next.before(ToolDate.getCurrentDate())) {
                    if (isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            || isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addWarning(msg);
                    } else {
                        result.addErroMessage("", msg);
                    }
                    return result;
                }
            }
            String msg = "Cliente inabilitado para compras!";
            // A null or non-affirmative habilParaCompra blocks the customer under the same
            // warning-or-error rule.
            if ((cliente.getFinanceiro().getHabilParaCompra() == null) || !isAffimative(cliente.getFinanceiro().getHabilParaCompra())) {
                if (isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                        || isEquals(opFin.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                    result.addWarning(msg);
                } else {
                    result.addErroMessage("", msg);
                }
                return result;
            }
            // Compares against limiteCredito from financeiro; both checks run, so the result can
            // hold two messages.
            validarTitulosEmAberto(result, cliente.getPessoa(), valorAdicional, opFin, v.getLimiteCredito());
            validarTituloVencidoEmAberto(result, cliente.getPessoa(), opFin);
        }
        return result;
    }


    /**
     * Flags only when debt plus valorAdicional is strictly greater than the limit, so equal
     * amounts pass. Example: debt 800 plus 300 against a limit of 1000 gives 1100, which is
     * flagged. NAO_PERMITIR_VENDA_DEB turns this into an error, SO_AVISAR or BLOQ_PED into a
     * warning, and any other mode adds nothing.
     */
    private void validarTitulosEmAberto(WebDTOResult result, Pessoa pessoa, Double valorAdicional, OpcoesFinanceiras opcoesFinanceiras, Double limiteCreditoCliente) {
        if (((getSaldoDevedorCliente(pessoa, opcoesFinanceiras) + valorAdicional) > limiteCreditoCliente)) {
            if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB.getValue())) {
                result.addErroMessage("", "Cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            }
            if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                    || isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                result.addWarning("Cliente possui títulos em atraso ou seu limite de crédito foi ultrapassado.");
            }
        }
    }

    private void validarTituloVencidoEmAberto(WebDTOResult result, Pessoa pessoa, OpcoesFinanceiras opcoesFinanceiras){
        // This check is skipped in mode PERMITIR_VENDA_NAO_AVISAR.
        if (!isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_NAO_AVISAR.getValue())) {
            Double saldoDevedor = this.verificarTituloVencidoEmAberto(pessoa, opcoesFinanceiras.getDiasToleranciaAnaliseCredito());

            // Any positive overdue balance counts; the mode mapping to error, warning or nothing
            // matches the limit check.
            if(saldoDevedor > 0.0){
                if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB.getValue())) {
                        result.addErroMessage("", "Cliente Possui Titulos em Atraso");
                    }
                    if (isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.PERMITIR_VENDA_SO_AVISAR.getValue())
                            || isEquals(opcoesFinanceiras.getPermitirVendaComDebito(), EnumConstOpFatVendaComDebito.NAO_PERMITIR_VENDA_DEB_BLOQ_PED.getValue())) {
                        result.addWarning("Cliente Possui Titulos em Atraso");
                    }
            }
        }
    }

    /**
     * Asks for the overdue receivable balance of this person alone, not the person's group, with
     * null tolerance days treated as 0. A null answer becomes 0.0 so the caller's comparison never
     * unboxes null.
     */
    private Double verificarTituloVencidoEmAberto(Pessoa pessoa, Integer diasTolerancia) {
        Double saldo = serviceSaldoTitulo.getSaldoVencidoPessoa(
                pessoa.getIdentificador().longValue(),
                diasTolerancia != null ? diasTolerancia : 0,
                EnumConstSaldoTitPagRec.TIPO_TITULO_REC,
                EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA,
                null
        );
        return saldo != null ? saldo : 0.0;
    }

    /**
     * Open receivable titles, with null read as 0.0, plus cheques when incluirChequeAnCred is
     * affirmative; null options skip the cheques.
     */
    private Double getSaldoDevedorCliente(Pessoa pessoa, OpcoesFinanceiras opcoesFinanceiras) {
        Double valor = getSaldoDevedorTitulosCliente(pessoa);
        if (valor == null) {
            valor = 0.0;
        }
        if ((opcoesFinanceiras != null) && isAffimative(opcoesFinanceiras.getIncluirChequeAnCred())) {
            valor += getSaldoDevedorChequesAbertoCliente(pessoa);
        }
        return valor;
    }

    private Double getSaldoDevedorTitulosCliente(Pessoa pessoa) {
        // Only the person id and the receivable-title and person-type filters are set; every other
        // filter is passed as null.
        SaldoFinanceiroPessoa saldo = serviceSaldoTitulo.getSaldoAbertoPessoa(null, null, pessoa.getIdentificador(), null, null, null, null, null, null, null, EnumConstSaldoTitPagRec.TIPO_TITULO_REC, EnumConstSaldoTitPessoaGrupoPessoa.TIPO_PESSOA);
        if (saldo != null) {
            return saldo.getValorSaldo();
        }
        return 0.0;
    }

    /**
     * Sums returned and uncompensated cheques, each helper mapping null to 0.0; a null person
     * contributes 0.0.
     */
    private Double getSaldoDevedorChequesAbertoCliente(Pessoa pessoa) {
        if (pessoa == null) {
            return 0.0;
        }
        Double valorChequesAberto = getSaldoDevedorChequesDevolvidosCliente(pessoa);
        valorChequesAberto += getSaldoDevedorChequesNaoCompCliente(pessoa);
        return valorChequesAberto;
    }

    private Double getSaldoDevedorChequesDevolvidosCliente(Pessoa pessoa) {
        Double valorChequesAberto = serviceChequeTerceiros.valorChequesDevolvidos(pessoa.getIdentificador());
        return valorChequesAberto == null ? 0.0 : valorChequesAberto;
    }

    private Double getSaldoDevedorChequesNaoCompCliente(Pessoa pessoa) {
        Double valorChequesAberto = serviceChequeTerceiros.valorChequesNaoCompensados(pessoa.getIdentificador());
        return valorChequesAberto == null ? 0.0 : valorChequesAberto;
    }
}
