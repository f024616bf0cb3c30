/*
 * Turns each settlement of a payable or receivable title into management accounting entries and
 * attaches them to that settlement. Starting from a settlement group, it filters payment forms and
 * skips titles whose collection situation is the discounted type. For each remaining settlement it
 * prorates the title's own management entries by the share being settled, and adds one entry per
 * accessory amount such as interest, discount, fees or taxes. All entries are built through the
 * injected helper and collected in one list per settlement. That list is balanced against the
 * settlement's operation total by adjusting its last entry, then stored on the settlement. The
 * helper is the only state kept between calls.
 */
package com.fenrevio.basementorservice.service.impl.baixatitulo;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean so the helper below gets injected; no per-call data is kept in
 * fields, since each settlement's entries travel in a local list passed between the methods.
 */
@Service
public class SCompBaixaTituloLancamentoGerenciais extends ServiceGenericImpl {

    /**
     * Field injection means the helper is only set when Spring builds the bean; an instance
     * created with new leaves it null, and criarLancamentoGer would then throw on its first entry.
     */
    @Autowired
    HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    /**
     * Entry point of the flow. A null group, or one whose forms fail isWithData, does nothing at
     * all. Each form that passes the filter below has every one of its settlements processed in
     * turn.
     */
    public void gerarLancamentosGerenciais(GrupoDeBaixa grupoDeBaixa) {
        if (isNotNull(grupoDeBaixa) && isWithData(grupoDeBaixa.getGrupoDeBaixaFormas())) {
            for (GrupoDeBaixaFormas grupoDeBaixaFormas : grupoDeBaixa.getGrupoDeBaixaFormas()) {
                // A form with no payment method, or paid by card debit, card credit, missing
                // payment, advance or advanced title, is skipped entirely; its settlements keep
                // whatever liquidation list they already had, since nothing is set on them.
                if (isNotNull(grupoDeBaixaFormas.getFormaPagamento())
                        && !isEquals(grupoDeBaixaFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CARTAO_DEBITO)
                        && !isEquals(grupoDeBaixaFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CARTAO_CREDITO)
                        && !isEquals(grupoDeBaixaFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.FALTA_PAGAMENTO)
                        && !isEquals(grupoDeBaixaFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.ANTECIPADO)
                        && !isEquals(grupoDeBaixaFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.TITULO_ANTECIPADO)) {
                    // Hands over the whole form so the per-settlement code can read the group's
                    // pay/receive flag and liquidation date through it.
                    valoresLancamentosGerenciaisLiquidacao(grupoDeBaixaFormas);
                }
            }
        }

    }

    /**
     * Runs the per-settlement generation for every settlement of the form, skipping titles whose
     * collection situation type equals the discounted id. The getter chain from title through
     * portfolio to collection situation must be fully populated, or the loop throws a
     * NullPointerException.
     */
    void valoresLancamentosGerenciaisLiquidacao(GrupoDeBaixaFormas grupoDeBaixaFormas) {
        for (BaixaTitulo baixaTitulo : grupoDeBaixaFormas.getBaixaTitulo()) {
            if (!isEquals(baixaTitulo.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(), EnumConstSituacaoCobranca.DESCONTADA.getEnumId())) {
                valoresLancamentosGerenciaisLiquidacao(baixaTitulo, grupoDeBaixaFormas);
            }
        }
    }

    /**
     * Builds and attaches the liquidation entries of one settlement. The discounted check is
     * repeated here, so a direct call to this overload also returns early and leaves the
     * settlement's previous list in place.
     */
    void valoresLancamentosGerenciaisLiquidacao(BaixaTitulo baixaTitulo, GrupoDeBaixaFormas grupoDeBaixaFormas) {
        if (isEquals(baixaTitulo.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(), EnumConstSituacaoCobranca.DESCONTADA.getEnumId())) {
            return;
        }
        // One list per settlement. It receives the prorated entries and the accessory entries in
        // creation order, and that order decides which entry assertarDiferencas later adjusts.
        List<LancamentoCtbGerencial> listLancamentoCtbGerencial = new ArrayList<LancamentoCtbGerencial>();
        // Share of the title covered by this settlement, rounded to six decimals before use:
        // settling 250.00 of a 1000.00 title gives 0.250000.
        Double percentual = ToolFormatter.arrredondarNumero((baixaTitulo.getValor() / baixaTitulo.getTitulo().getValor()), 6);
        // Each management entry already on the title yields one prorated liquidation entry and, in
        // the blocks below, its own share of every accessory amount. A title with three entries
        // and interest therefore produces three interest entries.
        for (LancamentoCtbGerencial lancamentoCtbGerencialTitulo : baixaTitulo.getTitulo().getLancCtbGerencial()) {
            // Prorated amount rounded to cents: with a share of 0.25, an entry of 600.00 gives
            // 150.00. Rounding each entry separately is one source of the cent gaps that
            // assertarDiferencas absorbs.
            Double valor = ToolFormatter.arrredondarNumero(lancamentoCtbGerencialTitulo.getValor() * percentual, 2);
            // The liquidation entry copies the title entry's side, history, account and
            // provisioned/realized flag, so it mirrors the original entry at the settled share.
            criarLancamentoGer(listLancamentoCtbGerencial, grupoDeBaixaFormas, lancamentoCtbGerencialTitulo.getDebCred(),
                    lancamentoCtbGerencialTitulo, lancamentoCtbGerencialTitulo.getHistorico(), lancamentoCtbGerencialTitulo.getPlanoContaGerencial(),
                    lancamentoCtbGerencialTitulo.getProvRealizado(), EnumTipoLancamentoCTBGerencial.LIQUIDACAO, valor);
            // Both ids fill the placeholders of every accessory history message. The group id is
            // read through the settlement's own back-reference to its form and group, not through
            // the form parameter.
            Long idGrupoBaixa = baixaTitulo.getGrupoDeBaixaFormas().getGrupoDeBaixa().getIdentificador();
            Long idTitulo = baixaTitulo.getTitulo().getIdentificador();
            // Weight of this entry within the title, independent of how much is being settled; it
            // splits each full accessory amount across the title's entries. With a title of
            // 1000.00 and an entry of 600.00 the weight is 0.600000, so interest of 10.00 yields
            // 6.00 here.
            Double percentualAcess = ToolFormatter.arrredondarNumero((lancamentoCtbGerencialTitulo.getValor() / baixaTitulo.getTitulo().getValor()), 6);
            // Interest: debit when the group's pay/receive flag matches the payable type, credit
            // otherwise. Every accessory entry below is realized, of type COMPETENCIA_LIQUIDACAO,
            // and takes its account from the settlement's account set, which must be present.
            if (isWithData(baixaTitulo.getVrJuros())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.001", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialJuros(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrJuros()), 2));
            }
            // Discount reverses the interest rule: credit on a payable group, debit otherwise.
            if (isWithData(baixaTitulo.getVrDesconto())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.CREDITO.getEnumId() : EnumLancamentoCTBGerencial.DEBITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.002", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialDesc(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrDesconto()), 2));
            }
            // Rebate follows the same side rule as the discount.
            if (isWithData(baixaTitulo.getVrAbatimento())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.CREDITO.getEnumId() : EnumLancamentoCTBGerencial.DEBITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.003", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialAbatimento(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrAbatimento()), 2));
            }
            // Monetary adjustment received is credit on payable and debit otherwise, the opposite
            // of the paid adjustment below.
            if (isWithData(baixaTitulo.getVrAtualizacaoMonetariaRecebida())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.CREDITO.getEnumId() : EnumLancamentoCTBGerencial.DEBITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.004", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialAtualMonRecebida(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrAtualizacaoMonetariaRecebida()), 2));
            }
            // Monetary adjustment paid takes debit on payable, credit otherwise.
            if (isWithData(baixaTitulo.getVrAtualizacaoMonetariaPaga())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.005", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialAtualMonPaga(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrAtualizacaoMonetariaPaga()), 2));
            }
            // Bank expense paid is always a debit, whatever the pay/receive flag, and shares its
            // history key with the received bank expense below.
            if (isWithData(baixaTitulo.getVrDespBancariaPaga())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        EnumLancamentoCTBGerencial.DEBITO.getEnumId(),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.006", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialDespBancPag(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrDespBancariaPaga()), 2));
            }
            // Card fee follows the discount rule: credit on payable, debit otherwise. Card forms
            // never reach this code, so the amount comes only from settlements under other forms.
            if (isWithData(baixaTitulo.getVrTaxaCartao())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.CREDITO.getEnumId() : EnumLancamentoCTBGerencial.DEBITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.007", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialTaxaCartao(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrTaxaCartao()), 2));
            }
            // Bank expense received is always a credit, regardless of the group's flag.
            if (isWithData(baixaTitulo.getVrDespBancariaRecebida())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        EnumLancamentoCTBGerencial.CREDITO.getEnumId(),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.006", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialDespBancRec(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrDespBancariaRecebida()), 2));
            }
            // IOF paid takes debit on payable and credit otherwise, and shares its history key
            // with IOF received, so only the account and amount tell the two entries apart.
            if (isWithData(baixaTitulo.getVrIofPago())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.008", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialIofPag(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrIofPago()), 2));
            }
            // IOF received uses the same side rule and history key as IOF paid.
            if (isWithData(baixaTitulo.getVrIofRecebido())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.008", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialIofRec(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrIofRecebido()), 2));
            }
            // Fine amount: debit on payable, credit otherwise, the same rule as interest.
            if (isWithData(baixaTitulo.getVrMulta())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.009", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialMulta(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrMulta()), 2));
            }
            // PIS takes debit on payable and credit otherwise, like the Confins amount and the
            // social contribution that follow, each with its own history key and account.
            if (isWithData(baixaTitulo.getVrPis())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.010", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialPis(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrPis()), 2));
            }
            // The amount read through getVrConfins is posted to the Cofins account set for the
            // settlement.
            if (isWithData(baixaTitulo.getVrConfins())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.011", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialCofins(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrConfins()), 2));
            }
            // Social contribution uses the same side rule as the two preceding tax blocks.
            if (isWithData(baixaTitulo.getVrContribSocial())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.012", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialContrSoc(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrContribSocial()), 2));
            }
            // Notary expense paid and received both take debit on payable and credit otherwise,
            // unlike the bank expenses, whose side is fixed.
            if (isWithData(baixaTitulo.getVrDespesaCartorioPaga())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.013", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialCartorioPag(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrDespesaCartorioPaga()), 2));
            }
            // Notary expense received has its own history key and account but the same side as the
            // paid one.
            if (isWithData(baixaTitulo.getVrDespesaCartorioRecebida())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.014", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialCartorioRec(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrDespesaCartorioRecebida()), 2));
            }
            // IR is the last block, so for the title's final management entry an IR entry, when
            // one is created, is the entry that assertarDiferencas adjusts.
            if (isWithData(baixaTitulo.getVrIR())) {
                criarLancamentoGer(listLancamentoCtbGerencial,
                        grupoDeBaixaFormas,
                        (ToolMethods.isEqualsNumber(grupoDeBaixaFormas.getGrupoDeBaixa().getPagRec(), (EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue())) ? EnumLancamentoCTBGerencial.DEBITO.getEnumId() : EnumLancamentoCTBGerencial.CREDITO.getEnumId()),
                        lancamentoCtbGerencialTitulo,
                        MessagesBaseMentor.getBaseHistoricoLancamentosGer("DHISTGER.ERP.0318.015", new Object[]{idGrupoBaixa, idTitulo}),
                        baixaTitulo.getContasBaixa().getPlanoContaGerencialIR(),
                        EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getEnumId(),
                        EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO,
                        ToolFormatter.arrredondarNumero(percentualAcess * (baixaTitulo.getVrIR()), 2));
            }
        }
        // Balancing runs only after every title entry has been processed, because it needs the
        // full credit and debit sums and the final entry of the list.
        assertarDiferencas(listLancamentoCtbGerencial, baixaTitulo);
        // Replaces the settlement's liquidation list. When the title has no management entries an
        // empty list is still set, and balancing has done nothing to it.
        baixaTitulo.setLancCTbGerencialLiquidacao(listLancamentoCtbGerencial);
    }

    /**
     * Builds one management entry and appends it to the caller's list, taking company, gerado
     * value and cost centre from the title entry it derives from; both dates are the group's
     * liquidation date.
     */
    void criarLancamentoGer(List<LancamentoCtbGerencial> listLancamentoCtbGerencial,
                            GrupoDeBaixaFormas grupoDeBaixaFormas,
                            Short debitoCredito,
                            LancamentoCtbGerencial lancamentoCtbGerencialTitulo,
                            String historico,
                            PlanoContaGerencial planoContaGerencial,
                            Short provisaoRealizado,
                            EnumTipoLancamentoCTBGerencial tipoLancamento,
                            Double valor) {
        // Amounts that isWithData rejects create no entry. The check runs on the rounded value, so
        // an accessory that passed its own check may still add nothing once its share is rounded.
        if (!isWithData(valor)) {
            return;
        }
        // The first and last helper arguments are passed as null, and the entry type goes in as
        // its enum id.
        LancamentoCtbGerencial lancamentoCtbGerencial = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(
                null,
                grupoDeBaixaFormas.getGrupoDeBaixa().getDataLiquidacao(),
                grupoDeBaixaFormas.getGrupoDeBaixa().getDataLiquidacao(),
                debitoCredito,
                lancamentoCtbGerencialTitulo.getEmpresa(),
                lancamentoCtbGerencialTitulo.getGerado(),
                historico,
                planoContaGerencial,
                provisaoRealizado,
                tipoLancamento.getEnumId(),
                lancamentoCtbGerencialTitulo.getCentroCusto(),
                valor,
                null);
        // The caller's list is mutated in place and keeps creation order, which the balancing step
        // relies on to find the entry it adjusts.
        listLancamentoCtbGerencial.add(lancamentoCtbGerencial);
    }

    /**
     * Makes the net of a settlement's entries match its operation total by changing only the last
     * entry; an empty list is left as is.
     */
    void assertarDiferencas(List<LancamentoCtbGerencial> listLancamentoCtbGerencial, BaixaTitulo baixaTitulo) {
        if (ToolMethods.isWithData(listLancamentoCtbGerencial)) {
            Double valorCredito = 0.0;
            Double valorDebito = 0.0;
            for (LancamentoCtbGerencial lanc : listLancamentoCtbGerencial) {
                // Only CREDITO counts as credit; any other side value, including a null one, is
                // summed as debit.
                if (isEquals(lanc.getDebCred(), EnumLancamentoCTBGerencial.CREDITO.getEnumId())) {
                    valorCredito += lanc.getValor();
                } else {
                    valorDebito += lanc.getValor();
                }
            }
            // Net size without sign: credits of 50.00 and debits of 150.02 give 100.02. Double
            // sums can carry binary fractions, so this is not always an exact number of cents.
            Double valorTotal = Math.abs(valorCredito - valorDebito);
            // The last entry absorbs the difference between the operation total and the net: it is
            // added when the entry is on the larger side and subtracted when it is on the smaller.
            // For example, a total of 104.00 and a net of 103.99 move the last entry by 0.01.
            // Because the last entry depends on which branches ran and in what order, reordering
            // the blocks above changes which entry absorbs this difference.
            LancamentoCtbGerencial ultimo = listLancamentoCtbGerencial.getLast();
            // True when the last entry sits on the larger side. On a tie, credit greater than
            // debit is false, so a debit last entry counts as on the larger side and a credit one
            // does not.
            boolean ultimoDominante = isEquals(ultimo.getDebCred(), EnumLancamentoCTBGerencial.CREDITO.getEnumId()) == (valorCredito > valorDebito);
            // Signed gap, negative when the net exceeds the total: a total of 100.00 against the
            // net of 100.02 gives -0.02.
            Double diferenca = baixaTitulo.getTotalOperacao() - valorTotal;
            // Continuing that example with a credit last entry: it is on the smaller side, so
            // minus -0.02 adds 0.02, credits become 50.02 and the net drops to exactly 100.00, the
            // operation total.
            ultimo.setValor(ultimo.getValor() + (ultimoDominante ? diferenca : -diferenca));
        }
    }


}
