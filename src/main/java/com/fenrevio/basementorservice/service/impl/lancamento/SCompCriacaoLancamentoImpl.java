/*
 * Builds unsaved Lancamento entries for a company; nothing here is persisted. The overloads chain
 * downward. The cost-centre variant calls the six-argument one. The six- and seven-argument
 * variants read the company's accounting options from shared data and pass its result centre to
 * the eight-argument variant. That variant validates the accounts and fills the fields of a base
 * entry from newLancamento(Empresa). The base entry carries the group, company, default result
 * centre, generated flag and registration date.
 */
package com.fenrevio.basementorservice.service.impl.lancamento;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.CentroResultadoContFin;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.HistoricoPadrao;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LancamentoCTBCentroCustos;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisEmp;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoLancamentoImpl extends ServiceGenericImpl {

    /**
     * Builds the entry through the six-argument overload, then attaches one cost-centre split
     * carrying the same valor and pointing back to the entry.
     */
    public Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa, CentroCusto centroCusto) throws ExceptionInvalidData {
        Lancamento l = newLancamento(pcDebito, pcCredito, valor, historico, hitoricoPadrao, empresa);
        l.getLancamentosCtbCentroCustos().add(
                new LancamentoCTBCentroCustos(centroCusto, valor, l)
        );
        return l;
    }

    public Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeisEmp opcoes = getSharedData().getOpcoesContabeisEmp(empresa);
        // The entry date is the current moment; use the overload taking a Date to set another
        // date.
        return newLancamento(pcDebito, pcCredito, valor, new Date(), historico, hitoricoPadrao, empresa, opcoes.getCentroResultadoContFin());
    }

    public Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, Date dataLancamento, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa) throws ExceptionInvalidData {
        OpcoesContabeisEmp opcoes = getSharedData().getOpcoesContabeisEmp(empresa);
        return newLancamento(pcDebito, pcCredito, valor, dataLancamento, historico, hitoricoPadrao, empresa, opcoes.getCentroResultadoContFin());
    }

    public Lancamento newLancamento(PlanoConta pcDebito, PlanoConta pcCredito, Double valor, Date dataLancamento, String historico, HistoricoPadrao hitoricoPadrao, Empresa empresa, CentroResultadoContFin centro) throws ExceptionInvalidData {
        // An entry without any account is rejected only when valor is positive, so zero or
        // negative values pass. Because && short-circuits, valor is unboxed only when both
        // accounts are null, and a null valor then throws NullPointerException.
        if (((pcDebito == null) && (pcCredito == null)) && (valor > 0)) {
            throw new ExceptionInvalidData("E.ERP.0378.001", historico, ToolFormatter.formataNumero(valor, 2), empresa);
        }
        Lancamento lanc = newLancamento(empresa);
        lanc.setPlanoContaDeb(pcDebito);
        lanc.setPlanoContaCred(pcCredito);
        lanc.setHistoricoPadrao(hitoricoPadrao);
        lanc.setValor(valor);
        lanc.setHistorico(historico);
        lanc.setDataLancamento(dataLancamento);
        // A null centro keeps the default result centre already set by newLancamento(Empresa)
        // instead of clearing it.
        if (centro != null) {
            lanc.setCentroResultadoContFin(centro);
        }
        return lanc;
    }

    public Lancamento newLancamento(LoteContabil lote, Empresa empresa) {
        Lancamento lanc = newLancamento(empresa);
        // The entry takes its date from the lot, so every entry built this way shares the lot
        // date.
        lanc.setDataLancamento(lote.getDataLote());
        lanc.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(empresa).getCentroResultadoContFin());
        lanc.setLoteContabil(lote);
        return lanc;
    }

    /**
     * This is the shared base for every other overload. Each entry gets the company's group, the
     * company, the options' result centre, the generated flag SIM and the current time as its
     * registration date.
     */
    public Lancamento newLancamento(Empresa empresa) {
        OpcoesContabeisEmp opcoes = getSharedData().getOpcoesContabeisEmp(empresa);
        Lancamento lanc = new Lancamento();
        lanc.setGrupoEmpresa(empresa.getGrupoEmpresa());
        lanc.setEmpresa(empresa);
        lanc.setCentroResultadoContFin(opcoes.getCentroResultadoContFin());
        lanc.setGerado(EnumConstantsMentorSimNao.SIM.getValue());
        lanc.setDataCadastro(new Date());
        return lanc;
    }

}
