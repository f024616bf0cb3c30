/*
 * Turns one settlement of a titulo (BaixaTitulo) into accounting entries (Lancamento) and appends
 * them to a list that the caller supplies. getLancamentoTitulo builds the entry for the principal
 * amount. getOutrosLancamentos then adds one entry for each accessory amount that rounds above
 * zero, such as fines, interest, discounts, taxes, bank and notary expenses, embedded values,
 * transfers and PIS/COFINS derived from a document rate. Each accessory builder takes its account
 * from the ContasBaixa override when that override is set, and otherwise from the
 * OpcoesContabeisBaixaTitulos defaults. It takes its history text from the configured standard
 * history when one exists, and otherwise generates it through CompHistoricoLancBaixaTitulos. When
 * a builder ends up with neither a debit nor a credit account, a ValidCheck code decides whether
 * it throws or returns null.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstHistoricoRecBaixaTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.validacao.EnumValidacaoTipo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.TipoDocOpcoesCtbBaixaTit;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosOpcoesCtbBaixaTit;
import com.fenrevio.basementor.model.vo.TipoValoresTitulosTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.opcoes.ExceptionOpBaixaTitulosNaoDefinidas;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.historico.CompHistoricoLancBaixaTitulos;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidCheck;

import java.util.List;

/**
 * Abstract base for settlement posting. It stores the history component and the options service,
 * and passes the lot, history-parameter, shared-data, standard-history and entry-creation
 * collaborators to CompLancamentoBase. The helperLancamento used by every builder below is not
 * declared here, so it comes from that superclass.
 */
public abstract class CompLancamentoBaseBaixaTitulo extends CompLancamentoBase {

    /**
     * Each instance creates its own ValidCheck. Every builder asks it whether a given validation
     * code is active, and the answer decides whether a missing account throws
     * ExceptionInvalidState or is tolerated.
     */
    private ValidCheck validCheck = new ValidCheck();
    /**
     * Produces all history text for this class, either by completing a configured HistoricoPadrao
     * or by generating text from a history type. It can be replaced after construction through its
     * setter.
     */
    private CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos;
    /**
     * Looks up the OpcoesContabeisBaixaTitulos that applies to a settlement and company. It is
     * used only by getOpcoesContabeisBaixaTitulos.
     */
    private ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos;

    public CompLancamentoBaseBaixaTitulo(
            CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        // The superclass must be initialised first because helperLancamento, isEquals and the
        // rounding helpers used by every builder are inherited from it.
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.compHistoricoLancBaixaTitulos = compHistoricoLancBaixaTitulos;
        this.serviceOpcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulos;
    }

    /**
     * Pega o valor da baixa do titulo com as devidas operacoes que podem afetar
     * o movimento principal.
     *
     * @param b
     * @return
     */
    public Double getValorOperacao(BaixaTitulo b) {
        // Starts from the settled value, adds interest and fine, and subtracts discount,
        // abatement, PIS, card fee, COFINS, social contribution and IR. IR is the only term
        // checked for null and counts as zero when absent. For example, valor 1000, juros 10 and
        // desconto 5 with all other terms zero gives 1005.
        Double vrTotal = b.getValor() + b.getVrJuros() - b.getVrDesconto()
                - b.getVrAbatimento() + b.getVrMulta() - b.getVrPis() - b.getVrTaxaCartao()
                - b.getVrConfins() - b.getVrContribSocial() - (b.getVrIR() != null ? b.getVrIR() : 0d);
        // The direction comes from the settlement group's pagRec compared with the PAGAMENTO
        // value, not from a parameter. On a payment, amounts paid (notary, monetary update, bank
        // expense, IOF) increase the total and amounts received decrease it. On a receipt the
        // signs are reversed.
        if (isEquals(b.getGrupoDeBaixaFormas().getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            // Payment case example: starting from 1005 with vrDespesaCartorioPaga 20 and
            // vrIofRecebido 3, the total becomes 1005 + 20 - 3 = 1022.
            vrTotal = vrTotal + b.getVrDespesaCartorioPaga() - b.getVrDespesaCartorioRecebida()
                    - b.getVrAtualizacaoMonetariaRecebida() + b.getVrAtualizacaoMonetariaPaga()
                    - b.getVrDespBancariaRecebida() + b.getVrDespBancariaPaga()
                    + b.getVrIofPago() - b.getVrIofRecebido();
        } else {
            // Receipt case mirror: the same 1005 with vrDespesaCartorioPaga 20 and vrIofRecebido 3
            // becomes 1005 - 20 + 3 = 988.
            vrTotal = vrTotal - b.getVrDespesaCartorioPaga() + b.getVrDespesaCartorioRecebida()
                    + b.getVrAtualizacaoMonetariaRecebida() - b.getVrAtualizacaoMonetariaPaga()
                    + b.getVrDespBancariaRecebida() - b.getVrDespBancariaPaga()
                    - b.getVrIofPago() + b.getVrIofRecebido();
        }
        // Callers in this class use the result as the base for PIS and COFINS computed from the
        // document's rates in getOutrosLancamentos.
        return vrTotal;
    }

    /**
     * Wraps the service lookup so that callers receive a non-null options object or an exception.
     * They never have to check for null themselves.
     */
    public OpcoesContabeisBaixaTitulos getOpcoesContabeisBaixaTitulos(BaixaTitulo b, Empresa empresa) throws ExceptionOpBaixaTitulosNaoDefinidas {
        OpcoesContabeisBaixaTitulos op = getServiceOpcoesContabeisBaixaTitulos().getOpcoesContabeisByBaixa(b, empresa);
        // A missing configuration is treated as an error rather than a default. The exception
        // carries code E.ERP.0376.002 and the string forms of the settlement and the company.
        if (op == null) {
            throw new ExceptionOpBaixaTitulosNaoDefinidas("E.ERP.0376.002", new Object[]{b.toString(), empresa.toString()});
        }
        return op;
    }

    public String completarHistoricoPadrao(BaixaTitulo b, HistoricoPadrao h) {
        // Fills the placeholders of a configured standard history with data from the settlement.
        // All of the text logic lives in CompHistoricoLancBaixaTitulos.
        return getCompHistoricoLancBaixaTitulos().completarHistoricoPadrao(b, h);
    }

    public String criarHistorico(EnumConstTipoTitulo pagRec,
            EnumConstHistoricoRecBaixaTitulo tipo,
            BaixaTitulo b) {
        // Generates history text from a direction and a history type when no standard history is
        // configured. The builders call it either through this wrapper or directly on the
        // component, with the same effect.
        return getCompHistoricoLancBaixaTitulos().criarHistorico(pagRec, tipo, b);
    }

    public String getOrigemTitulo(Titulo t) {
        // Delegates to the history component to describe the titulo's origin. Nothing else in this
        // class calls it.
        return getCompHistoricoLancBaixaTitulos().getOrigemTitulo(t);
    }

    /**
     * Builds the entry for the principal amount of the settlement. The titulo's own account goes
     * on the debit side for a payment and on the credit side for a receipt. The entry is appended
     * to lancamentos only when it has an account and a value that rounds above zero.
     */
    public void getLancamentoTitulo(BaixaTitulo b, LoteContabil lote, EnumConstTipoTitulo pagRec, OpcoesContabeisBaixaTitulos op, List<Lancamento> lancamentos) throws ExceptionInvalidState {

        // The new entry is tied to the given lot and to the company of the titulo, not to any
        // company passed separately.
        Lancamento l = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());

        // Here the direction comes from the pagRec parameter, unlike getValorOperacao, which reads
        // it from the settlement group.
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {

            // Only one side is set. A payment clears a liability, so the titulo account is
            // debited.
            l.setPlanoContaDeb(b.getTitulo().getPlanoConta());
            // The op argument may be null here. Without a configured principal history, text of
            // type HIST_NORMAL is generated instead.
            if (op != null && op.getHistDevValorBaixa() != null) {
                l.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
            } else {
                l.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            }

        } else {

            // A receipt clears a receivable, so the titulo account is credited.
            l.setPlanoContaCred(b.getTitulo().getPlanoConta());

            // The receipt side uses the credit-history setting of the options, which is distinct
            // from the debit-history setting used for payments.
            if (op != null && op.getHistCredValorBaixa() != null) {

                l.setHistorico(completarHistoricoPadrao(b, op.getHistCredValorBaixa()));

            } else {

                l.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));

            }

        }

        l.setValor(b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() - b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido());

        // The value that takes effect strips the embedded fine, embedded bank expense, embedded
        // interest and additional value from the settled amount, and adds back the titulo's
        // embedded discounts. These embedded parts are posted as separate entries by
        // getOutrosLancamentos. For example, 1000 - 20 - 5 - 10 - 15 + 30 = 980.
        l.setValor(b.getValor() - b.getVrMultaEmbutido() - b.getTitulo().getValorDespesaBancariaEmbutida() - b.getVrJurosEmbutido() - b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido());

        // Because && binds tighter than ||, the entry is rejected when it has no account on either
        // side or when its value, rounded to 2 decimals, is not positive. A value that rounds to
        // 0.00 is rejected, and so is a negative value.
        if (l.getPlanoContaCred() == null && l.getPlanoContaDeb() == null
                || !(arrredondarNumero(l.getValor(), 2) > 0)) {
            // A rejected entry throws only when validation V.ERP.0650.125 is active. Otherwise it
            // is silently left out of the list.
            if (getValidCheck().isCheckItem("V.ERP.0650.125", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.125", new Object[]{b.getTitulo(), op});
            }
        } else {
            // Only accepted entries reach the caller's list. The list is mutated in place and
            // nothing is returned.
            lancamentos.add(l);
        }

    }

    /**
     * Appends one entry for each accessory amount of the settlement, in a fixed order, to the
     * caller's list. The payment branch and the receipt branch differ in the direction they pass
     * to the builders, in how they treat the card fee, and in the order of a few items.
     */
    public void getOutrosLancamentos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec, List<Lancamento> lancamentos) throws ExceptionInvalidState {

        /**
         * Bloco com os tratemanentos especificos dos tipos de movimento.
         *
         */
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {

            // Each item is guarded by its rounded amount being positive, so zero and negative
            // amounts produce no entry. The order of these checks is the order in which the
            // entries appear in the list.
            if (arrredondarNumero(b.getVrMulta()) > 0) {
                lancamentos.add(getLancamentoMulta(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }

            if (arrredondarNumero(b.getVrJuros()) > 0) {
                lancamentos.add(getLancamentoJuros(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            // Monetary update, bank expense and IOF are checked in both their received and paid
            // forms. Their builders take no direction, so each always posts to the same side
            // whatever the branch.
            if (arrredondarNumero(b.getVrAtualizacaoMonetariaRecebida()) > 0) {
                lancamentos.add(getLancamentoAtMonetariaRecebida(b, lote, contasBaixa, op));
            }

            if (arrredondarNumero(b.getVrAtualizacaoMonetariaPaga()) > 0) {
                lancamentos.add(getLancamentoAtMonetariaPaga(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDespBancariaPaga()) > 0) {
                lancamentos.add(getLancamentoDespBancariaPag(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrIofPago()) > 0) {
                lancamentos.add(getLancamentoIofPag(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDespBancariaRecebida()) > 0) {
                lancamentos.add(getLancamentoDespBancariaRec(b, lote, contasBaixa, op));
            }

            if (arrredondarNumero(b.getVrIofRecebido()) > 0) {
                lancamentos.add(getLancamentoIofRec(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDesconto()) > 0) {
                lancamentos.add(getLancamentoDesconto(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getVrAbatimento()) > 0) {
                lancamentos.add(getLancamentoAbatimento(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getVrConfins()) > 0) {
                lancamentos.add(getLancamentoCofins(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getVrPis()) > 0) {
                lancamentos.add(getLancamentoPis(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }

            if (arrredondarNumero(b.getVrContribSocial()) > 0) {
                lancamentos.add(getLancamentoContSocial(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }

            // Embedded fine and embedded interest come from the settlement. They match the amounts
            // subtracted from the principal entry in getLancamentoTitulo, which keeps the total of
            // the entries consistent with the settled value.
            if (arrredondarNumero(b.getVrMultaEmbutido()) > 0) {
                lancamentos.add(getLancamentoMultaEmbutida(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getVrJurosEmbutido()) > 0) {
                lancamentos.add(getLancamentoJurosEmbutidos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            // Embedded discounts and embedded bank expense are read from the titulo, not from the
            // settlement, mirroring the principal value calculation.
            if (arrredondarNumero(b.getTitulo().getValorDescontosEmbutido()) > 0) {
                lancamentos.add(getLancamentoDescontosEmbutidos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getTitulo().getValorDespesaBancariaEmbutida()) > 0) {
                lancamentos.add(getLancamentoDespesaBancEmb(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getValorAdicional()) > 0) {
                lancamentos.add(getLancamentoValorAdicional(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }

            // IR is the only nullable amount, so its null check comes before rounding. This
            // matches the zero default in getValorOperacao.
            if (b.getVrIR() != null && arrredondarNumero(b.getVrIR()) > 0) {
                lancamentos.add(getLancamentoValorIR(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO));
            }
            if (arrredondarNumero(b.getVrDespesaCartorioPaga()) > 0) {
                lancamentos.add(getLancamentoDespesaCartorioPaga(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDespesaCartorioRecebida()) > 0) {
                lancamentos.add(getLancamentoDespesaCartorioRecebida(b, lote, contasBaixa, op));
            }

            // Transfer entries are produced only when the titulo carries typed values and the
            // options define both transfer accounts. getLancamentoRepasseRecebida therefore always
            // finds both sides set.
            if (ToolMethods.isWithData(b.getTitulo().getTipoValoresTitulosTitulos()) && op.getPcCredRepasse() != null && op.getPcDebRepasse() != null) {
                // Each typed value of the titulo is compared with every typed-value option. A
                // value that matches several option rows produces one transfer entry per matching
                // row.
                for (TipoValoresTitulosTitulos tipoTitulo : b.getTitulo().getTipoValoresTitulosTitulos()) {
                    Boolean achou = true;
                    for (TipoValoresTitulosOpcoesCtbBaixaTit tipoBaixa : op.getTipoValoresTitulosOpcoesCtbBaixaTit()) {
                        // A typed value of zero or less produces no transfer even when its type
                        // matches.
                        if (isEquals(tipoTitulo.getTipoValoresTitulos(), tipoBaixa.getTipoValoresTitulos()) && tipoTitulo.getValor() > 0) {
                            // Only the typed value's own amount is passed in. It is scaled to the
                            // settled portion inside getLancamentoRepasseRecebida.
                            lancamentos.add(getLancamentoRepasseRecebida(b, lote, op, EnumConstTipoTitulo.RECEBIMENTO, tipoTitulo.getValor()));
                            achou = true;
                        }
                    }
                    if (!achou) {
                    }
                }
            }
            // PIS/COFINS entries derived from the document type apply only when the titulo has a
            // document type whose PIS/COFINS flag equals the SIM value.
            if (b.getTitulo().getTipoDoc() != null) {
                if (isEquals(b.getTitulo().getTipoDoc().getGerarLancamentoPisCofins(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    // Every options row for the same document type yields its own pair of PIS and
                    // COFINS entries. Two matching rows therefore double them.
                    for (TipoDocOpcoesCtbBaixaTit i : op.getTipoDocOpcoesCtbBaixaTit()) {
                        if (isEquals(i.getTipoDoc(), b.getTitulo().getTipoDoc())) {
                            /**
                             * Lanca para PIS.
                             */
                            Double valorPis = (getValorOperacao(b) * (b.getTitulo().getTipoDoc().getAliquotaPis() / 100));
                            // The rate is a percentage of the operation value. For example, an
                            // operation value of 1005 with a PIS rate of 1.65 gives 16.5825, which
                            // is posted because it rounds above zero.
                            if (arrredondarNumero(valorPis) > 0) {
                                // The accounts and the history come from the options' PIS fields.
                                // Both sides are set here, unlike the single-sided accessory
                                // builders.
                                Lancamento lancamentoPis = getLancamentoPisCofins(b, lote, op, op.getPlanoContaPisCred(), op.getPlanoContaPisDeb(), op.getHistLancamentoPis(), EnumConstTipoTitulo.RECEBIMENTO, valorPis);
                                // getLancamentoPisCofins returns null when both accounts are
                                // missing and validation is off. This filter keeps that null out
                                // of the list.
                                if (ToolMethods.isNotNull(lancamentoPis)) {
                                    lancamentos.add(lancamentoPis);
                                }
                            }
                            /**
                             * Lanca para cofins.
                             */
                            Double valorCofins = (getValorOperacao(b) * (b.getTitulo().getTipoDoc().getAliquotaCofins() / 100));
                            // Same base as PIS with the COFINS rate. For example, 1005 at 7.6
                            // gives 76.38.
                            if (arrredondarNumero(valorCofins) > 0) {
                                Lancamento lancamentoCofins = getLancamentoPisCofins(b, lote, op, op.getPlanoContaCofinsCred(), op.getPlanoContaCofinsDeb(), op.getHistLancamentoCofins(), EnumConstTipoTitulo.RECEBIMENTO, valorCofins);
                                if (ToolMethods.isNotNull(lancamentoCofins)) {
                                    lancamentos.add(lancamentoCofins);
                                }
                            }
                        }
                    }
                }

            }

            //Pendente para casos em que ha taxas de cartao.
            if (arrredondarNumero(b.getVrTaxaCartao()) > 0) {
                // In the payment branch a positive card fee is not posted. It raises a runtime
                // error instead, and because this check runs last, every entry added earlier in
                // this call is already in the caller's list when the error is thrown.
                throw new ExceptionRuntimeBase(MessagesBaseMentor.getMsg("sistemaNaoContabilizaTaxaCartao"));
            }

        } else {

            // The receipt branch repeats the payment sequence with RECEBIMENTO as the direction.
            // Here the card fee is posted as an entry rather than rejected.
            if (arrredondarNumero(b.getVrMulta()) > 0) {
                lancamentos.add(getLancamentoMulta(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            if (arrredondarNumero(b.getVrJuros()) > 0) {
                lancamentos.add(getLancamentoJuros(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            if (arrredondarNumero(b.getVrAtualizacaoMonetariaPaga()) > 0) {
                lancamentos.add(getLancamentoAtMonetariaPaga(b, lote, contasBaixa, op));
            }

            if (arrredondarNumero(b.getVrAtualizacaoMonetariaRecebida()) > 0) {
                lancamentos.add(getLancamentoAtMonetariaRecebida(b, lote, contasBaixa, op));
            }

            if (arrredondarNumero(b.getVrDespBancariaPaga()) > 0) {
                lancamentos.add(getLancamentoDespBancariaPag(b, lote, contasBaixa, op));
            }

            if (arrredondarNumero(b.getVrIofPago()) > 0) {
                lancamentos.add(getLancamentoIofPag(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDespBancariaRecebida()) > 0) {
                lancamentos.add(getLancamentoDespBancariaRec(b, lote, contasBaixa, op));
            }

            // On a receipt a positive card fee becomes a debit entry through
            // getLancamentoTaxaCartaoRec.
            if (arrredondarNumero(b.getVrTaxaCartao()) > 0) {
                lancamentos.add(getLancamentoTaxaCartaoRec(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrIofRecebido()) > 0) {
                lancamentos.add(getLancamentoIofRec(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDesconto()) > 0) {
                lancamentos.add(getLancamentoDesconto(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getVrAbatimento()) > 0) {
                lancamentos.add(getLancamentoAbatimento(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getVrConfins()) > 0) {
                lancamentos.add(getLancamentoCofins(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getVrPis()) > 0) {
                lancamentos.add(getLancamentoPis(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            if (arrredondarNumero(b.getVrContribSocial()) > 0) {
                lancamentos.add(getLancamentoContSocial(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            if (arrredondarNumero(b.getVrMultaEmbutido()) > 0) {
                lancamentos.add(getLancamentoMultaEmbutida(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getVrJurosEmbutido()) > 0) {
                lancamentos.add(getLancamentoJurosEmbutidos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getTitulo().getValorDescontosEmbutido()) > 0) {
                lancamentos.add(getLancamentoDescontosEmbutidos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getTitulo().getValorDespesaBancariaEmbutida()) > 0) {
                lancamentos.add(getLancamentoDespesaBancEmb(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }
            if (arrredondarNumero(b.getValorAdicional()) > 0) {
                lancamentos.add(getLancamentoValorAdicional(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            if (arrredondarNumero(b.getVrDespesaCartorioPaga()) > 0) {
                lancamentos.add(getLancamentoDespesaCartorioPaga(b, lote, contasBaixa, op));
            }
            if (arrredondarNumero(b.getVrDespesaCartorioRecebida()) > 0) {
                lancamentos.add(getLancamentoDespesaCartorioRecebida(b, lote, contasBaixa, op));
            }

            // In this branch IR is checked after the notary expenses, one of the places where the
            // receipt order differs from the payment order.
            if (b.getVrIR() != null && arrredondarNumero(b.getVrIR()) > 0) {
                lancamentos.add(getLancamentoValorIR(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO));
            }

            // Same transfer rule as the payment branch: typed values on the titulo, both transfer
            // accounts configured, and one entry per matching option row with a positive value.
            if (ToolMethods.isWithData(b.getTitulo().getTipoValoresTitulosTitulos()) && op.getPcCredRepasse() != null && op.getPcDebRepasse() != null) {
                for (TipoValoresTitulosTitulos tipoTitulo : b.getTitulo().getTipoValoresTitulosTitulos()) {
                    Boolean achou = true;
                    for (TipoValoresTitulosOpcoesCtbBaixaTit tipoBaixa : op.getTipoValoresTitulosOpcoesCtbBaixaTit()) {
                        if (isEquals(tipoTitulo.getTipoValoresTitulos(), tipoBaixa.getTipoValoresTitulos()) && tipoTitulo.getValor() > 0) {
                            lancamentos.add(getLancamentoRepasseRecebida(b, lote, op, EnumConstTipoTitulo.RECEBIMENTO, tipoTitulo.getValor()));
                            achou = true;
                        }
                    }
                    if (!achou) {
                    }
                }
            }

            // Same PIS/COFINS rule as the payment branch. The operation value it uses is itself
            // signed for a receipt, because getValorOperacao reads the group's direction.
            if (b.getTitulo().getTipoDoc() != null) {

                if (isEquals(b.getTitulo().getTipoDoc().getGerarLancamentoPisCofins(), EnumConstantsMentorSimNao.SIM.getValue())) {
                    /**
                     * Localiza a configuracao da baixa.
                     */
                    for (TipoDocOpcoesCtbBaixaTit i : op.getTipoDocOpcoesCtbBaixaTit()) {
                        if (isEquals(i.getTipoDoc(), b.getTitulo().getTipoDoc())) {
                            /**
                             * Lanca para PIS.
                             */
                            Double valorPis = (getValorOperacao(b) * (b.getTitulo().getTipoDoc().getAliquotaPis() / 100));
                            if (arrredondarNumero(valorPis) > 0) {
                                Lancamento lancamentoPis = getLancamentoPisCofins(b, lote, op, op.getPlanoContaPisCred(), op.getPlanoContaPisDeb(), op.getHistLancamentoPis(), EnumConstTipoTitulo.RECEBIMENTO, valorPis);
                                if (ToolMethods.isNotNull(lancamentoPis)) {
                                    lancamentos.add(lancamentoPis);
                                }
                            }
                            /**
                             * Lanca para cofins.
                             */
                            Double valorCofins = (getValorOperacao(b) * (b.getTitulo().getTipoDoc().getAliquotaCofins() / 100));
                            // A rate that yields an amount rounding to zero skips the COFINS entry
                            // without affecting the PIS entry.
                            if (arrredondarNumero(valorCofins) > 0) {
                                Lancamento lancamentoCofins = getLancamentoPisCofins(b, lote, op, op.getPlanoContaCofinsCred(), op.getPlanoContaCofinsDeb(), op.getHistLancamentoCofins(), EnumConstTipoTitulo.RECEBIMENTO, valorCofins);
                                if (ToolMethods.isNotNull(lancamentoCofins)) {
                                    lancamentos.add(lancamentoCofins);
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Builds the debit entry for notary expenses paid. It takes no direction and is called from
     * both branches of getOutrosLancamentos.
     */
    public Lancamento getLancamentoDespesaCartorioPaga(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        // The account override in ContasBaixa wins. Without it, the options default is read, so op
        // must be non-null whenever contasBaixa or its notary account is null.
        if (contasBaixa != null && contasBaixa.getPlanoContaCartorioPag() != null) {
            lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaCartorioPag());
        } else {
            lancamento.setPlanoContaDeb(op.getPlanoDespesaCartorioPag());
        }
        // Paid and received notary expenses share the same configured history, and only the
        // generated fallback type distinguishes them.
        if (op != null && op.getHistDespesaCartorio() != null) {
            HistoricoPadrao histPadrao = op.getHistDespesaCartorio();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESPESA_CARTORIO_PAGA, b));
        }
        // The value is the raw paid amount, not rounded here. The caller has already checked that
        // its rounded value is positive.
        lancamento.setValor(b.getVrDespesaCartorioPaga());
        // With no account on either side, validation V.ERP.0650.123 decides between throwing and
        // returning null. Every builder below follows this pattern with its own code.
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.123", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.123", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for the settlement's additional value: a debit on payments and a credit on
     * receipts. The same ContasBaixa override field serves both directions.
     */
    public Lancamento getLancamentoValorAdicional(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            // When the override is missing, the default comes from the options' paid or received
            // additional-value account, matching the direction.
            if (contasBaixa != null && contasBaixa.getPlanoContaValorAdd() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaValorAdd());
            } else {
                lancamento.setPlanoContaDeb(op.getPcVrAdicionalPago());
            }
            // Both directions use the same configured history, so the standard history text has to
            // fit payments and receipts alike.
            if (op != null && op.getHistValorAdicional() != null) {
                HistoricoPadrao histPadrao = op.getHistValorAdicional();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESC_EMB, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaValorAdd() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaValorAdd());
            } else {
                lancamento.setPlanoContaCred(op.getPcVrAdicionalRecebido());
            }
            if (op != null && op.getHistValorAdicional() != null) {
                HistoricoPadrao histPadrao = op.getHistValorAdicional();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESC_EMB, b));
            }
        }
        // The amount here is the baixa's valorAdicional, matching the main entry and the caller's test.
        lancamento.setValor(b.getValorAdicional());
        // Failure code V.ERP.0650.122. With validation off, null is returned to
        // getOutrosLancamentos.
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.122", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.122", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for the titulo's embedded discounts. It is a credit on payments and a debit
     * on receipts, the opposite of the embedded fine and interest, because these discounts were
     * added back to the principal value.
     */
    public Lancamento getLancamentoDescontosEmbutidos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            // One ContasBaixa override field serves both directions. The options defaults are
            // split into paid and received accounts.
            if (contasBaixa != null && contasBaixa.getPlanoContaDescontosEmb() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDescontosEmb());
            } else {
                lancamento.setPlanoContaCred(op.getPcDescEmbutidoPag());
            }
            if (op != null && op.getHistDevValorDescEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorDescEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESC_EMB, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaDescontosEmb() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDescontosEmb());
            } else {
                lancamento.setPlanoContaDeb(op.getPcDescEmbutidoRec());
            }
            if (op != null && op.getHistCredValorDescEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorDescEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESC_EMB, b));
            }
        }
        // The amount is read from the titulo, so it is the titulo's full embedded discount and not
        // a portion tied to this settlement.
        lancamento.setValor(b.getTitulo().getValorDescontosEmbutido());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.121", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.121", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for the titulo's embedded bank expense: a debit on payments and a credit on
     * receipts. Unlike the other split builders, the override comes from separate paid and
     * received fields of ContasBaixa.
     */
    public Lancamento getLancamentoDespesaBancEmb(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaDespBancPag() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDespBancPag());
            } else {
                lancamento.setPlanoContaDeb(op.getPcDespBanEmbutidoPag());
            }
            // Embedded and explicit bank expenses share the same configured histories, so their
            // entries read alike unless the accounts differ.
            if (op != null && op.getHistDevValorDespBancaria() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorDespBancaria();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESP_BANC, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaDespBancRec() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDespBancRec());
            } else {
                lancamento.setPlanoContaCred(op.getPcDespBanEmbutidoRec());
            }
            if (op != null && op.getHistCredValorDespBancaria() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorDespBancaria();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESP_BANC, b));
            }
        }
        // The value is the titulo's embedded bank expense, the same amount subtracted from the
        // principal in getLancamentoTitulo.
        lancamento.setValor(b.getTitulo().getValorDespesaBancariaEmbutida());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.120", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.120", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for embedded interest: a debit on payments and a credit on receipts. It
     * uses the embedded-interest override or the paid or received embedded-interest default.
     */
    public Lancamento getLancamentoJurosEmbutidos(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaJurosEmb() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaJurosEmb());
            } else {
                lancamento.setPlanoContaDeb(op.getPcJurosEmbutidoPag());
            }
            if (op != null && op.getHistDevValorJurosEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorJurosEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_JUROS_EMB, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaJurosEmb() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaJurosEmb());
            } else {
                lancamento.setPlanoContaCred(op.getPcJurosEmbutidoRec());
            }
            if (op != null && op.getHistCredValorJurosEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorJurosEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_JUROS_EMB, b));
            }
        }
        // The settlement's embedded interest is the amount removed from the principal entry, so
        // the two entries together restore the full settled value.
        lancamento.setValor(b.getVrJurosEmbutido());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.119", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.119", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the credit entry for notary expenses received. It takes no direction, so a received
     * notary expense is credited on payments and receipts alike.
     */
    public Lancamento getLancamentoDespesaCartorioRecebida(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaCartorioRec() != null) {
            lancamento.setPlanoContaCred(contasBaixa.getPlanoContaCartorioRec());
        } else {
            lancamento.setPlanoContaCred(op.getPlanoDespesaCartorioRec());
        }
        // It shares the notary history setting with the paid variant. The generated fallback is
        // always typed as a receipt.
        if (op != null && op.getHistDespesaCartorio() != null) {
            HistoricoPadrao histPadrao = op.getHistDespesaCartorio();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESPESA_CARTORIO_RECEBIDA, b));
        }
        lancamento.setValor(b.getVrDespesaCartorioRecebida());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.118", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.118", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds a transfer entry with both accounts taken from the options, not from ContasBaixa. The
     * caller only invokes it when both are set, so the null-account check here cannot trigger from
     * getOutrosLancamentos.
     */
    public Lancamento getLancamentoRepasseRecebida(BaixaTitulo b, LoteContabil lote, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagrec, Double valorTipoTitulo) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        lancamento.setPlanoContaCred(op.getPcCredRepasse());
        lancamento.setPlanoContaDeb(op.getPcDebRepasse());
        // The transfer history is always generated, because no configured standard history exists
        // for it.
        lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(pagrec, EnumConstHistoricoRecBaixaTitulo.HIST_REPASSE, b));
        // The amount is the typed value scaled to the share of the titulo settled now (see
        // getValorLancamentoRepasseRecebida).
        lancamento.setValor(getValorLancamentoRepasseRecebida(b, valorTipoTitulo));
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.117", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.117", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * A generic two-sided builder. The caller chooses the accounts, the history and the amount,
     * which lets the PIS and COFINS entries derived from the document rate share one method.
     */
    public Lancamento getLancamentoPisCofins(BaixaTitulo b, LoteContabil lote, OpcoesContabeisBaixaTitulos op, PlanoConta planoContaCred, PlanoConta planoContaDeb, HistoricoPadrao historicoPadrao, EnumConstTipoTitulo pagrec, Double valor) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        lancamento.setPlanoContaCred(planoContaCred);
        lancamento.setPlanoContaDeb(planoContaDeb);
        // The value is stored unrounded, as computed from the rate. Only the caller's positivity
        // check rounds it.
        lancamento.setValor(valor);
        // A null standard history falls back to generated text of type HIST_PIS_COFINS for the
        // given direction.
        if (historicoPadrao != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, historicoPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(pagrec, EnumConstHistoricoRecBaixaTitulo.HIST_PIS_COFINS, b));
        }
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.116", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.116", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the debit entry for monetary update paid. It has no direction parameter and is used
     * in both branches.
     */
    public Lancamento getLancamentoAtMonetariaPaga(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        // The fallback account is the options' second monetary-update account. The received
        // variant uses the first.
        if (contasBaixa != null && contasBaixa.getPlanoContaAtualMonPaga() != null) {
            lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaAtualMonPaga());
        } else {
            lancamento.setPlanoContaDeb(op.getPlanoContaAt2());
        }

        if (op != null && op.getHistDevValorAtMonetaria() != null) {
            HistoricoPadrao histPadrao = op.getHistDevValorAtMonetaria();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_AT_MONET, b));
        }
        // The value is the settlement's paid monetary update. In getValorOperacao this amount adds
        // to a payment's total and subtracts from a receipt's.
        lancamento.setValor(b.getVrAtualizacaoMonetariaPaga());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.115", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.115", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the fine entry: the fine account is debited on a payment and credited on a receipt.
     */
    public Lancamento getLancamentoMulta(BaixaTitulo baixa, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, baixa.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            // The ContasBaixa fine account overrides both directions. Without it, the options use
            // the second fine account for payments and the first for receipts.
            if (contasBaixa != null && contasBaixa.getPlanoContaMulta() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaMulta());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoContaMulta2());
            }
            // Payments use the debit-history setting and receipts the credit-history setting.
            // Either one may be absent independently.
            if (op != null && op.getHistDevValorMulta() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorMulta();
                lancamento.setHistorico(completarHistoricoPadrao(baixa, histPadrao));
            } else {
                lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_MULTA, baixa));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaMulta() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaMulta());
            } else {
                lancamento.setPlanoContaCred(op.getPlanoContaMulta1());
            }
            if (op != null && op.getHistCredValorMulta() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorMulta();
                lancamento.setHistorico(completarHistoricoPadrao(baixa, histPadrao));
            } else {
                lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_MULTA, baixa));
            }
        }
        // The settlement's explicit fine, distinct from the embedded fine posted by
        // getLancamentoMultaEmbutida.
        lancamento.setValor(baixa.getVrMulta());

        // Failure code V.ERP.0650.100.
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.100", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.100", new Object[]{baixa.getTitulo(), op});
            } else {
                return null;
            }
        }

        return lancamento;
    }

    /**
     * Builds the interest entry, debited on a payment and credited on a receipt, with the same
     * override-then-default account rule as the fine.
     */
    public Lancamento getLancamentoJuros(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaJuros() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaJuros());
            } else {
                // For payments the fallback is the second interest account. For receipts it is the
                // first.
                lancamento.setPlanoContaDeb(op.getPlanoContaJuros2());
            }
            if (op != null && op.getHistDevValorJuros() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorJuros();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_JUROS, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaJuros() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaJuros());
            } else {
                lancamento.setPlanoContaCred(op.getPlanoContaJuros1());
            }

            if (op != null && op.getHistCredValorJuros() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorJuros();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_JUROS, b));
            }

        }

        // The explicit interest amount. Embedded interest is posted separately.
        lancamento.setValor(b.getVrJuros());

        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.101", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.101", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the credit entry for monetary update received, independent of direction. Its fallback
     * is the options' first monetary-update account.
     */
    public Lancamento getLancamentoAtMonetariaRecebida(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaAtualMonRecebida() != null) {
            lancamento.setPlanoContaCred(contasBaixa.getPlanoContaAtualMonRecebida());
        } else {
            lancamento.setPlanoContaCred(op.getPlanoContaAt1());
        }

        if (op != null && op.getHistCredValorAtMonetaria() != null) {
            HistoricoPadrao histPadrao = op.getHistCredValorAtMonetaria();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_AT_MONET, b));
        }
        // Failure code V.ERP.0650.102 covers the case where neither the override nor the default
        // provides an account.
        lancamento.setValor(b.getVrAtualizacaoMonetariaRecebida());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.102", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.102", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the debit entry for bank expenses paid. Its fallback is the options' second
     * bank-expense account.
     */
    public Lancamento getLancamentoDespBancariaPag(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaDespBancPag() != null) {
            lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDespBancPag());
        } else {
            lancamento.setPlanoContaDeb(op.getPlanoContaDespBan2());
        }

        // It shares the debit bank-expense history with the embedded bank expense on payments.
        if (op != null && op.getHistDevValorDespBancaria() != null) {
            HistoricoPadrao histPadrao = op.getHistDevValorDespBancaria();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESP_BANC, b));
        }
        lancamento.setValor(b.getVrDespBancariaPaga());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.103", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.103", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the debit entry for IOF paid. The fallback account is the options' paid IOF account.
     */
    public Lancamento getLancamentoIofPag(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaIofPag() != null) {
            lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaIofPag());
        } else {
            lancamento.setPlanoContaDeb(op.getPcIOFPagos());
        }
        if (op != null && op.getHistDevValorIOF() != null) {
            HistoricoPadrao histPadrao = op.getHistDevValorIOF();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_IOF, b));
        }
        // Failure code V.ERP.0650.104.
        lancamento.setValor(b.getVrIofPago());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.104", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.104", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the credit entry for bank expenses received. Its fallback is the options' first
     * bank-expense account.
     */
    public Lancamento getLancamentoDespBancariaRec(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaDespBancRec() != null) {
            lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDespBancRec());
        } else {
            lancamento.setPlanoContaCred(op.getPlanoContaDespBan1());
        }

        if (op != null && op.getHistCredValorDespBancaria() != null) {
            HistoricoPadrao histPadrao = op.getHistCredValorDespBancaria();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESP_BANC, b));
        }
        // Received bank expense enters getValorOperacao with a minus sign on payments and a plus
        // sign on receipts.
        lancamento.setValor(b.getVrDespBancariaRecebida());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.105", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.105", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the debit entry for the card fee. getOutrosLancamentos calls it only from the receipt
     * branch, because the payment branch throws for a positive fee.
     */
    public Lancamento getLancamentoTaxaCartaoRec(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());

        // The override is the ContasBaixa card-fee account, and the options' credit-card account
        // is the fallback.
        if (contasBaixa != null && contasBaixa.getPlanoContaTaxaCartao() != null) {
            lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaTaxaCartao());
        } else {
            lancamento.setPlanoContaDeb(op.getPcCartaoCredito());
        }
        if (op != null && op.getHistTaxaCartao() != null) {
            HistoricoPadrao histPadrao = op.getHistTaxaCartao();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_TAXA_CARTAO, b));
        }
        // The fee's value is the same card-fee amount that getValorOperacao subtracts for both
        // directions.
        lancamento.setValor(b.getVrTaxaCartao());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.106", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.106", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the credit entry for IOF received. The fallback account is the options' received IOF
     * account.
     */
    public Lancamento getLancamentoIofRec(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (contasBaixa != null && contasBaixa.getPlanoContaIofRec() != null) {
            lancamento.setPlanoContaCred(contasBaixa.getPlanoContaIofRec());
        } else {
            lancamento.setPlanoContaCred(op.getPcIOFRecebidos());
        }

        if (op != null && op.getHistCredValorIOF() != null) {
            HistoricoPadrao histPadrao = op.getHistCredValorIOF();
            lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_IOF, b));
        }
        // Failure code V.ERP.0650.107.
        lancamento.setValor(b.getVrIofRecebido());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.107", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.107", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for the COFINS withheld on the settlement itself, as opposed to the
     * rate-derived COFINS. It is credited on payments and debited on receipts.
     */
    public Lancamento getLancamentoCofins(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaCofins() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaCofins());
            } else {
                // The default accounts use the options' second COFINS account for payments and the
                // first for receipts.
                lancamento.setPlanoContaCred(op.getPlanoConfins2());
            }
            if (op != null && op.getHistDevValorCofins() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorCofins();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COFINS, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaCofins() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaCofins());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoConfins1());
            }
            if (op != null && op.getHistCredValorCofins() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorCofins();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COFINS, b));
            }
        }
        // The settlement's COFINS amount, the same one subtracted in getValorOperacao.
        lancamento.setValor(b.getVrConfins());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.108", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.108", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the IR entry, credited on payments and debited on receipts. Both directions share a
     * single configured history.
     */
    public Lancamento getLancamentoValorIR(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaIR() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaIR());
            } else {
                lancamento.setPlanoContaCred(op.getPlanoContaIRPag());
            }
            // Because op is checked before reading the history, a null op still gets generated
            // history text. That only helps when the ContasBaixa override has already supplied the
            // account.
            if (op != null && op.getHistIR() != null) {
                HistoricoPadrao histPadrao = op.getHistIR();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_IR, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaIR() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaIR());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoContaIRRec());
            }
            if (op != null && op.getHistIR() != null) {
                HistoricoPadrao histPadrao = op.getHistIR();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_IR, b));
            }
        }
        // The caller reaches this point only after confirming that vrIR is non-null and positive.
        lancamento.setValor(b.getVrIR());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.109", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.109", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the entry for the PIS withheld on the settlement, credited on payments and debited on
     * receipts. The fallback is the second PIS account for payments and the first for receipts.
     */
    public Lancamento getLancamentoPis(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaPis() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaPis());
            } else {
                lancamento.setPlanoContaCred(op.getPlanoPis2());
            }
            if (op != null && op.getHistDevValorPis() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorPis();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_PIS, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaPis() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaPis());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoPis1());
            }
            if (op != null && op.getHistCredValorPis() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorPis();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_PIS, b));
            }
        }
        // Failure code V.ERP.0650.110.
        lancamento.setValor(b.getVrPis());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.110", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.110", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the social-contribution entry, credited on payments and debited on receipts. It
     * follows the same second-for-payment, first-for-receipt default rule.
     */
    public Lancamento getLancamentoContSocial(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaContrSoc() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaContrSoc());
            } else {
                lancamento.setPlanoContaCred(op.getPlanoContrSoc2());
            }
            if (op != null && op.getHistDevValorContrSocial() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorContrSocial();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_CONTR_SOCIAL, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaContrSoc() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaContrSoc());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoContrSoc1());
            }
            if (op != null && op.getHistCredValorContrSocial() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorContrSocial();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_CONTR_SOCIAL, b));
            }
        }
        // The settlement's social contribution, which also reduces the total in getValorOperacao.
        lancamento.setValor(b.getVrContribSocial());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.111", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.111", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the discount entry: a credit on payments because a discount lowers what is paid, and
     * a debit on receipts.
     */
    public Lancamento getLancamentoDesconto(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaDesc() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaDesc());
            } else {
                // The fallback is the second discount account for payments and the first for
                // receipts.
                lancamento.setPlanoContaCred(op.getPlanoContaDesc2());
            }
            if (op != null && op.getHistDevValorDesconto() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorDesconto();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESCONTO, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaDesc() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaDesc());
            } else {
                lancamento.setPlanoContaDeb(op.getPlanoContaDesc1());
            }
            if (op != null && op.getHistCredValorDesconto() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorDesconto();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_DESCONTO, b));
            }
        }
        // The explicit discount. Embedded discounts from the titulo are posted by
        // getLancamentoDescontosEmbutidos.
        lancamento.setValor(b.getVrDesconto());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.112", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.112", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the abatement entry, credited on payments and debited on receipts. The fallbacks are
     * the options' paid and received abatement accounts.
     */
    public Lancamento getLancamentoAbatimento(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaAbatimento() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaAbatimento());
            } else {
                lancamento.setPlanoContaCred(op.getPcAbatimentosPagos());
            }
            if (op != null && op.getHistDevValorAbatimento() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorAbatimento();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_ABATIMENTO, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaAbatimento() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaAbatimento());
            } else {
                lancamento.setPlanoContaDeb(op.getPcAbatimentosRecebidos());
            }
            if (op != null && op.getHistCredValorAbatimento() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorAbatimento();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_ABATIMENTO, b));
            }
        }
        // Failure code V.ERP.0650.113.
        lancamento.setValor(b.getVrAbatimento());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.113", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.113", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * Builds the embedded-fine entry, debited on payments and credited on receipts. It uses the
     * embedded-fine override or the paid or received embedded-fine default.
     */
    public Lancamento getLancamentoMultaEmbutida(BaixaTitulo b, LoteContabil lote, ContasBaixa contasBaixa, OpcoesContabeisBaixaTitulos op, EnumConstTipoTitulo pagRec) throws ExceptionInvalidState {
        Lancamento lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
        if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
            if (contasBaixa != null && contasBaixa.getPlanoContaMultaEmb() != null) {
                lancamento.setPlanoContaDeb(contasBaixa.getPlanoContaMultaEmb());
            } else {
                lancamento.setPlanoContaDeb(op.getPcMultaEmbutidaPag());
            }
            if (op != null && op.getHistDevValorMultaEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistDevValorMultaEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_MULTA_EMB, b));
            }
        } else {
            if (contasBaixa != null && contasBaixa.getPlanoContaMultaEmb() != null) {
                lancamento.setPlanoContaCred(contasBaixa.getPlanoContaMultaEmb());
            } else {
                lancamento.setPlanoContaCred(op.getPcMultaEmbutidaRec());
            }
            if (op != null && op.getHistCredValorMultaEmb() != null) {
                HistoricoPadrao histPadrao = op.getHistCredValorMultaEmb();
                lancamento.setHistorico(completarHistoricoPadrao(b, histPadrao));
            } else {
                lancamento.setHistorico(getCompHistoricoLancBaixaTitulos().criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_MULTA_EMB, b));
            }
        }
        // The embedded fine subtracted from the principal in getLancamentoTitulo, so the two
        // entries together account for the whole settled value.
        lancamento.setValor(b.getVrMultaEmbutido());
        if (lancamento.getPlanoContaCred() == null && lancamento.getPlanoContaDeb() == null) {
            if (getValidCheck().isCheckItem("V.ERP.0650.114", EnumValidacaoTipo.VALIDAR)) {
                throw new ExceptionInvalidState("V.ERP.0650.114", new Object[]{b.getTitulo(), op});
            } else {
                return null;
            }
        }
        return lancamento;
    }

    /**
     * O valor rateado pelo movimento do tipo titulo, gera o valor de
     * contabilizacao do mesmo.
     *
     * @param b
     * @param valorTipoTitulo
     * @return
     */
    private Double getValorLancamentoRepasseRecebida(BaixaTitulo b, Double valorTipoTitulo) {
        // The settled value is multiplied by the typed value and divided by the titulo's total,
        // then rounded to 2 decimals. For example, a settlement of 500 on a titulo of 1000 with a
        // typed value of 200 gives 100.00.
        return ToolFormatter.arrredondarNumero((b.getValor() * valorTipoTitulo) / b.getTitulo().getValor(), 2);
    }

    /**
     * Exposes the per-instance ValidCheck that every builder consults before throwing on a missing
     * account.
     */
    public ValidCheck getValidCheck() {
        return validCheck;
    }

    public CompHistoricoLancBaixaTitulos getCompHistoricoLancBaixaTitulos() {
        return compHistoricoLancBaixaTitulos;
    }

    /**
     * Replaces the history component after construction. Every history produced afterwards,
     * whether completed or generated, comes from the new instance.
     */
    public void setCompHistoricoLancBaixaTitulos(CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos) {
        this.compHistoricoLancBaixaTitulos = compHistoricoLancBaixaTitulos;
    }

    public ServiceOpcoesContabeisBaixaTitulosImpl getServiceOpcoesContabeisBaixaTitulos() {
        return serviceOpcoesContabeisBaixaTitulos;
    }

    /**
     * Replaces the options service. Only later calls to getOpcoesContabeisBaixaTitulos see the new
     * lookup.
     */
    public void setServiceOpcoesContabeisBaixaTitulos(ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos) {
        this.serviceOpcoesContabeisBaixaTitulos = serviceOpcoesContabeisBaixaTitulos;
    }

}
