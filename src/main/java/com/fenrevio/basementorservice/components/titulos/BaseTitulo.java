/*
 * Splits a document total into installment titles (Titulo) and fills each one with dates, value,
 * accounts and financial rates, then offers helpers that attach sales representatives and
 * managerial accounting entries to a title. There are two ways to split. One reads a list of day
 * offsets parsed from the condition string. The other uses a fixed installment count and interval
 * taken from the payment condition. Both paths build every installment through the newTitulo
 * overload chain, which ends in the overload that receives a Titulo instance. Both then run a
 * final pass that applies interest, discount and fine percentages to receivable titles, keyed by
 * payment method. Helpers and the holiday service come from the Context and Spring application
 * context lookups, so those must be initialised before any of this runs.
 */
package com.fenrevio.basementorservice.components.titulos;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.OpcoesFinanceirasTaxas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Representante;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementor.model.vo.TituloRepresentante;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.EnumExcepTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.impl.condicoespagamento.HelperCondicoesPagamento;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.titulo.HelperTitulos;
import com.fenrevio.basementorservice.service.impl.feriado.ServiceFeriadoImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class BaseTitulo<E> {

    /**
     * Builds one title per entry of the day-offset list parsed from strCond. Each offset is added
     * to the same base dataVencimento, so offsets are not cumulative. The condition and the
     * account are checked before the value, so a zero or negative total still throws when either
     * is invalid. If both pass, it returns an empty list. valorTotalNota must not be null.
     */
    protected List<Titulo> getTitulosMutanteInternal(
            CondicoesPagamento cd,
            Pessoa p,
            Double valorTotalNota,
            PlanoConta pc_fps,
            Double perc_Comissao,
            String strCond,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataVencimento,
            String obs,
            Date dtEmissao,
            Date dtEntradaSaida,
            Date dtCadastro,
            Date dtCompetencia,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            MeioPagamento meioPagamento,
            ClassificacaoClientes classificacaoPessoa
    ) throws ExceptionTitulo {
        List<Integer> parc = Context.get(HelperCondicoesPagamento.class).getParcelas(strCond);
        if (parc.isEmpty()) {
            // The message argument joins the condition name and the person name, so cd and p must
            // both be non-null here.
            throw new ExceptionTitulo(EnumExcepTitulo.CONDICAO_PAG_INVALIDA, new Object[]{(cd.getNome() + " - " + p.getNome())});
        }
        if (pc_fps == null) {
            throw new ExceptionTitulo(EnumExcepTitulo.PLANO_CONTA_CONTABIL_NAO_INF, new Object[]{p});
        }
        if (valorTotalNota <= 0.00) {
            return new ArrayList<>();
        }
        List<Titulo> ret = new ArrayList<>();
        // The even share is rounded to 2 decimals, and the last installment absorbs the remainder.
        // Example: 100.00 over 3 offsets gives 33.33 and 33.33, then 100.00 - 66.66 = 33.34 for
        // the last.
        Double valorTitulo = valorTotalNota / parc.size();
        Double valorAux = 0.0;
        valorTitulo = arrredondarNumero(valorTitulo, 2);
        valorTotalNota = arrredondarNumero(valorTotalNota, 2);
        // Every installment except the last adds its share to valorAux. The last one is computed
        // as the rounded total minus that running sum.
        for (short i = 1; i <= parc.size(); i++) {
            Date dataTitulo = ToolDate.nextDays(dataVencimento, parc.get(i - 1));
            if (i == parc.size()) {
                valorTitulo = valorTotalNota - valorAux;
            } else if (i == 1) {
                valorAux += valorTitulo;
            } else {
                valorAux += valorTitulo;
            }
            // The weekend and holiday shift runs only when the condition's flag equals 1. A null
            // flag leaves the date unchanged.
            if (cd.getExcluirDiasNaoUteis() != null && cd.getExcluirDiasNaoUteis() == 1) {
                dataTitulo = this.getDataVencimentoDiasNaoUteis(dataTitulo, empresa);
            }
            // The computed due date is passed both as the due date and as the entry/exit date.
            // Percentages, additional value and discount start at zero, and
            // setarPercJurosMultaDesconto fills them afterwards.
            Titulo t = newTitulo(
                    p, pc_fps, tipoPessoa, pagRec,
                    prov, dataTitulo, obs, dtEmissao, dataTitulo,
                    dtCadastro, dtCompetencia, empresa,
                    opcoes, i, parc.size(),
                    valorTitulo, 0.0, 0.0,
                    0.0, 0.0, 0.0,
                    0.0, meioPagamento, cd, classificacaoPessoa);
            ret.add(t);
        }
        // This pass runs after all titles exist. It overwrites the interest, discount and fine
        // percentages of receivable titles with values from opcoes or from its per-payment-method
        // rates.
        setarPercJurosMultaDesconto(ret, opcoes);
        return ret;
    }

    protected Double arrredondarNumero(Double numero, int casasDec) {
        return ToolFormatter.arrredondarNumero(numero, casasDec);
    }

    /**
     * Fixed-count variant. The installment count and day interval come from the payment condition,
     * and the due date moves cumulatively from one installment to the next. A null account throws.
     * A zero total, or a null condition, yields an empty list. Negative totals are still split,
     * unlike the offset-based variant.
     */
    protected List<Titulo> getTitulosNaoMutanteInternal(
            CondicoesPagamento cd,
            Pessoa p,
            Double valorTotalNota,
            PlanoConta pc_fps,
            Double perc_Comissao,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataTitulo,
            String obs,
            Date dtEmissao,
            Date dtEntradaSaida,
            Date dtCadastro,
            Date dtCompetencia,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            MeioPagamento meioPagamento,
            ClassificacaoClientes classificacaoPessoa
    ) throws ExceptionTitulo {
        List<Titulo> ret = new ArrayList<>();
        if (pc_fps == null) {
            throw new ExceptionTitulo(EnumExcepTitulo.PLANO_CONTA_CONTABIL_NAO_INF, new Object[]{p});
        }
        if (valorTotalNota != 0.00) {
            if (cd == null) {
                return new ArrayList<>();
            }
            // With a count of 0, the Double division gives Infinity rather than an exception. The
            // loop then never runs and the result is an empty list.
            int numParc = cd.getNumeroParcelas();
            Double valorTitulo = valorTotalNota / numParc;
            Double valorAux = 0.0;
            valorTitulo = arrredondarNumero(valorTitulo, 2);
            valorTotalNota = arrredondarNumero(valorTotalNota, 2);
            for (short i = 1; i <= numParc; i++) {
                // dataTitulo is reassigned on each pass, so dates accumulate. Example with an
                // interval of 30 and base day D: when getEntrada() is 1, the dates are D, D+30,
                // D+60. Otherwise they are D+30, D+60, D+90.
                if (cd.getEntrada() != 1 || i != 1) {
                    dataTitulo = ToolDate.nextDays(dataTitulo, cd.getNumeroDiasVencimento());
                }
                if (i == numParc) {
                    valorTitulo = valorTotalNota - valorAux;
                } else if (i == 1) {
                    valorAux += valorTitulo;
                } else {
                    valorAux += valorTitulo;
                }
                // The shifted date also becomes the base for the next installment. A weekend or
                // holiday shift therefore carries into every later due date.
                if (cd.getExcluirDiasNaoUteis() != null && cd.getExcluirDiasNaoUteis() == 1) {
                    dataTitulo = this.getDataVencimentoDiasNaoUteis(dataTitulo, empresa);
                }
                Titulo t = newTitulo(
                        p, pc_fps, tipoPessoa, pagRec,
                        prov, dataTitulo, obs, dtEmissao, dataTitulo,
                        dtCadastro, dtCompetencia, empresa,
                        opcoes, i, numParc,
                        valorTitulo, 0.0, 0.0,
                        0.0, 0.0, 0.0,
                        0.0, meioPagamento, cd, classificacaoPessoa);
                ret.add(t);
            }
        }
        // A zero total skips the loop, and this call then just walks an empty list.
        setarPercJurosMultaDesconto(ret, opcoes);
        return ret;
    }

    /**
     * Returns the plain sum of the title values, with no rounding. A null list counts as 0.0.
     */
    protected Double getValorTotalTitulos(List<Titulo> titulos) {
        if (titulos == null) {
            return 0.0;
        }
        Double valorTotal = 0.0;
        for (Titulo t : titulos) {
            valorTotal += t.getValor();
        }
        return valorTotal;
    }

    /**
     * Extrai o numero do titulo que vem entre dois '@' na mensagem de erro do banco.
     */
    protected String getNrTituloBaixadoFromBDError(String msg) {
        // Example: for the text "falha @12345@ baixado" the result is "12345". When fewer than two
        // '@' are found, the result is "". msg must be non-null.
        int init = msg.indexOf("@");
        if (init > -1) {
            String aux = msg.substring(init + 1);
            int end = aux.indexOf("@");
            if (end > -1) {
                return aux.substring(0, end);
            }
        }
        return "";
    }

    /**
     * Convenience overload that supplies a fresh Titulo and passes every value through to the full
     * overload unchanged.
     */
    protected Titulo newTitulo(
            Pessoa p,
            PlanoConta pc_fps,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataVencimento,
            String observacao,
            Date dtEmissao, Date dtNotaEntSai,
            Date dtCad,
            Date dealDate,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            short parcela,
            int numParc,
            double valorTitulo,
            double percMulta,
            double percMultaEmbutida,
            double percJuros,
            double percJurosEmbutido,
            double vrAdicional,
            double vrDesconto,
            MeioPagamento meioPagamento,
            CondicoesPagamento cp, ClassificacaoClientes classificacaoPessoa) {
        Titulo t = new Titulo();
        return newTitulo(t, p, pc_fps, tipoPessoa, pagRec, prov, dataVencimento, observacao, dtEmissao, dtNotaEntSai, dtCad, dealDate, empresa, opcoes, parcela, numParc, valorTitulo, percMulta, percMultaEmbutida, percJuros, percJurosEmbutido, vrAdicional, vrDesconto, meioPagamento, cp, classificacaoPessoa);
    }

    protected Titulo newTitulo(
            Pessoa p,
            PlanoConta pc_fps,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataVencimento,
            String observacao,
            Date dataEmissao,
            Date dtNotaEntSai,
            Date dealDate,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            double valorTitulo,
            MeioPagamento meioPagamento, ClassificacaoClientes classificacaoPessoa) {
        // Treats the title as a single installment 1/1, which shows in the generated observation
        // text.
        short parcela = 1, numParc = 1;
        return newTitulo(p, pc_fps, tipoPessoa, pagRec, prov, dataVencimento, observacao, dataEmissao, dtNotaEntSai, dealDate, empresa, opcoes, parcela, numParc, valorTitulo, meioPagamento, classificacaoPessoa);
    }

    protected Titulo newTitulo(
            Pessoa p,
            PlanoConta pc_fps,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataVencimento,
            String observacao,
            Date dataEmissao,
            Date dtNotaEntSai,
            Date dealDate,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            short parcela,
            int numParc,
            double valorTitulo,
            MeioPagamento meioPagamento, ClassificacaoClientes classificacaoPessoa) {
        // Zeroes every rate and extra value, stamps the registration date with the current time,
        // and passes no payment condition. With no condition, the destination collection portfolio
        // is resolved with a null condition.
        double percMulta = 0, percMultaEmbutida = 0, percJuros = 0, percJurosEmbutido = 0, vrAdicional = 0, vrDesconto = 0;
        Date dtCad = new Date();
        CondicoesPagamento cp = null;
        return newTitulo(new Titulo(), p, pc_fps, tipoPessoa, pagRec, prov, dataVencimento, observacao, dataEmissao, dtNotaEntSai, dtCad, dealDate, empresa, opcoes, parcela, numParc, valorTitulo, percMulta, percMultaEmbutida, percJuros, percJurosEmbutido, vrAdicional, vrDesconto, meioPagamento, cp, classificacaoPessoa);
    }

    /**
     * Full builder that every other overload ends in. It fills the given title, or a new one when
     * t is null, and returns it. A null person short-circuits to null before anything is set.
     */
    protected Titulo newTitulo(
            Titulo t,
            Pessoa p,
            PlanoConta pc_fps,
            Short tipoPessoa,
            Short pagRec,
            Short prov,
            Date dataVencimento,
            String observacao,
            Date dtEmissao,
            Date dtNotaEntSai,
            Date dtCad,
            Date dealDate,
            Empresa empresa,
            OpcoesFinanceiras opcoes,
            short parcela,
            int numParc,
            double valorTitulo,
            double percMulta,
            double percMultaEmbutida,
            double percJuros,
            double percJurosEmbutido,
            double vrAdicional,
            double vrDesconto,
            MeioPagamento meioPagamento,
            CondicoesPagamento cp, ClassificacaoClientes classificacaoPessoa) {
        if (p == null) {
            return null;
        }
        if (t == null) {
            t = new Titulo();
        }
        t.setPagRec(pagRec);
        t.setProvisao(prov);
        HelperOpcoesFinanceiras helperOpFin = Context.get(HelperOpcoesFinanceiras.class);
        if (helperOpFin != null) {
            // The financial-options helper is built from opcoes twice. Once it resolves the
            // collection portfolio by pagRec, and once the destination portfolio by person and
            // condition. Both steps are skipped when no helper is registered.
            t.setCarteiraCobranca(helperOpFin.build(opcoes).getCarteiraCobranca(pagRec));
            t.setCartCobrancaDestino(helperOpFin.build(opcoes).getCarteiraCobrancaDestino(p, cp));
        }
        // A document type is required. When opcoes provides none, an unchecked
        // ExceptionInvalidDataRuntime with code E.ERP.0316.004 is thrown, after the portfolios
        // have already been set on t.
        t.setTipoDoc(opcoes.getTipoDocFinanceiro());
        if (t.getTipoDoc() == null) {
            throw new ExceptionInvalidDataRuntime(
                    new ExcepCodeDetail("E.ERP.0316.004", new Object[]{opcoes})
            );
        }
        // Example: the observation "NF 10" for installment 2 of 3 becomes "NF 10(2/3)", with no
        // space. A blank or null observation becomes "Titulo 2/3".
        if (observacao != null && !observacao.trim().isEmpty()) {
            t.setObservacao(observacao + "(" + parcela + "/" + numParc + ")");
        } else {
            t.setObservacao("Titulo " + parcela + "/" + numParc);
        }
        // The installment count is narrowed to short here. The count parameter is an int, but the
        // title stores a short.
        t.setNumeroParcelas((short) numParc);
        t.setValor(valorTitulo);
        t.setValorMultaEmbutida(percMultaEmbutida);
        t.setValorJurosEmbutido(percJurosEmbutido);
        t.setPercMulta(percMulta);
        t.setPercJurosMes(percJuros);
        t.setDescontoFinanceiro(vrDesconto);
        t.setValorAdicional(vrAdicional);
        t.setNumParcTituloEstnota(parcela);
        t.setPessoa(p);
        t.setClassificacaoPessoa(classificacaoPessoa);
        t.setTipoPessoa(tipoPessoa);
        t.setDataEmissao(dtEmissao);
        t.setDataVencimento(dataVencimento);
        // The base due date starts equal to the due date, so later shifts of the due date still
        // keep the original value.
        t.setDataVencimentoBase(dataVencimento);
        t.setDataCompetencia(dealDate);
        t.setDataEntradaSaida(dtNotaEntSai);
        t.setEmpresa(empresa);
        t.setDataCadastro(dtCad);
        t.setPlanoConta(pc_fps);
        if (pagRec == 1) {

        }
        t.setMeioPagamento(meioPagamento);

        // Runs after all fields are set, so the helper can read the value, dates and payment
        // method it needs. The helper may replace the rate values passed into this builder.
        setarJurosMultaDescontoTitulo(t, opcoes);

        return t;
    }

    /**
     * Delegates to the HelperTitulos bean taken from the Context. When none is registered, the
     * title keeps whatever rates were already set.
     */
    public void setarJurosMultaDescontoTitulo(Titulo tit, OpcoesFinanceiras opcoes) {
        HelperTitulos helper = Context.get(HelperTitulos.class);
        if (helper != null) {
            helper.setarPercJurosMultaDesconto(tit, opcoes);
        }
    }

    /**
     * Shifts a date past weekends and at most one holiday check. Saturday moves 2 days to Monday,
     * and Sunday moves 1 day. The resulting date is then checked once against the company's
     * holidays. A holiday adds one day and repeats the weekend skip. Example: a Friday holiday
     * becomes Saturday, then Monday.
     */
    private Date getDataVencimentoDiasNaoUteis(Date dataEmissao, Empresa empresa) {
        Date data = dataEmissao;
        Integer diaSemana = ToolDate.diaDaSemana(dataEmissao);
        if (diaSemana.equals(Calendar.SATURDAY)) {
            data = ToolDate.nextDays(data, 1);
            // Setting Sunday instead of recomputing the day lets the next check add the second
            // day, so Saturday ends up on Monday.
            diaSemana = Calendar.SUNDAY;
        }
        if (diaSemana.equals(Calendar.SUNDAY)) {
            data = ToolDate.nextDays(data, 1);
        }
        if (existeFeriado(data, empresa)) {
            data = ToolDate.nextDays(data, 1);
            diaSemana = ToolDate.diaDaSemana(data);
            if (diaSemana.equals(Calendar.SATURDAY)) {
                data = ToolDate.nextDays(data, 1);
                diaSemana = Calendar.SUNDAY;
            }
            if (diaSemana.equals(Calendar.SUNDAY)) {
                data = ToolDate.nextDays(data, 1);
            }
        }
        return data;
    }

    private Boolean existeFeriado(Date data, Empresa empresa) {
        // The holiday service bean is fetched from the Spring context on every call, and the check
        // is scoped to the given company.
        ServiceFeriadoImpl serviceFeriado = ConfApplicationContext.getBean(ServiceFeriadoImpl.class);
        return serviceFeriado.isFeriado(data, empresa);
    }

    /**
     * Only receivable titles are changed. Rates from the title's payment-method entry replace all
     * three values from opcoes, even when that entry holds nulls, and any null ends up as 0.0.
     */
    private void setarPercJurosMultaDesconto(List<Titulo> titulos, OpcoesFinanceiras op) {
        for (Titulo t : titulos) {
            if (t.getPagRec().shortValue() == EnumConstTituloPagRec.TIPO_TITULO_REC.value) {
                Double percJuros = op.getPercJurosMes();
                Double percDesc = op.getPercDescMes();
                Double percMulta = op.getPercMulta();
                OpcoesFinanceirasTaxas opTaxas = getOpcoesFinanceirasTaxas(t.getMeioPagamento(), op);
                if (opTaxas != null) {
                    percJuros = opTaxas.getPercJurosMes();
                    percDesc = opTaxas.getPercDescMes();
                    percMulta = opTaxas.getPercMulta();
                }
                if (percJuros != null) {
                    t.setPercJurosMes(percJuros);
                    // The monthly percentage is spread over a 30-day month. Example: 300.00 at 3%
                    // is 9.00 per month, which gives a daily interest of 0.30.
                    t.setVrJurosDia(((t.getValor() * (percJuros / 100)) / 30));
                } else {
                    t.setPercJurosMes(0.0);
                    t.setVrJurosDia(0.0);
                }
                if (percDesc != null) {
                    t.setPercDescontoMes(percDesc);
                } else {
                    t.setPercDescontoMes(0.0);
                }
                if (percMulta != null) {
                    t.setPercMulta(percMulta);
                } else {
                    t.setPercMulta(0.0);
                }
            }
        }
    }

    /**
     * Returns the first rate entry whose payment method equals the title's. When the title has no
     * payment method or nothing matches, it returns null, and the options-level rates are used.
     */
    private OpcoesFinanceirasTaxas getOpcoesFinanceirasTaxas(MeioPagamento meioPagamento, OpcoesFinanceiras op) {
        if (meioPagamento != null) {
            for (OpcoesFinanceirasTaxas taxa : op.getTaxas()) {
                if (taxa.getMeioPagamento().equals(meioPagamento)) {
                    return taxa;
                }
            }
        }
        return null;
    }

    /**
     * Creates the title-representative link with the commission percentage and base. It sets the
     * link's back-reference to the title and appends it to the title's representatives collection,
     * which must already exist.
     */
    public void newAddTituloRepresentante(Titulo t, Representante representante, double percComissao, double vrBcComissao) {
        TituloRepresentante tr = new TituloRepresentante();
        tr.setPercComissao(percComissao);
        tr.setVrBCComissao(vrBcComissao);
        tr.setRepresentante(representante);
        tr.setTitulo(t);
        t.getRepresentantes().add(tr);
    }

    /**
     * Insere na lista de Lançamentos Contabeis Gerenciais
     */
    public void newAddLancamentoGerencial(Titulo t, PlanoContaGerencial pcGer, EnumTipoLancamentoCTBGerencial compLiq, String obs) {
        EnumLancamentoCTBGerencial debCred = EnumLancamentoCTBGerencial.DEBITO;
        // Chooses CREDITO when the title's pagRec is 1, otherwise DEBITO. The entry
        // uses the title's full value.
        if (TMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_REC.getValue())) {
            debCred = EnumLancamentoCTBGerencial.CREDITO;
        }
        // The full, unrounded title value is passed to the overload below, which builds the entry
        // and appends it to the title.
        Double valor = t.getValor();
        newAddLancamentoGerencial(t, pcGer, debCred, compLiq, obs, valor);
    }

    /**
     * Insere lancamento contabil Gerencial
     */
    public void newAddLancamentoGerencial(Titulo t, PlanoContaGerencial pcGer, EnumLancamentoCTBGerencial debCred, EnumTipoLancamentoCTBGerencial compLiq, String obs, Double valor) {
        // Builds the entry through the helper from the title's registration date, due date,
        // company and provision flag, plus the SIM constant and no cost center. It then appends
        // the entry to the title's managerial entry list. The helper must be registered in the
        // Context.
        HelperLancamentoCtbGerencial helperLancGerencial = Context.get(HelperLancamentoCtbGerencial.class);
        LancamentoCtbGerencial l = helperLancGerencial.newLancamentoCtbGerencial(
                null, t.getDataCadastro(), t.getDataVencimento(), debCred.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue()
                , obs, pcGer, t.getProvisao(), compLiq.getValue(), null, valor, null
        );
        t.getLancCtbGerencial().add(l);
    }

    /**
     * Same as the overload above, except that the given cost center is passed to the helper
     * instead of null.
     */
    public void newAddLancamentoGerencial(Titulo t, PlanoContaGerencial pcGer, EnumLancamentoCTBGerencial debCred, EnumTipoLancamentoCTBGerencial compLiq, CentroCusto centroCusto, String obs, Double valor) {
        HelperLancamentoCtbGerencial helperLancGerencial = Context.get(HelperLancamentoCtbGerencial.class);
        LancamentoCtbGerencial l = helperLancGerencial.newLancamentoCtbGerencial(
                null, t.getDataCadastro(), t.getDataVencimento(), debCred.getValue(), t.getEmpresa(), EnumConstantsMentorSimNao.SIM.getValue()
                , obs, pcGer, t.getProvisao(), compLiq.getValue(), centroCusto, valor, null
        );
        t.getLancCtbGerencial().add(l);
    }
}
