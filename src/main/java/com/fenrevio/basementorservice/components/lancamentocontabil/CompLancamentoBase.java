/*
 * Common base for accounting-entry builders. It creates Lancamento objects with empresa defaults,
 * attaches them to a LoteContabil, merges entries that share a result centre and accounts, and
 * resolves history texts. The newLancamento overloads chain down to one that sets empresa, grupo,
 * result centre, gerado flag and creation date; the others add accounts, value, history and
 * cost-centre splits. Lot insertion rounds to two decimals and skips entries without value.
 * Merging folds equal entries and their cost-centre splits together.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil;

import com.google.common.base.Objects;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.paramhistoricolancctb.EnumConstParamHistLancCtb;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCTBCentroCustos;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.ParamHistoricoLancCtbItem;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;

public abstract class CompLancamentoBase {

    protected final SCompCriacaoLoteContabilImpl helperLoteContabil;
    protected final ServiceParamHistoricoLancCtbItem serviceParamHistorico;
    protected final InterfaceStaticObjects sharedData;
    protected final CompHistoricoPadrao compHistoricoPadrao;
    protected final SCompCriacaoLancamentoImpl helperLancamento;

    public CompLancamentoBase(
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento
    ) {
        this.helperLoteContabil = helperLoteContabil;
        this.serviceParamHistorico = serviceParamHistorico;
        this.sharedData = sharedData;
        this.compHistoricoPadrao = compHistoricoPadrao;
        this.helperLancamento = scompCriacaoLancamento;
    }

    /**
     * Guava Objects.equal treats two nulls as equal, so merges also match entries whose centre or
     * accounts are both null.
     */
    protected boolean isEquals(Object ob1, Object ob2) {
        return Objects.equal(ob1, ob2);
    }

    protected boolean isNotEquals(Object ob1, Object ob2) {
        return !isEquals(ob1, ob2);
    }

    protected boolean isAffimative(Number valor) {
        return ToolMethods.isAffirmative(valor);
    }

    /**
     * Rounds to two decimals before the value check, so a residue such as 0.004 becomes 0.0; if
     * isWithData rejects the value, nothing is added and false is returned. The posting date and
     * grupo are overwritten from the lote and empresa, and the result centre falls back to the
     * empresa options only when unset.
     */
    protected boolean addLancamentoLote(LoteContabil lote, Lancamento lancamento, Empresa empresa) {
        OpcoesContabeisEmp opcoes = sharedData.getOpcoesContabeisEmp(empresa);
        lancamento.setValor(arrredondarNumero(lancamento.getValor(), 2));
        if (!ToolMethods.isWithData(lancamento.getValor())) {
            return false;
        }
        if ((lancamento.getCentroResultadoContFin() == null) && (opcoes != null)) {
            lancamento.setCentroResultadoContFin(opcoes.getCentroResultadoContFin());
        }
        lancamento.setDataLancamento(lote.getDataLote());
        lancamento.setGrupoEmpresa(empresa.getGrupoEmpresa());
        lancamento.setLoteContabil(lote);
        lote.getLancamentos().add(lancamento);
        return true;
    }

    /**
     * Adds one cost-centre split carrying the full entry value, linked back to the new entry.
     */
    protected Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, Date dataLancamento, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa, CentroCusto centroCusto) throws ExceptionInvalidData {
        Lancamento l = newLancamento(pcDebito, pcCredito, valor, dataLancamento, historico, hitoricoPadrao, empresa);
        l.getLancamentosCtbCentroCustos().add(new LancamentoCTBCentroCustos(centroCusto, valor, l));
        return l;
    }

    /**
     * Needs accounting options for the empresa, because their result centre is read directly.
     */
    protected Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, Date dataLancamento, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeisEmp opcoes = sharedData.getOpcoesContabeisEmp(empresa);
        return newLancamento(pcDebito, pcCredito, valor, dataLancamento, historico, hitoricoPadrao, empresa, opcoes.getCentroResultadoContFin());
    }

    protected Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, Date dataLancamento, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa, CentroResultadoContFin centro) throws ExceptionInvalidData {
        // Rejects only an entry with neither account and a positive value; an entry with one
        // account, or with no accounts and a zero or negative value, passes.
        if (pcDebito == null && pcCredito == null && valor > 0.0) {
            throw new ExceptionInvalidData("E.ERP.0378.001", historico, ToolFormatter.formataNumero(valor, 2), empresa);
        }
        Lancamento lanc = newLancamento(empresa, centro);
        lanc.setPlanoContaDeb(pcDebito);
        lanc.setPlanoContaCred(pcCredito);
        lanc.setHistoricoPadrao(hitoricoPadrao);
        lanc.setValor(valor);
        lanc.setDataLancamento(dataLancamento);
        lanc.setHistorico(historico);
        if (centro != null) {
            lanc.setCentroResultadoContFin(centro);
        }
        return lanc;
    }

    /**
     * Being static, it needs no instance. It binds the entry to the lote and dates it with the
     * lote date but does not add it to the lote's list.
     */
    public static Lancamento newLancamento(LoteContabil lote, Empresa empresa, CentroResultadoContFin centroResultadoContFin) {
        Lancamento lanc = newLancamento(empresa, centroResultadoContFin);
        lanc.setDataLancamento(lote.getDataLote());
        lanc.setLoteContabil(lote);
        return lanc;
    }

    /**
     * Root of the overload chain: sets empresa, its grupo, the result centre (null allowed), the
     * gerado flag to SIM and the creation time.
     */
    public static Lancamento newLancamento(Empresa empresa, CentroResultadoContFin centroResultadoContFin) {
        Lancamento lanc = new Lancamento();
        lanc.setGrupoEmpresa(empresa.getGrupoEmpresa());
        lanc.setEmpresa(empresa);
        lanc.setCentroResultadoContFin(centroResultadoContFin);
        lanc.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        lanc.setDataCadastro(new Date());
        return lanc;
    }

    /**
     * Builds and adds the entry in one step, dated with the lote date; the boolean from
     * addLancamentoLote is ignored, so a zero-value entry is dropped without notice.
     */
    protected void newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, String historico, LoteContabil lote, HistoricoPadrao hitoricoPadrao, Empresa empresa) throws ExceptionInvalidData {
        addLancamentoLote(lote, newLancamento(pcDebito, pcCredito, valor, lote.getDataLote(), historico, hitoricoPadrao, empresa), empresa);
    }

    protected Double getDouble(Double vr) {
        return (vr != null) ? vr : 0.0;
    }

    /**
     * Returns a new list without entries whose debit and credit accounts are equal; the input list
     * is left as it is.
     */
    public List<Lancamento> removerLancContasIguais(List<Lancamento> lancs) {
        List<Lancamento> aux = new LinkedList<>();
        for (Lancamento l : lancs) {
            if (!ToolMethods.isEquals(l.getPlanoContaDeb(), l.getPlanoContaCred())) {
                aux.add(l);
            }
        }
        return aux;
    }

    /**
     * Works in place: the input is copied, cleared, refilled with merged entries and returned, so
     * the caller's list ends up holding the result. A first entry with a value of 0 or less is
     * dropped, but once a match is kept, later values add even if negative. For example, 100 then
     * -30 for one key gives a single entry of 70, while -30 then 100 gives 100.
     */
    protected List<Lancamento> getLancamentosAglutinados(List<Lancamento> lancamentos) {
        List<Lancamento> toRet = new ArrayList<>(lancamentos);
        lancamentos.clear();

        for (Lancamento lancamento : toRet) {

            Optional<Lancamento> found =
                    lancamentos
                            .stream()
                            .filter(aux ->
                                    this.isEquals(aux.getCentroResultadoContFin(), lancamento.getCentroResultadoContFin())
                                            && this.isEquals(aux.getPlanoContaDeb(), lancamento.getPlanoContaDeb())
                                            && this.isEquals(aux.getPlanoContaCred(), lancamento.getPlanoContaCred()))
                            .findFirst();

            if (!found.isPresent() && lancamento.getValor() > 0.0) {
                lancamentos.add(lancamento);
            } else if (found.isPresent()) {

                found.get().setValor(found.get().getValor() + lancamento.getValor());

                // Moves the absorbed entry's cost-centre splits into the kept entry so they are
                // not lost with it.
                aglutinaLancamentosCentroCusto(found.get(), lancamento);

            }
        }
        return lancamentos;
    }

    /**
     * Splits follow the same rule: a matching cost centre adds its value, and an unmatched split
     * moves to main and is re-parented only when positive.
     */
    private void aglutinaLancamentosCentroCusto(Lancamento main, Lancamento lanc2) {
        for (LancamentoCTBCentroCustos lcc : lanc2.getLancamentosCtbCentroCustos()) {
            Optional<LancamentoCTBCentroCustos> found =
                    main.getLancamentosCtbCentroCustos()
                            .stream()
                            .filter(aux -> this.isEquals(aux.getCentroCusto(), lcc.getCentroCusto()))
                            .findFirst();
            if (!found.isPresent() && lcc.getValor() > 0.0) {
                main.getLancamentosCtbCentroCustos().add(lcc);
                lcc.setLancamentoContabil(main);
            } else if (found.isPresent()) {
                found.get().setValor(found.get().getValor() + lcc.getValor());
            }
        }
    }

    /**
     * Does nothing when the lote or its list is null.
     */
    protected void aglutinarLancamentos(LoteContabil lote) {
        if (lote != null && lote.getLancamentos() != null) {
            List<Lancamento> lista = getLancamentosAglutinados(lote.getLancamentos());
            lote.setLancamentos(lista);
        }
    }

    /**
     * lancs must be a different list from lote.getLancamentos(), because the lote's list is
     * cleared before the merged entries are added to it.
     */
    public void addLancamentos(LoteContabil lote, List<Lancamento> lancs) {
        lancs = getLancamentosAglutinados(lancs);
        for (Lancamento lanc : lancs) {
            lanc.setLoteContabil(lote);
        }
        lote.getLancamentos().clear();
        lote.getLancamentos().addAll(lancs);
    }

    protected double arrredondarNumero(double number, int decimal) {
        return ToolFormatter.arrredondarNumero(number, decimal);
    }

    protected double arrredondarNumero(double number) {
        return arrredondarNumero(number, 2);
    }

    /**
     * Removes in place each entry whose value isWithData rejects.
     */
    protected void removerLancValorZero(LoteContabil lote) {
        lote.getLancamentos().removeIf(i -> !ToolMethods.isWithData(i.getValor()));
    }

    /**
     * If a history item is configured for this type and custom code, its HistoricoPadrao is
     * rendered against origem. Otherwise the default message keyed by "D" plus the code is used;
     * for example, code 12 gives key D12.
     */
    public String getHistorico(EnumConstParamHistLancCtb type, String codHistPersonalizado, Object origem)
            throws ExceptionReflection, ExceptionInvalidData {
        String codigoHistDefault = "D" + codHistPersonalizado;
        ParamHistoricoLancCtbItem found =
                serviceParamHistorico
                        .getHistoricoPadrao(type, codHistPersonalizado);

        if (found != null) {
            return compHistoricoPadrao.buildHistoricoDinamico(found.getHistoricoPadrao(), origem);
        }
        return MessagesBaseMentor.getBaseHistoricoLancamentos(codigoHistDefault, origem);
    }

    public OpcoesContabeisEmp getOpcoesContabeisEmp(Empresa empresa) {
        return sharedData.getOpcoesContabeisEmp(empresa);
    }
}
