/*
 * Builds the history text for the accounting entries of a title settlement (BaixaTitulo), in two
 * ways. criarHistorico picks payment or receipt wording from the pagRec argument, then a fixed
 * sentence for the kind of amount, and appends the origin sentence from getOrigemTitulo.
 * completarHistoricoPadrao instead takes a template description from a HistoricoPadrao, resolves
 * each of its replace tokens through getFixedValue against the settlement and substitutes the
 * results. getValorTotalBaixa and getValoresPagRec compute the settlement total, and getFixedValue
 * repeats that formula for the VLR_TOTAL_BAIXA token. The class declares no fields, so calls can
 * come in any order.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.historico;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstHistoricoRecBaixaTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstCamposTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.model.string.StringToken;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring component, so the five collaborators below are injected through the
 * single constructor.
 */
@Component
public class CompHistoricoLancBaixaTitulos extends CompLancamentoBase {

    /**
     * Hands every collaborator to CompLancamentoBase; none of them is referenced by the methods of
     * this class, which use only the inherited isEquals.
     */
    public CompHistoricoLancBaixaTitulos(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico, InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Any pagRec that isEquals does not match with PAGAMENTO takes the receipt wording, so every
     * value other than PAGAMENTO is treated as a receipt.
     */
    public String criarHistorico(EnumConstTipoTitulo pagRec, EnumConstHistoricoRecBaixaTitulo tipo, BaixaTitulo b) {
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            return getHistoricoPagamento(tipo, b);
        }
        return getHistoricoRecebimento(tipo, b);
    }

    /**
     * Each case builds "<label> referente ao titulo nr: <identificador> de <nome>. <origem>". For
     * example, identificador 15, person "ACME" and own invoice 123 give "Valor baixado referente
     * ao titulo nr: 15 de ACME. Titulo referente a NF Propria nr: 123.". When getOrigemTitulo
     * finds no origin it returns "", and the text ends in ". " with a trailing space. A null tipo
     * makes the switch throw NullPointerException, and the titulo and its pessoa must be non-null.
     */
    private String getHistoricoPagamento(EnumConstHistoricoRecBaixaTitulo tipo, BaixaTitulo b) {
        switch (tipo) {
            case HIST_NORMAL:
                return "Valor baixado referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_MULTA:
                return "Valor da multa paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_MULTA_EMB:
                return "Valor da multa embutida paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_JUROS:
                return "Valor dos juros pagos referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_JUROS_EMB:
                return "Valor dos juros embutidos pagos referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            // Discount and abatement read "recebido" here, whereas the receipt side says
            // "concedido", because the direction of the benefit flips.
            case HIST_DESCONTO:
                return "Valor do desconto recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_ABATIMENTO:
                return "Valor do abatimento recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_AT_MONET:
                return "Valor da At. Monetaria paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_DESP_BANC:
                return "Valor da Desp. Bancaria paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_IOF:
                return "Valor do IOF pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_CONTR_SOCIAL:
                return "Valor da Contr. Social paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_PIS:
                return "Valor do PIS pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_COFINS:
                return "Valor do Cofins pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_DESC_EMB:
                return "Valor do desconto embutido pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            // Only the payment side has the paid notary expense; the received notary expense and
            // the card fee cases exist only in getHistoricoRecebimento, so passing them here ends
            // at the empty return below.
            case HIST_DESPESA_CARTORIO_PAGA:
                return "Valor de Despesa Cartorio paga referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_IR:
                return "Valor IR pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_REPASSE:
                return "Valor Repasse pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_PIS_COFINS:
                return "Valor Pis/Cofins pago referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            // Compensation text carries only the person's name, with no title number and no origin
            // sentence.
            case HIST_COMPENSACAO:
                return "Compensacao de titulo de " + b.getTitulo().getPessoa().getNome();
        }
        // Reached for any enum constant that has no case above; the caller gets an empty history
        // rather than an exception.
        return "";
    }

    /**
     * Mirrors getHistoricoPagamento with receipt verbs ("recebida", "concedido") and the same
     * "<label> ... nr: <id> de <nome>. <origem>" layout. It adds the received notary expense and
     * card fee cases and has no case for the paid notary expense.
     */
    private String getHistoricoRecebimento(EnumConstHistoricoRecBaixaTitulo tipo, BaixaTitulo b) {
        switch (tipo) {
            case HIST_NORMAL:
                return "Valor baixado referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_MULTA:
                return "Valor da multa recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_MULTA_EMB:
                return "Valor da multa embutida recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_JUROS:
                return "Valor dos juros recebidos referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_JUROS_EMB:
                return "Valor dos juros embutidos recebidos referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_DESCONTO:
                return "Valor do desconto concedido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_ABATIMENTO:
                return "Valor do abatimento concedido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_AT_MONET:
                return "Valor da At. Monetaria recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_DESP_BANC:
                return "Valor da Desp. Bancaria recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_IOF:
                return "Valor do IOF recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_CONTR_SOCIAL:
                return "Valor da Contr. Social recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_PIS:
                return "Valor do PIS recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_COFINS:
                return "Valor do Cofins recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_DESC_EMB:
                return "Valor do Desconto embutido recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            // The IR label here carries no "recebido" verb, unlike the payment side's "Valor IR
            // pago".
            case HIST_IR:
                return "Valor IR referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_REPASSE:
                return "Valor Repasse recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_PIS_COFINS:
                return "Valor Pis/Cofins recebido referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_COMPENSACAO:
                return "Compensacao de titulo de " + b.getTitulo().getPessoa().getNome();
            case HIST_DESPESA_CARTORIO_RECEBIDA:
                return "Valor de Despesa Cartorio recebida referente ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
            case HIST_TAXA_CARTAO:
                return "Valor Taxa Cartao Credito/Debito ref. ao titulo nr: " + b.getTitulo().getIdentificador() + " de " + b.getTitulo().getPessoa().getNome() + ". " + getOrigemTitulo(b.getTitulo());
        }
        // Unmatched constants, such as HIST_DESPESA_CARTORIO_PAGA, return an empty history.
        return "";
    }

    /**
     * Checks the title's links in a fixed priority and uses only the first one present. Own
     * invoice comes first, then third-party invoice, CTe, RPS, travel advances, invoices, payroll,
     * rental, order, rental assessment and cooperative entries. The two invoice links count only
     * when both the wrapper and the inner note are non-null. A title linked to both a CTe numbered
     * 77 and a CTe invoice yields "Titulo referente ao CTe nr: 77.". The title itself must be
     * non-null.
     */
    public String getOrigemTitulo(Titulo t) {
        String origem = "";
        // The own-invoice wrapper may exist without a note, in which case the chain moves on to
        // the third-party invoice check.
        if (t.getInfPagamentoNfPropria() != null && t.getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            origem = "a NF Propria nr: " + t.getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota();
        } else if (t.getInfPagamentoNfTerceiros() != null && t.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
            origem = "a NF Terceiros nr: " + t.getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota();
        } else if (t.getCte() != null) {
            origem = "ao CTe nr: " + t.getCte().getNumero();
        } else if (t.getRps() != null) {
            // For an RPS, the number shown is the NFS-e number, read from getNumeroNFse.
            origem = "ao RPS nr: " + t.getRps().getNumeroNFse();
        } else if (t.getAdiantamentoViagem() != null) {
            origem = "ao Adiantamento de Viagem nr: " + t.getAdiantamentoViagem().getIdentificador();
        } else if (t.getAdiantamentoViagemFechamento() != null) {
            origem = "ao Adiantamento de Viagem de Fechamento nr: " + t.getAdiantamentoViagemFechamento().getIdentificador();
        } else if (t.getFaturaCte() != null) {
            origem = "a Fatura CTe nr: " + t.getFaturaCte().getIdentificador();
        } else if (t.getFaturaTitulos() != null) {
            origem = "a Fatura Titulos nr: " + t.getFaturaTitulos().getIdentificador();
        } else if (t.getTitulosFolha() != null) {
            origem = "ao titulos da folha pagamento nr: " + t.getTitulosFolha().getIdentificador();
        } else if (t.getNotaContratoLocacao() != null) {
            origem = "a Nota Contrato Locacao nr: " + t.getNotaContratoLocacao().getIdentificador();
        } else if (t.getContratoLocacao() != null) {
            origem = "ao Contrato Locacao nr: " + t.getContratoLocacao().getIdentificador();
        } else if (t.getPedidoComercio() != null) {
            origem = "ao Pedido Comercio nr: " + t.getPedidoComercio().getIdentificador();
        } else if (t.getApuracaoLocacaoContrato() != null) {
            origem = "a Apuracao Locacao Contrato nr: " + t.getApuracaoLocacaoContrato().getIdentificador();
        } else if (t.getLancamentoCooperado() != null) {
            origem = "ao Lanc. Evento Cooperado nr: " + t.getLancamentoCooperado().getIdentificador();
        }
        // The prefix and closing period are added only when a link was found, so a title with no
        // link gives "" instead of a dangling "Titulo referente .".
        if (!origem.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Titulo referente ");
            sb.append(origem);
            sb.append(".");
            return sb.toString();
        }
        return origem;
    }

    /**
     * Fills a template taken from the HistoricoPadrao description. ToolString.getReplaceTokens
     * lists the tokens, each token key is mapped to its value for this settlement, and
     * ToolString.build substitutes the map into the text. A null settlement is accepted: every key
     * then resolves to "". The HistoricoPadrao must be non-null.
     */
    public String completarHistoricoPadrao(BaixaTitulo b, HistoricoPadrao h) {
        String st = h.getDescricao();
        List<StringToken> token = ToolString.getReplaceTokens(st);
        // Raw HashMap keyed by token key; a token that appears twice is put twice with the same
        // value, so one entry remains.
        HashMap m = new HashMap<>();
        for (StringToken sk : token) {
            // Objects.toString with "" turns null results into empty text, such as a cheque with
            // no favorecido or a title with no observacao. A literal "null" therefore never
            // reaches the history.
            m.put(sk.getChave(), Objects.toString(getFixedValue(sk.getChave(), b), ""));
        }
        st = ToolString.build(st, m);
        return st;
    }

    /**
     * Maps a token key to text for the settlement. A key that EnumConstCamposTitulo.get does not
     * recognise gives "". Every branch also tests b != null, so a null settlement skips the whole
     * chain. A branch that matches but finds no data, such as a missing cheque, does not return;
     * it falls to the final "".
     */
    private String getFixedValue(String valorStr, BaixaTitulo b) {
        EnumConstCamposTitulo valor = EnumConstCamposTitulo.get(valorStr);
        if (valor == null) {
            return "";
        }
        if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NR_TITULO)) {
            // Assumes the settlement has a titulo with a non-null identificador; only b itself is
            // null-checked.
            return b.getTitulo().getIdentificador().toString();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NUMERO_NOTA_TITULO)) {
            // Unlike NR_NOTA further down, this number does not depend on payment or receipt; see
            // findNumeroNotaTerceiroTitulo.
            return findNumeroNotaTerceiroTitulo(b);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NOME_PESSOA_TITULO)) {
            return b.getTitulo().getPessoa().getNome();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.CPF_PESSOA_TITULO)) {
            // The CPF token is filled from the person's complemento getCnpj value, so the
            // complemento must be present.
            return b.getTitulo().getPessoa().getComplemento().getCnpj();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DATA_BAIXA_TITULO)) {
            // Uses the liquidation date of the settlement group, which requires
            // getGrupoDeBaixaFormas and its getGrupoDeBaixa to be non-null. The DATA_BAIXA branch
            // below reads the same date with an extra null check.
            return ToolDate.dateToStr(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao());
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.FAVORECIDO_CHEQUE)) {
            // Without a cheque on the settlement the branch returns nothing and the token ends up
            // empty.
            if (b.getCheque() != null) {
                return b.getCheque().getFavorecido();
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NR_CHEQUE_PROPRIO)) {
            if (b.getCheque() != null) {
                return b.getCheque().getNumero().toString();
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NR_CHEQUE_TERCEIROS)) {
            // Picks the third-party cheque list by the group's pagRec: the payment list when it
            // equals PAGAMENTO's value, the receipt list otherwise. It then joins the cheque
            // numbers, each followed by a comma.
            StringBuilder cheques = new StringBuilder();
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                for (ChequeTerceiros c : b.getGrupoDeBaixaFormas().getChequeTerceirosPag()) {
                    cheques.append(c.getNumero().toString()).append(",");
                }
            } else {
                for (ChequeTerceiros c : b.getGrupoDeBaixaFormas().getChequeTerceirosRec()) {
                    cheques.append(c.getNumero().toString()).append(",");
                }
            }
            if (cheques.length() > 0) {
                // Drops the trailing comma by cutting one character off the trimmed length. For
                // example, numbers 10 and 25 build "10,25," of length 6, and substring(0, 5) gives
                // "10,25". An empty list skips this and returns "".
                return cheques.substring(0, cheques.toString().trim().length() - 1);
            }
            return cheques.toString();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_CHEQUE_PROPRIO)) {
            if (b.getCheque() != null) {
                return ToolFormatter.formataNumero(b.getCheque().getValor(), 2);
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_CHEQUE_TERCEIROS)) {
            // Sums the values of the third-party cheques from the list that matches the group
            // direction. The sum is returned through Double.toString with no fixed decimals: 100.0
            // and 50.5 give "150.5", and an empty list gives "0.0". VLR_CHEQUE_PROPRIO, by
            // contrast, goes through ToolFormatter with 2.
            Double vrCheques = 0.0;
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                for (ChequeTerceiros c : b.getGrupoDeBaixaFormas().getChequeTerceirosPag()) {
                    vrCheques = vrCheques + c.getValor();
                }
            } else {
                for (ChequeTerceiros c : b.getGrupoDeBaixaFormas().getChequeTerceirosRec()) {
                    vrCheques = vrCheques + c.getValor();
                }
            }
            return vrCheques.toString();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DT_VENC_CHEQUE)) {
            // Only the first cheque of the matching list supplies the due date; with an empty list
            // the branch falls through to "".
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                if (!b.getGrupoDeBaixaFormas().getChequeTerceirosPag().isEmpty()) {
                    return ToolDate.dateToStr(b.getGrupoDeBaixaFormas().getChequeTerceirosPag().get(0).getDataVencimento());
                }
            } else {
                if (!b.getGrupoDeBaixaFormas().getChequeTerceirosRec().isEmpty()) {
                    return ToolDate.dateToStr(b.getGrupoDeBaixaFormas().getChequeTerceirosRec().get(0).getDataVencimento());
                }
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DT_VENC_TITULO)) {
            // Same value as DATA_VENC_TITULO below: both tokens read the title's due date.
            return ToolDate.dateToStr(b.getTitulo().getDataVencimento());
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_TOTAL_BAIXA)) {
            // Same formula as getValorTotalBaixa: the base value plus interest, fine, social
            // contribution, Cofins, the direction-dependent amounts and PIS, minus the discount.
            // Example: valor 1000, juros 10, multa 5, desconto 15, a payment with 2 of bank
            // expense paid and everything else 0 gives 1000+10+5+2-15 = "1002.0".
            Double vrTotal = (b.getValor() + b.getVrJuros() + b.getVrMulta() + b.getVrContribSocial() + b.getVrConfins() + getValoresPagRec(b) + b.getVrPis() - b.getVrDesconto());
            return vrTotal.toString();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_TOTAL_CHEQUES)) {
            // campo sem valor calculado: resulta em vazio
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NOME_PESSOA)) {
            return b.getTitulo().getPessoa().getNome();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DATA_VENC_TITULO)) {
            return ToolDate.dateToStr(b.getTitulo().getDataVencimento());
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.TIPO_DOC_FINANC)) {
            // Requires the title to have a tipoDoc; the text is its nome.
            return b.getTitulo().getTipoDoc().getNome();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.OBSERVACAO)) {
            return b.getTitulo().getObservacao();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.SERIE_NOTA)) {
            // For payments the series comes from the third-party invoice, for receipts from the
            // own invoice; when the matching note is absent the token is empty. NR_NOTA,
            // DT_EMISSAO_NOTA and DT_ENT_SAIDA_NOTA below choose their note the same way.
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                if (b.getTitulo().getInfPagamentoNfTerceiros() != null && b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getSerie();
                }
            } else {
                if (b.getTitulo().getInfPagamentoNfPropria() != null && b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getSerie();
                }
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.NR_NOTA)) {
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                if (b.getTitulo().getInfPagamentoNfTerceiros() != null && b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
                    // The third-party note number must be non-null here, since it is converted
                    // with toString.
                    return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota().toString();
                }
            } else {
                if (b.getTitulo().getInfPagamentoNfPropria() != null && b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                    return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString();
                }
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DT_EMISSAO_NOTA)) {
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                if (b.getTitulo().getInfPagamentoNfTerceiros() != null && b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
                    // The emission date comes from getDataEmissao on third-party notes but from
                    // getDataEmissaoNota on own notes.
                    return ToolDate.dateToStr(b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEmissao());
                }
            } else {
                if (b.getTitulo().getInfPagamentoNfPropria() != null && b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
                    return ToolDate.dateToStr(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEmissaoNota());
                }
            }
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.DT_ENT_SAIDA_NOTA)) {
            if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                if (b.getTitulo().getInfPagamentoNfTerceiros() != null && b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
                    // Third-party notes supply an entry date (getDataEntrada); own notes supply
                    // the entry or exit date (getDataEntradaSaida).
                    return ToolDate.dateToStr(b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getDataEntrada());
                }
            } else {
                if ((b.getTitulo().getInfPagamentoNfPropria() != null) && (b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null)) {
                    return ToolDate.dateToStr(b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getDataEntradaSaida());
                }
            }
        } else if ((b != null) && (b.getGrupoDeBaixaFormas() != null) && isEquals(valor, EnumConstCamposTitulo.DATA_BAIXA)) {
            return ToolDate.dateToStr(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getDataLiquidacao());
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.FAVORECIDO_BAIXA)) {
            // campo sem valor calculado: resulta em vazio
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_DESCONTO)) {
            // The monetary tokens from here down pass 3 as the second argument to
            // ToolFormatter.formataNumero, where the own-cheque value passes 2.
            return ToolFormatter.formataNumero(b.getVrDesconto(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_AT_MONETARIA_REC)) {
            return ToolFormatter.formataNumero(b.getVrAtualizacaoMonetariaRecebida(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_AT_MONETARIA_PAG)) {
            return ToolFormatter.formataNumero(b.getVrAtualizacaoMonetariaPaga(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_DESPESA_BANC_PAG)) {
            return ToolFormatter.formataNumero(b.getVrDespBancariaPaga(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_DESPESA_BANC_REC)) {
            return ToolFormatter.formataNumero(b.getVrDespBancariaRecebida(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_MULTA)) {
            return ToolFormatter.formataNumero(b.getVrMulta(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_PIS)) {
            return ToolFormatter.formataNumero(b.getVrPis(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_CONFINS)) {
            return ToolFormatter.formataNumero(b.getVrConfins(), 3);
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.OBSERVACAO_BAIXA)) {
            // Reads the settlement's own observacao, not the title's, which the OBSERVACAO token
            // returns.
            return b.getObservacao();
        } else if ((b != null) && isEquals(valor, EnumConstCamposTitulo.VLR_CONT_SOCIAL)) {
            return ToolFormatter.formataNumero(b.getVrContribSocial(), 3);
        }
        return "";
    }

    /**
     * Prefers the third-party invoice number and falls back to the own invoice number whatever the
     * settlement direction; it gives "" when neither note is attached. Both checks need the
     * wrapper and the inner note to be non-null.
     */
    private static String findNumeroNotaTerceiroTitulo(BaixaTitulo b) {
        if (b.getTitulo().getInfPagamentoNfTerceiros() != null && b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros() != null) {
            return b.getTitulo().getInfPagamentoNfTerceiros().getNotaFiscalTerceiros().getNumeroNota().toString();
        } else if (b.getTitulo().getInfPagamentoNfPropria() != null && b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria() != null) {
            return b.getTitulo().getInfPagamentoNfPropria().getNotaFiscalPropria().getNumeroNota().toString();
        }
        return "";
    }

    /**
     * Total settled amount: base value, interest, fine, social contribution, Cofins and PIS, plus
     * getValoresPagRec, minus the discount. Other per-settlement amounts such as IOF or IR are not
     * part of the sum.
     */
    public Double getValorTotalBaixa(BaixaTitulo b) {
        return (b.getValor() + b.getVrJuros() + b.getVrMulta() + b.getVrContribSocial() + b.getVrConfins() + getValoresPagRec(b) + b.getVrPis() - b.getVrDesconto());
    }

    /**
     * Nets the bank expense and monetary update amounts with signs that depend on the group's
     * pagRec. For a payment with expense paid 5, expense received 1, update paid 3 and update
     * received 0, the result is 5-1+3-0 = 7. The same values on a receipt give 1-5-3+0 = -7. The
     * settlement must have a group with a grupoDeBaixa.
     */
    public Double getValoresPagRec(BaixaTitulo b) {
        Double valorTotal = 0.0;
        if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            valorTotal = valorTotal + (b.getVrDespBancariaPaga() - b.getVrDespBancariaRecebida() + b.getVrAtualizacaoMonetariaPaga() - b.getVrAtualizacaoMonetariaRecebida());
        } else {
            valorTotal = valorTotal + (b.getVrDespBancariaRecebida() - b.getVrDespBancariaPaga() - b.getVrAtualizacaoMonetariaPaga() + b.getVrAtualizacaoMonetariaRecebida());
        }
        return valorTotal;
    }

}
