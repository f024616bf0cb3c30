/*
 * Turns two kinds of input into bank movements (MovimentoBancario) with their contra-entries
 * (ContraPartMovimentoBancario). The first input is the unreconciled statement lines of a bank
 * reconciliation; the second is the title settlements (BaixaTitulo) gathered in a
 * GrupoDeBaixaFormas. For a reconciliation, criarMovimentoFinanceiro walks each day, builds one
 * movement per unreconciled statement line from a launch model, and marks both sides reconciled.
 * For settlements, gerarMovimentosBancarios picks grouped or per-title generation; both paths go
 * through gerarMovimentoConta, which sets dates, sign and history and hands the contra-entries to
 * the payment or receipt builder. Results are written back into the objects passed in, and
 * third-party-cheque groups can also get a change (troco) reversal movement.
 */
package com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstFormaPagamentoBaixaTitulo;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Cheque;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.ConciliacaoBancaria;
import com.fenrevio.basementor.model.vo.ConciliacaoBancariaDia;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.ItemConciliacaoExtrato;
import com.fenrevio.basementor.model.vo.ItemConciliacaoMovimento;
import com.fenrevio.basementor.model.vo.ItemModeloLancBancario;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.ModeloLancBancario;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Spring component that inherits the predicates and helpers it uses throughout (isNull,
 * isWithData, isAffimative, isEquals, arredondaNumero) from BaseMethods, so their behaviour
 * decides every branch below.
 */
@Component
public class SCompGerarMovimentoFinanceiro extends BaseMethods {


    /**
     * Read only in the reconciliation path, to fetch the company's accounting options and copy
     * their result center onto each generated movement.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    /**
     * Builds the managerial accounting entry that each model-based contra-part carries; it is only
     * used by the per-statement-line overload of criarMovimentoFinanceiro.
     */
    @Autowired
    private HelperLancamentoCtbGerencial helperLancamentoCtbGerencial;

    /**
     * Consulted only by getDataVencimentoDiasNaoUteis, to push a compensation date past a holiday
     * of the given company.
     */
    @Autowired
    private ServiceFeriadoImpl serviceFeriado;


    /**
     * Gera os movimentos financeiros a partir dos itens de extrato ainda nao conciliados e os adiciona aos
     * itens de conciliacao de movimento de cada dia.
     *
     * @param conciliacao      Objeto de conciliação do movimento
     * @param modeloLancFin Modelo de lançamento para ser usado.
     */
    public void criarMovimentoFinanceiro(ConciliacaoBancaria conciliacao, ModeloLancBancario modeloLancFin) throws ExceptionInvalidData {
        // Days are processed in list order, and only days whose statement-line list passes
        // isWithData are touched. The back-reference on the day must be set before the inner call,
        // because that overload reads the company through cc.getConciliacaoBancaria().
        for (ConciliacaoBancariaDia cc : conciliacao.getConciliacaoBancariaDia()) {
            if (isWithData(cc.getItemConciliacaoExtrato())) {
                cc.setConciliacaoBancaria(conciliacao);
                for (ItemConciliacaoExtrato cce : cc.getItemConciliacaoExtrato()) {
                    // Lines already marked as reconciled are skipped, and the inner call marks
                    // each line it handles, so a second run over the same reconciliation does not
                    // create a duplicate movement for the same line.
                    if (!isAffimative(cce.getConciliado())) {
                        ItemConciliacaoMovimento itemConcMov = criarMovimentoFinanceiro(cc, cce, modeloLancFin);
                        // Appends to the day's existing movement-item list, which must already
                        // exist. If a later line throws ExceptionInvalidData, the items added
                        // before it stay in place and their lines stay marked reconciled.
                        cc.getItemConciliacaoMovimento().add(itemConcMov);
                    }
                }
            }
        }
    }

    /**
     * Cria um itemConciliacaoMovimento a patir do extrato.
     */
    public ItemConciliacaoMovimento criarMovimentoFinanceiro(ConciliacaoBancariaDia cc, ItemConciliacaoExtrato cce, ModeloLancBancario modeloLancFin) throws ExceptionInvalidData {
        // The movement mirrors the statement line: same debit/credit flag, same value, and the
        // line's date is used as both launch and compensation date. It is flagged as a
        // reconciliation movement and bound to the day's value account and the chosen model.
        MovimentoBancario mov = new MovimentoBancario();
        mov.setEmpresa(cc.getConciliacaoBancaria().getEmpresa());
        mov.setMovimentoConciliacao(EnumConstantsMentorSimNao.SIM.getValue());
        mov.setDebCred(cce.getDebCred());
        mov.setValor(cce.getValor());
        mov.setDataCadastro(new Date());
        mov.setDataLancamento(cce.getDataMovimento());
        mov.setDataCompensacao(cce.getDataMovimento());
        mov.setContaValor(cc.getContaValores());
        mov.setModeloLancamentoBancario(modeloLancFin);
        mov.setHistorico(cce.getDescricao());
        mov.setNaoContabilizarMov(modeloLancFin.getNaoContabilizarMov());
        // The result center comes from the reconciliation company's accounting options, which
        // sharedData looks up again on every call.
        mov.setCentroResultadoContFin(sharedData.getOpcoesContabeisEmp(cc.getConciliacaoBancaria().getEmpresa()).getCentroResultadoContFin());
        // Empties any contra-part list the new movement already holds, so the list contains only
        // the entries built from the model items below. The add a few lines later relies on the
        // getter returning a usable list.
        if (isWithData(mov.getContraPartMovimentoBancario())) {
            mov.getContraPartMovimentoBancario().clear();
        }
        // A model without items is rejected before anything is built. The exception leaves the
        // statement line unmarked and adds nothing to the day.
        if (!isWithData(modeloLancFin.getItemModeloLancBancario())) {
            throw new ExceptionInvalidData("E.ERP.1671.002");
        }
        for (ItemModeloLancBancario item : modeloLancFin.getItemModeloLancBancario()) {
            // Every model item needs an accounting plan account, a managerial plan account and a
            // standard history. The first incomplete item aborts the whole call, so no partial
            // movement reaches the day.
            if (isNull(item.getPlanoConta()) || isNull(item.getPlanoContaGerencial()) || isNull(item.getHistoricoPadrao())) {
                throw new ExceptionInvalidData("E.ERP.1671.003");
            }
            ContraPartMovimentoBancario cp = new ContraPartMovimentoBancario();
            cp.setMovimentoBancario(mov);
            cp.setDebCred(item.getDebCred());
            cp.setBuscaTitulos(item.getBuscarTitulo());
            cp.setHistorico(item.getHistoricoPadrao().getDescricao());
            cp.setHistoricoPadrao(item.getHistoricoPadrao());
            cp.setPlanoConta(item.getPlanoConta());
            cp.setPlanoContaGerencial(item.getPlanoContaGerencial());
            cp.setContraPartidaGeradaModeloLancamentoBancario(item.getContraPartida());
            // Each contra-part takes the full movement value rather than a share of it. A model
            // with two items applied to a 150.00 statement line yields two contra-parts of 150.00
            // each.
            cp.setValor(mov.getValor());
            // The managerial entry reuses the movement's launch and compensation dates and
            // company, plus the contra-part's debit/credit flag, managerial account and value. It
            // is typed as realized and as competence/settlement, with a fixed message text as its
            // description.
            LancamentoCtbGerencial lancamento = helperLancamentoCtbGerencial.newLancamentoCtbGerencial(null, mov.getDataLancamento(),
                    mov.getDataCompensacao(), cp.getDebCred(), mov.getEmpresa(), EnumConstantsMentorSimNao.NAO.getValue(),
                    MessagesBaseMentor.getMsg("M.ERP.1671.001"), cp.getPlanoContaGerencial(), EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(),
                    EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO.getValue(), null, cp.getValor(), null);
            cp.setLancamentoCtbGerencial(lancamento);
            mov.getContraPartMovimentoBancario().add(cp);

        }

        // The reconciliation item is dated by the movement's compensation date, which here equals
        // the statement line's date.
        ItemConciliacaoMovimento itemConcMov = new ItemConciliacaoMovimento();
        itemConcMov.setMovimentoBancario(mov);
        itemConcMov.setDataMovimento(mov.getDataCompensacao());
        itemConcMov.setConciliacaoBancariaDia(cc);

        // Both sides are marked SIM together. The mark on the statement line is what the outer
        // loop's filter reads on later runs.
        itemConcMov.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());
        cce.setConciliado(EnumConstantsMentorSimNao.SIM.getValue());

        return itemConcMov;
    }

    /**
     * Leaves the group untouched, including its current movement list, when there is no value
     * account and the payment form is CONTA_VALOR or CHEQUE. Any other form continues even without
     * a value account. An affirmative grouping flag produces one movement for the whole group;
     * otherwise one movement is produced per settlement.
     */
    public void gerarMovimentosBancarios(GrupoDeBaixaFormas grupo, Empresa empresaLogada) {
        if (
                (isNull(grupo.getContaValor()))
                        &&
                        (TMethods.isEqualsNumber(grupo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CONTA_VALOR.getValue())
                        || TMethods.isEqualsNumber(grupo.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue()))
        ) {
            return;
        }
        if (isAffimative(grupo.getAgrupamento())) {
            gerarMovimentoAgrupado(grupo, empresaLogada);
        } else {
            gerarMovimentoNaoAgrupado(grupo, empresaLogada);
        }
    }

    /**
     * Rebuilds the group's movement list with one movement per settlement and, for third-party
     * cheques, an optional change reversal.
     */
    public void gerarMovimentoNaoAgrupado(GrupoDeBaixaFormas grupoFormas, Empresa empresaLogada) {

        // The group's existing list is reused and cleared, so a repeated run replaces the old
        // movements instead of appending to them. A null list is replaced by a new one, which is
        // attached to the group at the end.
        List<MovimentoBancario> ret = grupoFormas.getMovimentoBancario();

        if (isNull(ret)) {
            ret = new ArrayList<MovimentoBancario>();
        } else {
            ret.clear();
        }

        Double valorTotal = 0.00;
        Double valorCheques = 0.00;

        for (BaixaTitulo baixa : grupoFormas.getBaixaTitulo()) {
            // The total includes every settlement, even the discounted ones skipped just below, so
            // the change calculation for third-party cheques still counts them.
            valorTotal += baixa.getTotalOperacao();

            // Titles whose billing wallet has situation type DESCONTADA get no movement. When a
            // wallet is present, its situation must be non-null.
            if (
                    !isNull(baixa.getTitulo().getCarteiraCobranca())
                            &&
                            isEquals(baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(),
                                    EnumConstSituacaoCobranca.DESCONTADA.getEnumId())
            ) {
                continue;
            }

            // Each movement's value is the settlement's total operation. The title identifier
            // becomes the label used in the history and contra-parts, or an empty string when the
            // identifier is null.
            MovimentoBancario mov = gerarMovimentoConta(grupoFormas, baixa.getTotalOperacao(), baixa.getValor(), baixa.getCheque(),
                    baixa, baixa.getVrJuros(), baixa.getVrDesconto(), baixa.getVrAtualizacaoMonetariaRecebida(),
                    baixa.getVrAtualizacaoMonetariaPaga(), baixa.getVrDespBancariaPaga(), baixa.getVrDespBancariaRecebida(),
                    baixa.getVrMulta(), baixa.getVrPis(), baixa.getVrConfins(), baixa.getVrContribSocial(),
                    (baixa.getTitulo().getIdentificador() != null) ? (baixa.getTitulo().getIdentificador().toString()) : ("")
                    , baixa.getVrAbatimento(), baixa.getVrIofPago(), baixa.getVrIofRecebido(), empresaLogada,
                    baixa.getVrDespesaCartorioPaga(), baixa.getVrDespesaCartorioRecebida(), baixa.getVrIR(),
                    baixa.getVrTaxaCartao());

            // Back-reference from movement to group, set here as well as inside
            // gerarMovimentoConta's callers' list, so the movement points to its group once it is
            // stored.
            mov.setGrupoDeBaixaFormas(grupoFormas);

            ret.add(mov);

        }

        // Received and paid third-party cheques are both counted, whatever the group's direction,
        // and each list sum is rounded to 2 decimals before it is added.
        valorCheques += arredondaNumero((getValorCheques(grupoFormas.getChequeTerceirosRec())), 2);
        valorCheques += arredondaNumero((getValorCheques(grupoFormas.getChequeTerceirosPag())), 2);

        valorTotal = arredondaNumero(valorTotal, 2);

        // The absolute difference is the change amount. For example, a total of 1000.00 against
        // 1200.00 in cheques gives 200.00, and 1200.00 against 1000.00 also gives 200.00. A
        // difference of 0.00 leads criarMovimentoEstorno to return null.
        Double valorEst = Math.abs(valorTotal - valorCheques);

        // Only the CHEQUE_TERCEIROS form produces a reversal; for every other form the difference
        // computed above goes unused.
        if (TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())) {
            MovimentoBancario estorno = criarMovimentoEstorno(grupoFormas, valorEst, empresaLogada);
            if (isNotNull(estorno)) {
                estorno.setGrupoDeBaixaFormas(grupoFormas);
                ret.add(estorno);
            }
        }

        // Reassigning the list matters only when it was newly created above; a reused list was
        // already the group's own.
        grupoFormas.setMovimentoBancario(ret);
    }

    /**
     * Soma os valores das baixas do grupo e gera um unico movimento de debito ou credito sobre a conta bancaria,
     * com as contra partidas de cada baixa (juros, atualizacao, despesa bancaria, desconto etc.).
     */
    public void gerarMovimentoAgrupado(GrupoDeBaixaFormas grupoFormas, Empresa empresaLogada) {

        // The accumulators are primitive doubles, so each settlement getter added into them must
        // return a non-null value or unboxing throws.
        double valor = 0;
        double valorJuros = 0;
        double valorMulta = 0;
        double valorDesconto = 0;
        double valorAtMonetariaPaga = 0;
        double valorAtMonetariaRecebida = 0;

        double valorDespBancariaPaga = 0;
        double valorDespBancariaRec = 0;
        double valorIofPago = 0;
        double valorIofRecebido = 0;
        double valorAbatimento = 0;

        double valorPis = 0;
        double valorConfins = 0;
        double valorContribSocial = 0;

        double valorTotalOperacao = 0;

        double valorCartorioPag = 0;
        double valorCartorioRec = 0;

        double valorIr = 0;
        double valorTaxaCartao = 0;

        String numTitulos = "";
        // b is never assigned in this method, so gerarMovimentoConta always receives a null
        // settlement here. As a result the history gets no person name, and getDataCompensacao
        // falls back to the first settlement of the group.
        BaixaTitulo b = null;

        for (BaixaTitulo baixa : grupoFormas.getBaixaTitulo()) {
            // Null entries and titles in a DESCONTADA wallet are left out of every sum, including
            // the list of title identifiers.
            if (
                    isNotNull(baixa)
                            &&
                            (
                                    isNull(baixa.getTitulo().getCarteiraCobranca())
                                            ||
                                            !isEquals(baixa.getTitulo().getCarteiraCobranca().getSituacaoCobranca().getTipoCobranca(), EnumConstSituacaoCobranca.DESCONTADA.getEnumId()))
            ) {

                valor += baixa.getValor();
                valorAtMonetariaRecebida += baixa.getVrAtualizacaoMonetariaRecebida();
                valorAtMonetariaPaga += baixa.getVrAtualizacaoMonetariaPaga();
                valorJuros += baixa.getVrJuros();
                valorMulta += baixa.getVrMulta();
                valorDesconto += baixa.getVrDesconto();

                valorDespBancariaPaga += baixa.getVrDespBancariaPaga();
                valorDespBancariaRec += baixa.getVrDespBancariaRecebida();

                valorAbatimento += baixa.getVrAbatimento();
                valorIofPago += baixa.getVrIofPago();
                valorIofRecebido += baixa.getVrIofRecebido();

                valorPis += baixa.getVrPis();
                valorConfins += baixa.getVrConfins();
                valorContribSocial += baixa.getVrContribSocial();

                valorTotalOperacao += baixa.getTotalOperacao();
                valorCartorioPag += baixa.getVrDespesaCartorioPaga();
                valorCartorioRec += baixa.getVrDespesaCartorioRecebida();

                valorIr += baixa.getVrIR();
                valorTaxaCartao += baixa.getVrTaxaCartao();

                // Collects the identifiers as "id, " pairs. For example, titles 10 and 12 give
                // "10, 12, ", and the trim below turns that into "10, 12".
                numTitulos += baixa.getTitulo().getIdentificador() + ", ";
            }

        }

        // Continues only when isWithData accepts the summed principal. Otherwise the group's
        // movement list is left exactly as it was, which includes the case where every title was
        // filtered out.
        if(isWithData(valor)){
            if (isStrWithData(numTitulos) && numTitulos.length() > 2) {
                numTitulos = numTitulos.substring(0, numTitulos.length() - 2);
            }

            Cheque ch = null;
            // For the CHEQUE form, the cheque of the first settlement stands for the whole group.
            if (TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue()) && isNotNull(grupoFormas.getBaixaTitulo()) && isWithData(grupoFormas.getBaixaTitulo())) {
                ch = grupoFormas.getBaixaTitulo().get(0).getCheque();
            }

            MovimentoBancario estorno = null;

            // The single movement carries the summed total operation. Its contra-parts depend on
            // grupoFormas.getAgrupamento(): when that flag is affirmative, as it is when reached
            // through gerarMovimentosBancarios, gerarContraPartidas builds them per settlement
            // over every settlement of the group.
            MovimentoBancario movimentoBancario = gerarMovimentoConta(grupoFormas, valorTotalOperacao, valor, ch, b, valorJuros, valorDesconto,
                    valorAtMonetariaRecebida, valorAtMonetariaPaga, valorDespBancariaPaga, valorDespBancariaRec, valorMulta,
                    valorPis, valorConfins, valorContribSocial, numTitulos, valorAbatimento, valorIofPago, valorIofRecebido,
                    empresaLogada, valorCartorioPag, valorCartorioRec, valorIr, valorTaxaCartao);

            // For third-party cheques, the net value is rebuilt from the summed components with
            // direction-dependent signs and compared with the cheque total, which gives the change
            // to reverse.
            if (TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())) {

                Double valorCheques = arredondaNumero(getValorCheques(grupoFormas.getChequeTerceirosPag()), 2);
                valorCheques += arredondaNumero(getValorCheques(grupoFormas.getChequeTerceirosRec()), 2);

                Double valorTotal;

                // Payment: components the company pays are added and those it receives are
                // subtracted. For example, 1000.00 principal plus 5.00 paid bank expense minus
                // 2.00 received IOF gives 1003.00.
                if (TMethods.isEqualsNumber(grupoFormas.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
                    valorTotal = valor
                            + valorCartorioPag -
                            valorCartorioRec +
                            valorJuros
                            - valorDesconto
                            - valorAbatimento
                            + valorAtMonetariaPaga
                            - valorAtMonetariaRecebida
                            + valorDespBancariaPaga
                            + valorIofPago
                            - valorDespBancariaRec
                            - valorIofRecebido
                            + valorMulta
                            - valorPis
                            - valorConfins
                            - valorContribSocial;
                } else {
                    // Receipt: the signs of the paid/received pairs are flipped. Interest and fine
                    // still add, while discount, rebate and the three taxes still subtract. For
                    // example, 1000.00 plus 10.00 monetary update received minus 5.00 paid bank
                    // expense gives 1005.00.
                    valorTotal = valor
                            - valorCartorioPag +
                            valorCartorioRec +
                            valorJuros
                            - valorDesconto
                            - valorAbatimento
                            - valorAtMonetariaPaga
                            + valorAtMonetariaRecebida
                            - valorDespBancariaPaga
                            - valorIofPago
                            + valorDespBancariaRec
                            + valorIofRecebido
                            + valorMulta
                            - valorPis
                            - valorConfins
                            - valorContribSocial;
                }

                valorTotal = arredondaNumero(valorTotal, 2);
                // Continuing the payment example: 1003.00 against 1100.00 in cheques gives a
                // reversal of 97.00. The main movement's value is then overwritten with the
                // 1100.00 cheque total, replacing the total operation set by gerarMovimentoConta.
                Double valorEst = Math.abs(valorTotal - valorCheques);
                estorno = criarMovimentoEstorno(grupoFormas, valorEst, empresaLogada);
                movimentoBancario.setValor(valorCheques);
            }

            // Same reuse-and-clear rule as the per-title path. The main movement goes first and
            // the reversal, when present, second.
            List<MovimentoBancario> mov = grupoFormas.getMovimentoBancario();

            if (isNull(mov)) {
                mov = new ArrayList<MovimentoBancario>();
            } else {
                mov.clear();
            }

            movimentoBancario.setGrupoDeBaixaFormas(grupoFormas);

            mov.add(movimentoBancario);

            if (isNotNull(estorno)) {
                estorno.setGrupoDeBaixaFormas(grupoFormas);
                mov.add(estorno);
            }

            grupoFormas.setMovimentoBancario(mov);
        }
    }

    /**
     * Returns 0.00 when the list fails isWithData, which covers null; otherwise it returns the
     * plain sum of the cheque values, without rounding.
     */
    public Double getValorCheques(List<ChequeTerceiros> cheques) {
        if (!isWithData(cheques)) {
            return 0.00;
        }
        return cheques.stream().mapToDouble(ChequeTerceiros::getValor).sum();
    }

    /**
     * Builds the change reversal on the group's change value account, or returns null for a value
     * of zero or less. Both callers check for that null before storing the result.
     */
    public MovimentoBancario criarMovimentoEstorno(GrupoDeBaixaFormas grupo, Double valor, Empresa empresaLogada) {

        if (valor <= 0.00) {
            return null;
        }

        MovimentoBancario movimento = new MovimentoBancario();

        // The launch date is built by ToolDate.toTimestamp from the group's liquidation date and
        // the current time, while the compensation date is simply now.
        movimento.setDataLancamento(ToolDate.toTimestamp(grupo.getGrupoDeBaixa().getDataLiquidacao(), new Date()));
        movimento.setContaValor(grupo.getContaValorTroco());
        movimento.setDataCompensacao(new Date());

        // The reversal runs against the group's direction: a payment group gets a receipt movement
        // and vice versa. The history text is identical in both branches. No contra-parts are
        // attached.
        if (TMethods.isEqualsNumber(grupo.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            movimento.setDebCred(EnumConstTipoTitulo.RECEBIMENTO.getValue());
            movimento.setHistorico("Vr. estornado(troco) nesta data via baixa titulos.");
        } else {
            movimento.setDebCred(EnumConstTipoTitulo.PAGAMENTO.getValue());
            movimento.setHistorico("Vr. estornado(troco) nesta data via baixa titulos.");
        }

        movimento.setDataCadastro(new Date());
        movimento.setEmpresa(empresaLogada);
        movimento.setDataAtualizacao(grupo.getGrupoDeBaixa().getDataAtualizacao());
        movimento.setValor(valor);
        movimento.setGrupoDeBaixaFormas(grupo);

        return movimento;
    }

    /**
     * Builds one settlement movement on the group's value account. The sign and the history prefix
     * come from the group's payment/receipt type, and the contra-parts come either per settlement
     * or from the values passed in.
     */
    public MovimentoBancario gerarMovimentoConta(GrupoDeBaixaFormas grupoFormas, Double totalOperacao, Double valor, Cheque cheque, BaixaTitulo baixa,
                                                 Double valorJuros, Double valorDesconto, Double valorAtMonetariaRecebida, Double valorAtMonetariaPaga,
                                                 Double valorDespBancariaPaga, Double valorDespBancariaRec, Double valorMulta, Double valorPis,
                                                 Double valorConfins, Double valorContribSocial, String historicoContraPartidas,
                                                 Double valorAbatimento, Double valorIofPago, Double valorIofRecebido, Empresa empresaLogada,
                                                 Double valorDespesaCartorioPaga, Double valorDespesaCartorioRec, Double valorIr, Double valorTaxaCartao){

        MovimentoBancario movimento = new MovimentoBancario();
        // Movements from settlements are always flagged to be accounted, unlike reconciliation
        // movements, which copy this flag from their model.
        movimento.setNaoContabilizarMov(EnumConstantsMentorSimNao.NAO.getValue());

        movimento.setDataLancamento(ToolDate.toTimestamp(grupoFormas.getGrupoDeBaixa().getDataLiquidacao(), new Date()));
        movimento.setContaValor(grupoFormas.getContaValor());

        // Cheque and third-party-cheque forms get no compensation date here; every other form gets
        // one from getDataCompensacao.
        if (!TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue())
                && !TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())) {
            movimento.setDataCompensacao(getDataCompensacao(grupoFormas, baixa));
        }

        if (TMethods.isEqualsNumber(grupoFormas.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue())) {
            movimento.setDebCred(EnumConstTipoTitulo.PAGAMENTO.getValue());
            // The person name is appended only when a settlement is given, which in practice means
            // the per-title path.
            if (baixa != null) {
                movimento.setHistorico("Baixa Titulos(Debito): " + historicoContraPartidas + " " + baixa.getTitulo().getPessoa().getNome());
            } else {
                movimento.setHistorico("Baixa Titulos(Debito): " + historicoContraPartidas);
            }
            // An affirmative grouping flag rebuilds the contra-parts from every settlement of the
            // group, ignoring the component values passed in. Otherwise one set of contra-parts is
            // built from those values.
            if (isAffimative(grupoFormas.getAgrupamento())) {
                List contraPartidas = gerarContraPartidas(grupoFormas, EnumConstTipoTitulo.PAGAMENTO.getValue(), empresaLogada);
                movimento.setContraPartMovimentoBancario(contraPartidas);
            } else {
                movimento.setContraPartMovimentoBancario(gerarContraPartidaInstituicaoPagNaoAgrup(grupoFormas.getGrupoDeBaixa(), valor, valorJuros, valorDesconto,
                        valorAtMonetariaRecebida, valorAtMonetariaPaga, valorDespBancariaPaga,
                        valorDespBancariaRec, valorMulta, valorPis, valorConfins, valorContribSocial,
                        grupoFormas.getContaValor(), historicoContraPartidas, baixa, valorAbatimento, valorIofPago, valorIofRecebido,
                        valorDespesaCartorioPaga, valorDespesaCartorioRec, valorIr));
            }

        } else {

            // Receipt branch: the same structure as the payment branch, except that the receipt
            // builder also takes the card fee.
            movimento.setDebCred(EnumConstTipoTitulo.RECEBIMENTO.getValue());
            if (isNotNull(baixa)) {
                movimento.setHistorico("Baixa Titulos(Credito): " + historicoContraPartidas + " " + baixa.getTitulo().getPessoa().getNome());
            } else {
                movimento.setHistorico("Baixa Titulos(Credito): " + historicoContraPartidas);
            }

            if (isAffimative(grupoFormas.getAgrupamento())) {
                List contraPartidas = gerarContraPartidas(grupoFormas, EnumConstTipoTitulo.RECEBIMENTO.getValue(), empresaLogada);
                movimento.setContraPartMovimentoBancario(contraPartidas);
            } else {
                movimento.setContraPartMovimentoBancario(gerarContraPartidaInstituicaoRecNaoAgrup(grupoFormas.getGrupoDeBaixa(), valor, valorJuros, valorDesconto,
                        valorAtMonetariaRecebida, valorAtMonetariaPaga, valorDespBancariaPaga,
                        valorDespBancariaRec, valorMulta, valorPis, valorConfins, valorContribSocial,
                        grupoFormas.getContaValor(), historicoContraPartidas, baixa, valorAbatimento, valorIofPago, valorIofRecebido,
                        valorDespesaCartorioPaga, valorDespesaCartorioRec, valorIr, valorTaxaCartao));
            }

        }

        movimento.setDataCadastro(new Date());
        movimento.setEmpresa(empresaLogada);
        // The movement value is the total operation, even though the contra-parts are built from
        // the individual components.
        movimento.setValor(totalOperacao);

        // Each contra-part gets its back-reference to the movement. Both builders return a new
        // list, and the receipt builder returns an empty one when there is no account.
        movimento.getContraPartMovimentoBancario().forEach(i -> i.setMovimentoBancario(movimento));

        movimento.setCheque(cheque);

        // For own cheques, the cheque number and payee are appended to the history when a cheque
        // is present.
        if (TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE.getValue())) {
            if (isNotNull(cheque)) {
                movimento.setHistorico(movimento.getHistorico() + " Ch. próprio nr:" + cheque.getNumero() + " para " + cheque.getFavorecido());
            }
        }

        // For third-party cheques, the paid list is used for payments and the received list
        // otherwise. Each cheque appends "number, agency, bank;" to the history, and the label is
        // added even when no cheques are listed.
        if (TMethods.isEqualsNumber(grupoFormas.getFormaPagamento(), EnumConstFormaPagamentoBaixaTitulo.CHEQUE_TERCEIROS.getValue())) {
            String hist = "";
            List cheques = (isEquals(grupoFormas.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.PAGAMENTO.getValue()))
                    ?
                    grupoFormas.getChequeTerceirosPag()
                    :
                    grupoFormas.getChequeTerceirosRec();
            if (cheques != null) {
                for (Object o : cheques) {
                    ChequeTerceiros ch = (ChequeTerceiros) o;
                    hist += ch.getNumero() + ", " + ch.getAgencia() + ", " + ch.getBanco() + ";";
                }
            }
            movimento.setHistorico(movimento.getHistorico() + " Cheque terceiros:" + hist);
        }

        // Cuts the history to its first 500 characters once all the suffixes have been appended.
        if (movimento.getHistorico().length() >= 500) {
            movimento.setHistorico(movimento.getHistorico().substring(0, 500));
        }

        return movimento;
    }

    /**
     * Concatenates the contra-parts of every settlement in the group, using each title's
     * identifier text as the label. Unlike the grouped sums, no DESCONTADA filter is applied here.
     */
    public List gerarContraPartidas(GrupoDeBaixaFormas grupoFormas, Short pagRec,
                                    Empresa empresaLogada) {
        List contraPartidas = new ArrayList();
        if (TMethods.isEqualsNumber(pagRec, EnumConstTipoTitulo.PAGAMENTO.getValue())) {

            for (BaixaTitulo b : grupoFormas.getBaixaTitulo()) {

                List contras = gerarContraPartidaInstituicaoPagNaoAgrup(grupoFormas.getGrupoDeBaixa(), b.getValor(), b.getVrJuros(), b.getVrDesconto(),
                        b.getVrAtualizacaoMonetariaRecebida(), b.getVrAtualizacaoMonetariaPaga(), b.getVrDespBancariaPaga(),
                        b.getVrDespBancariaRecebida(), b.getVrMulta(), b.getVrPis(),
                        b.getVrConfins(), b.getVrContribSocial(), grupoFormas.getContaValor(),
                        b.getTitulo().getIdentificador().toString(), b, b.getVrAbatimento(), b.getVrIofPago(), b.getVrIofRecebido(), b.getVrDespesaCartorioPaga(),
                        b.getVrDespesaCartorioRecebida(), b.getVrIR());
                // Lists that fail isWithData are skipped, so a settlement with nothing to post
                // adds no entries.
                if (isWithData(contras)) {
                    contraPartidas.addAll(contras);
                }
            }


        } else {

            for (BaixaTitulo b : grupoFormas.getBaixaTitulo()) {

                List contras = gerarContraPartidaInstituicaoRecNaoAgrup(grupoFormas.getGrupoDeBaixa(), b.getValor(), b.getVrJuros(), b.getVrDesconto(),
                        b.getVrAtualizacaoMonetariaRecebida(), b.getVrAtualizacaoMonetariaPaga(), b.getVrDespBancariaPaga(),
                        b.getVrDespBancariaRecebida(), b.getVrMulta(), b.getVrPis(),
                        b.getVrConfins(), b.getVrContribSocial(), grupoFormas.getContaValor(),
                        b.getTitulo().getIdentificador().toString(), b, b.getVrAbatimento(), b.getVrIofPago(), b.getVrIofRecebido(), b.getVrDespesaCartorioPaga(),
                        b.getVrDespesaCartorioRecebida(), b.getVrIR(), b.getVrTaxaCartao());
                if (isWithData(contras)) {
                    contraPartidas.addAll(contras);
                }
            }

        }
        return contraPartidas;
    }

    /**
     * Moves a date off day codes 7 and 1 as returned by ToolDate.diaDaSemana. Code 7 advances one
     * day and is then treated as code 1, and code 1 advances one more day, so code 7 moves the
     * date by two days and code 1 by one. The holiday check runs once, on the shifted date; if
     * that date is a holiday, the date advances one day and the same weekday shift is applied
     * again.
     */
    private Date getDataVencimentoDiasNaoUteis(Date dataConpensacao, Empresa empresa) {
        Date data = dataConpensacao;
        Integer diaSemana = ToolDate.diaDaSemana(dataConpensacao);
        if (diaSemana.equals(7)) {
            data = ToolDate.nextDays(data, 1);
            diaSemana = 1;
        }
        if (diaSemana.equals(1)) {
            data = ToolDate.nextDays(data, 1);
        }
        if (serviceFeriado.isFeriado(data, empresa)) {
            data = ToolDate.nextDays(data, 1);
            diaSemana = ToolDate.diaDaSemana(data);
            if (diaSemana.equals(7)) {
                data = ToolDate.nextDays(data, 1);
                diaSemana = 1;
            }
            if (diaSemana.equals(1)) {
                data = ToolDate.nextDays(data, 1);
            }
        }
        return data;
    }

    /**
     * Builds the payment contra-parts: first the value account's plan account with the principal,
     * then one entry per component whose value is greater than zero. Zero and negative components
     * produce nothing. Whenever any component is positive, baixa and its account set must be
     * non-null.
     */
    public List<ContraPartMovimentoBancario> gerarContraPartidaInstituicaoPagNaoAgrup(
            GrupoDeBaixa grupo, Double valor, Double valorJuros,
            Double valorDesconto, Double valorAtMonetariaRecebida,
            Double valorAtMonetariaPaga, Double valorDespBancariaPaga,
            Double valorDespBancariaRec, Double valorMulta, Double valorPis,
            Double ValorConfins, Double ValorContribSocial, ContaValores conta
            , String numTitulos, BaixaTitulo baixa, Double valorAbatimento, Double valorIofPago,
            Double valorIofRecebido, Double valorDespesaCartorioPag, Double valorDespesaCartorioRec, Double valorIr) {

        List<ContraPartMovimentoBancario> listaContraPartida = new ArrayList();

        // The principal entry posts to the value account's own plan account, while every component
        // entry takes its plan account from the settlement's account set.
        ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();

        //Gera a contra partida da conta corrente para pagamentos;
        contraPartida.setPlanoConta(conta.getPlanoConta());
        contraPartida.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
        contraPartida.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
        contraPartida.setValor(valor);
        contraPartida.setHistorico("Valor. Pago Titulo " + numTitulos);

        // Every history string in this builder is cut to its first 500 characters.
        if (contraPartida.getHistorico().length() > 500) {
            contraPartida.setHistorico(contraPartida.getHistorico().substring(0, 500));
        }

        listaContraPartida.add(contraPartida);

        //gerar contra partida juros
        if (valorJuros > 0) {

            ContraPartMovimentoBancario contraPartidaJuros = new ContraPartMovimentoBancario();

            contraPartidaJuros.setPlanoConta(baixa.getContasBaixa().getPlanoContaJuros());
            contraPartidaJuros.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaJuros.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaJuros.setValor(valorJuros);
            contraPartidaJuros.setHistorico("Juros sobre Titulos " + numTitulos);

            if (contraPartidaJuros.getHistorico().length() > 500) {
                contraPartidaJuros.setHistorico(contraPartidaJuros.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaJuros);
        }

        //gerar contra partida desconto
        if (valorDesconto > 0) {

            ContraPartMovimentoBancario contraPartidaDesconto = new ContraPartMovimentoBancario();

            contraPartidaDesconto.setPlanoConta(baixa.getContasBaixa().getPlanoContaDesc());
            // Discount and rebate take the CREDITO flag of the bank-movement enum, while interest
            // and most taxes use the NAO value of the yes/no enum.
            contraPartidaDesconto.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            contraPartidaDesconto.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaDesconto.setValor(valorDesconto);
            contraPartidaDesconto.setHistorico("Desconto sobre Titulos " + numTitulos);

            if (contraPartidaDesconto.getHistorico().length() > 500) {
                contraPartidaDesconto.setHistorico(contraPartidaDesconto.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDesconto);

        }

        //gerar contra partida abatimento
        if (valorAbatimento > 0) {

            ContraPartMovimentoBancario contraPartidaAbatimento = new ContraPartMovimentoBancario();

            contraPartidaAbatimento.setPlanoConta(baixa.getContasBaixa().getPlanoContaAbatimento());
            contraPartidaAbatimento.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            contraPartidaAbatimento.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAbatimento.setValor(valorAbatimento);
            contraPartidaAbatimento.setHistorico("Abatimento sobre Titulos " + numTitulos);

            if (contraPartidaAbatimento.getHistorico().length() > 500) {
                contraPartidaAbatimento.setHistorico(contraPartidaAbatimento.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAbatimento);

        }


        //gerar contra partida Atualizacao Monetaria Recebida
        if (valorAtMonetariaRecebida > 0) {

            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();

            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonRecebida());
            contraPartidaAtualizacao.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setValor(valorAtMonetariaRecebida);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Rec. sobre Titulos " + numTitulos);

            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        //gerar contra partida Atualizacao Monetaria Paga
        if (valorAtMonetariaPaga > 0) {

            ContraPartMovimentoBancario contraPartidaAtualizacao = new ContraPartMovimentoBancario();

            contraPartidaAtualizacao.setPlanoConta(baixa.getContasBaixa().getPlanoContaAtualMonPaga());
            contraPartidaAtualizacao.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaAtualizacao.setValor(valorAtMonetariaPaga);
            contraPartidaAtualizacao.setHistorico("At. Monetaria Pag. sobre Titulos " + numTitulos);

            if (contraPartidaAtualizacao.getHistorico().length() > 500) {
                contraPartidaAtualizacao.setHistorico(contraPartidaAtualizacao.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaAtualizacao);
        }

        //gerar contra partida despeza bancaria paga
        if (valorDespBancariaPaga > 0) {

            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();

            // When the settlement's group came from a CNAB return, the paid bank expense posts to
            // the CNAB-specific account; otherwise it posts to the regular bank-expense account.
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {

                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabPag());

            } else {

                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancPag());

            }

            // Paid bank expense and paid IOF are flagged DEBITO; received bank expense and
            // received IOF are flagged CREDITO.
            contraPartidaDespesa.setDebCred(EnumConstMovimentoBancario.DEBITO.getValue());
            contraPartidaDespesa.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaDespesa.setValor(valorDespBancariaPaga);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + numTitulos);

            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }

            listaContraPartida.add(contraPartidaDespesa);
        }

        //gerar contra partida despeza bancaria recebida
        if (valorDespBancariaRec > 0) {

            ContraPartMovimentoBancario contraPartidaDespesa = new ContraPartMovimentoBancario();

            // Same CNAB switch as for the paid bank expense, applied to the received one.
            if (baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab() != null) {

                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancCnabRec());

            } else {

                contraPartidaDespesa.setPlanoConta(baixa.getContasBaixa().getPlanoContaDespBancRec());
            }

            contraPartidaDespesa.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            contraPartidaDespesa.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaDespesa.setValor(valorDespBancariaRec);
            contraPartidaDespesa.setHistorico("Desp. Bancaria sobre Titulos " + numTitulos);

            if (contraPartidaDespesa.getHistorico().length() > 500) {
                contraPartidaDespesa.setHistorico(contraPartidaDespesa.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaDespesa);
        }

        //gerar contra partida IOF pagamento
        if (valorIofPago > 0) {

            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();

            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofPag());
            contraPartidaIof.setDebCred(EnumConstMovimentoBancario.DEBITO.getValue());
            contraPartidaIof.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaIof.setValor(valorIofPago);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + numTitulos);

            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }

        //gerar contra partida IOF recebimento
        if (valorIofRecebido > 0) {

            ContraPartMovimentoBancario contraPartidaIof = new ContraPartMovimentoBancario();

            contraPartidaIof.setPlanoConta(baixa.getContasBaixa().getPlanoContaIofRec());
            contraPartidaIof.setDebCred(EnumConstMovimentoBancario.CREDITO.getValue());
            contraPartidaIof.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaIof.setValor(valorIofRecebido);
            contraPartidaIof.setHistorico("IOF sobre Titulos " + numTitulos);

            if (contraPartidaIof.getHistorico().length() > 500) {
                contraPartidaIof.setHistorico(contraPartidaIof.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaIof);
        }


        //gerar contra partida multa
        if (valorMulta > 0) {

            ContraPartMovimentoBancario contraPartidaMulta = new ContraPartMovimentoBancario();

            contraPartidaMulta.setPlanoConta(baixa.getContasBaixa().getPlanoContaMulta());
            contraPartidaMulta.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaMulta.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaMulta.setValor(valorMulta);
            contraPartidaMulta.setHistorico("Multa sobre Titulos " + numTitulos);

            if (contraPartidaMulta.getHistorico().length() > 500) {
                contraPartidaMulta.setHistorico(contraPartidaMulta.getHistorico().substring(0, 500));
            }

            listaContraPartida.add(contraPartidaMulta);
        }

        //gerar contra partida PIS
        if (valorPis > 0) {

            ContraPartMovimentoBancario contraPartidaPis = new ContraPartMovimentoBancario();

            contraPartidaPis.setPlanoConta(baixa.getContasBaixa().getPlanoContaPis());
            contraPartidaPis.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaPis.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaPis.setValor(valorPis);
            contraPartidaPis.setHistorico("Pis sobre Titulos " + numTitulos);

            if (contraPartidaPis.getHistorico().length() > 500) {
                contraPartidaPis.setHistorico(contraPartidaPis.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaPis);

        }

        //gerar contra partida Cofins
        if (ValorConfins > 0) {

            ContraPartMovimentoBancario contraPartidaConfins = new ContraPartMovimentoBancario();

            contraPartidaConfins.setPlanoConta(baixa.getContasBaixa().getPlanoContaCofins());
            contraPartidaConfins.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaConfins.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaConfins.setValor(ValorConfins);
            contraPartidaConfins.setHistorico("Cofins sobre Titulos " + numTitulos);

            if (contraPartidaConfins.getHistorico().length() > 500) {
                contraPartidaConfins.setHistorico(contraPartidaConfins.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaConfins);

        }

        //gerar contra partida ContribSocial
        if (ValorContribSocial > 0) {

            ContraPartMovimentoBancario contraPartidaContribSocial = new ContraPartMovimentoBancario();

            contraPartidaContribSocial.setPlanoConta(baixa.getContasBaixa().getPlanoContaContrSoc());
            contraPartidaContribSocial.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaContribSocial.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaContribSocial.setValor(ValorContribSocial);
            contraPartidaContribSocial.setHistorico("Cont. Social sobre Titulos " + numTitulos);

            if (contraPartidaContribSocial.getHistorico().length() > 500) {
                contraPartidaContribSocial.setHistorico(contraPartidaContribSocial.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaContribSocial);

        }

        //gerar contra partida vr. despesa cartorio pago
        if (valorDespesaCartorioPag > 0) {

            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();

            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioPag());
            contraPartidaCartorio.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setValor(valorDespesaCartorioPag);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Pag. sobre Titulos " + numTitulos);

            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        //gerar contra partida vr. despesa cartorio recebida
        if (valorDespesaCartorioRec > 0) {

            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();

            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaCartorioRec());
            contraPartidaCartorio.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setValor(valorDespesaCartorioRec);
            contraPartidaCartorio.setHistorico("Despesa Cartorio Rec. sobre Titulos " + numTitulos);

            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        //gerar contra partida vr. IR
        if (valorIr > 0) {

            // The income-tax entry reuses the variable name of the notary entries but posts to the
            // IR account.
            ContraPartMovimentoBancario contraPartidaCartorio = new ContraPartMovimentoBancario();

            contraPartidaCartorio.setPlanoConta(baixa.getContasBaixa().getPlanoContaIR());
            contraPartidaCartorio.setDebCred(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setBuscaTitulos(EnumConstantsMentorSimNao.NAO.getValue());
            contraPartidaCartorio.setValor(valorIr);
            contraPartidaCartorio.setHistorico("Valor IR sobre Titulos " + numTitulos);

            if (contraPartidaCartorio.getHistorico().length() > 500) {
                contraPartidaCartorio.setHistorico(contraPartidaCartorio.getHistorico().substring(0, 500));
            }
            listaContraPartida.add(contraPartidaCartorio);
        }

        return listaContraPartida;
    }

    /**
     * Builds the receipt contra-parts in a fixed order: principal, interest, discount, rebate,
     * monetary updates, bank expense, card fee, IOF, fine, taxes, notary and IR. A component is
     * added only when isWithData accepts it, rather than only when it is greater than zero.
     */
    public List<ContraPartMovimentoBancario> gerarContraPartidaInstituicaoRecNaoAgrup(
            GrupoDeBaixa grupo, Double valor,
            Double valorJuros, Double valorDesconto,
            Double valorAtMonetariaRecebida,
            Double valorAtMonetariaPaga,
            Double valorDespBancariaPaga,
            Double valorDespBancariaRec,
            Double valorMulta,
            Double valorPis,
            Double valorCofins,
            Double valorContribSocial,
            ContaValores conta,
            String historico,
            BaixaTitulo baixa,
            Double valorAbatimento, Double valorIofPago,
            Double valorIofRecebido, Double valorDespesaCartorioPaga, Double valorDespesaCartorioRec, Double valorIr, Double valorTaxaCartao) {

        List<ContraPartMovimentoBancario> listaContraPartida = new ArrayList();

        // Without a value account no contra-parts are built, and the movement ends up with an
        // empty list.
        if (isNull(conta)) {
            return listaContraPartida;
        }

        // The principal entry is flagged SIM, like most components. Discount, rebate, both bank
        // expenses and the card fee are the ones flagged NAO.
        listaContraPartida.add(novaContraPartida(conta.getPlanoConta(), EnumConstantsMentorSimNao.SIM, EnumConstantsMentorSimNao.NAO, valor, "Valor recebido sobre Titulos " + historico));

        if (isWithData(valorJuros)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaJuros(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorJuros,
                    "Juros sobre Titulos " + historico)
            );
        }

        if (isWithData(valorDesconto)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaDesc(),
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorSimNao.NAO,
                    valorDesconto,
                    "Desconto sobre Titulos " + historico)
            );
        }

        if (isWithData(valorAbatimento)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaAbatimento(),
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorSimNao.NAO,
                    valorAbatimento,
                    "Abatimento sobre Titulos " + historico)
            );
        }

        if (isWithData(valorAtMonetariaRecebida)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaAtualMonRecebida(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorAtMonetariaRecebida,
                    "At. Monetaria Rec. sobre Titulos " + historico)
            );
        }

        if (isWithData(valorAtMonetariaPaga)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaAtualMonPaga(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorAtMonetariaPaga,
                    "At. Monetaria Pag. sobre Titulos " + historico)
            );
        }

        if (isWithData(valorDespBancariaPaga)) {
            PlanoConta planoConta;
            if (isNotNull(baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab())) {
                planoConta = baixa.getContasBaixa().getPlanoContaDespBancCnabPag();
            } else {
                planoConta = baixa.getContasBaixa().getPlanoContaDespBancPag();
            }
            listaContraPartida.add(novaContraPartida(
                    planoConta,
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorSimNao.NAO,
                    valorDespBancariaPaga,
                    "Desp. Bancaria sobre Titulos " + historico)
            );
        }

        // The card fee exists only on the receipt side; the payment builder has no parameter for
        // it.
        if (isWithData(valorTaxaCartao)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaTaxaCartao(),
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorSimNao.NAO,
                    valorTaxaCartao,
                    "Taxa Cartao sobre Titulos " + historico)
            );
        }

        if (isWithData(valorDespBancariaRec)) {
            PlanoConta planoConta;
            // Same CNAB-return switch as in the payment builder, choosing between the CNAB and the
            // regular received bank-expense accounts.
            if (isNotNull(baixa.getGrupoDeBaixaFormas().getGrupoDeBaixa().getRetornoCnab())) {
                planoConta = baixa.getContasBaixa().getPlanoContaDespBancCnabRec();
            } else {
                planoConta = baixa.getContasBaixa().getPlanoContaDespBancRec();
            }

            listaContraPartida.add(novaContraPartida(
                    planoConta,
                    EnumConstantsMentorSimNao.NAO,
                    EnumConstantsMentorSimNao.NAO,
                    valorDespBancariaRec,
                    "Desp. Bancaria sobre Titulos " + historico)
            );
        }

        if (isWithData(valorIofPago)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaIofPag(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorIofPago,
                    "IOF sobre Titulos " + historico)
            );
        }

        if (isWithData(valorIofRecebido)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaIofRec(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorIofRecebido,
                    "IOF sobre Titulos " + historico)
            );
        }

        if (isWithData(valorMulta)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaMulta(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorMulta,
                    "Multa sobre Titulos " + historico)
            );
        }

        if (isWithData(valorPis)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaPis(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorPis,
                    "Pis sobre Titulos " + historico)
            );
        }

        if (isWithData(valorCofins)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaCofins(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorCofins,
                    "Cofins sobre Titulos " + historico)
            );
        }

        if (isWithData(valorContribSocial)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaContrSoc(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorContribSocial,
                    "Cont. Social sobre Titulos " + historico)
            );
        }

        if (isWithData(valorDespesaCartorioPaga)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaCartorioPag(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorDespesaCartorioPaga,
                    "Despesa Cartorio Pag. sobre Titulos " + historico)
            );
        }

        if (isWithData(valorDespesaCartorioRec)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaCartorioRec(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorDespesaCartorioRec,
                    "Despesa Cartorio Rec. sobre Titulos " + historico)
            );
        }

        if (isWithData(valorIr)) {
            listaContraPartida.add(novaContraPartida(
                    baixa.getContasBaixa().getPlanoContaIR(),
                    EnumConstantsMentorSimNao.SIM,
                    EnumConstantsMentorSimNao.NAO,
                    valorIr,
                    "Valor IR sobre Titulos " + historico)
            );
        }


        return listaContraPartida;
    }

    /**
     * Every entry built here has its own flags and history, and the history is passed through
     * getHistoricoValido.
     */
    private ContraPartMovimentoBancario novaContraPartida(PlanoConta planoConta,
                                                          EnumConstantsMentorSimNao debCred,
                                                          EnumConstantsMentorSimNao buscaTitulos,
                                                          Double valor,
                                                          String historico){

        ContraPartMovimentoBancario contraPartida = new ContraPartMovimentoBancario();
        contraPartida.setPlanoConta(planoConta);
        contraPartida.setDebCred(debCred.getValue());
        contraPartida.setBuscaTitulos(buscaTitulos.getValue());
        contraPartida.setValor(valor);
        contraPartida.setHistorico(historico);
        // The history is re-read and normalised so that the 500-character cap applies to every
        // entry.
        contraPartida.setHistorico(getHistoricoValido(contraPartida.getHistorico()));
        return contraPartida;
    }

    /**
     * Null or empty histories are returned unchanged, and longer ones are cut to their first 500
     * characters.
     */
    private String getHistoricoValido(String historico){
        if (isStrWithData(historico) && historico.length() > 500) {
            return historico.substring(0, 500);
        }
        return historico;
    }

    /**
     * A compensation date entered on the group always wins. Receipts add the billing wallet's
     * compensation days to the liquidation date; payments use the liquidation date as it is.
     * Either result may then be moved off non-working days.
     */
    private Date getDataCompensacao(GrupoDeBaixaFormas grupoFormas, BaixaTitulo baixa){
        if (grupoFormas.getGrupoDeBaixa().getDataCompensacaoInf() != null){
            return grupoFormas.getGrupoDeBaixa().getDataCompensacaoInf();
        }

        Date data = grupoFormas.getGrupoDeBaixa().getDataLiquidacao();
        if (TMethods.isEqualsNumber(grupoFormas.getGrupoDeBaixa().getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            CarteiraCobranca cart;
            if (isNotNull(baixa)) {
                cart = baixa.getTitulo().getCarteiraCobranca();
            } else {
                // Without a settlement, the wallet of the group's first title is used, so the
                // group needs at least one settlement and that title must have a wallet.
                cart = grupoFormas.getBaixaTitulo().get(0).getTitulo().getCarteiraCobranca();
            }
            // For example, a liquidation date plus a wallet setting of 2 compensation days gives a
            // date two days later. The non-working-day shift then follows the wallet's value
            // account flag and uses the wallet's company.
            data = ToolDate.nextDays(data, cart.getDiasCompensacao().shortValue());
            if (isAffimative(cart.getContaValor().getExcluirDiasNaoUteis())) {
                data = getDataVencimentoDiasNaoUteis(data, cart.getEmpresa());
            }
        } else {
            // For payments, the shift follows the group's own value account flag and uses the
            // group's company.
            if (isAffimative(grupoFormas.getContaValor().getExcluirDiasNaoUteis())) {
                data = getDataVencimentoDiasNaoUteis(grupoFormas.getGrupoDeBaixa().getDataLiquidacao(),
                        grupoFormas.getGrupoDeBaixa().getEmpresa());
            }
        }

        return data;
    }

}
