/*
 * Builds a LoteContabil for the single MovimentoBancario carried by an
 * IntegracaoMovBancarioMovimento. A movement that has a GrupoDeBaixaFormas, or is flagged
 * NaoContabilizarMov, is not posted. Otherwise a batch is created, and the entries are produced
 * only when the value account is set to generate accounting entries. Each counterpart that has an
 * account yields one entry, and the movement's main entry is posted on the side opposite its
 * debit/credit flag, against the value account's plan account. A batch is returned only when it
 * holds at least one entry, and null covers every other outcome.
 */
package com.fenrevio.basementorservice.components.lancamentomovimentobancario;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.movimentobancario.EnumConstMovimentoBancario;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.IntegracaoMovBancarioMovimento;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.CompLancamentoBase;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompLancamentoMovimentoBancario extends CompLancamentoBase {

    public CompLancamentoMovimentoBancario(SCompCriacaoLoteContabilImpl helperLoteContabil, ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData, CompHistoricoPadrao compHistoricoPadrao, SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Null input and batches without entries both yield null, so callers only ever receive
     * non-empty batches.
     */
    public LoteContabil gerarLancamentos(IntegracaoMovBancarioMovimento vo) {
        if (vo == null) {
            return null;
        }
        LoteContabil lote = getLancamentosMovimentos(vo);
        if (lote != null && lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        }
        return null;
    }

    /**
     * vo must be non-null. Either exclusion rule alone is enough to skip posting the movement.
     */
    Boolean isValid(MovimentoBancario vo) {
        if (vo.getGrupoDeBaixaFormas() != null) {
            return false;
        }
        if (ToolMethods.isAffirmative(vo.getNaoContabilizarMov())) {
            return false;
        }
        return true;
    }

    private LoteContabil getLancamentosMovimentos(IntegracaoMovBancarioMovimento param) {
        MovimentoBancario vo = param.getMovimentoBancario();
        if (!isValid(vo)) {
            return null;
        }
        // The batch is built by helperLoteContabil from the integration's LoteContabil, dated on
        // the movement's posting date and tagged with MOVIMENTO_BANCARIO origin.
        LoteContabil lote = helperLoteContabil.criarLoteContabil(param.getLoteContabil(), vo.getDataLancamento(), vo.getEmpresa(), ConstEnumOrigemLoteContabil.MOVIMENTO_BANCARIO);
        List<Lancamento> lancamentos = getLancamento(vo, lote);
        // addAll is called on getLancamentos(), so the created batch must already hold a list at
        // this point.
        lote.getLancamentos().addAll(lancamentos);
        if (lote.getLancamentos() != null && !lote.getLancamentos().isEmpty()) {
            return lote;
        } else {
            return null;
        }
    }

    /**
     * A counterpart with no plan account gives null, and the caller drops it. A CREDITO
     * counterpart fills only the credit account, and any other debCred value fills the debit
     * account. Since equals is called on getDebCred(), it must be non-null whenever an account is
     * set.
     */
    Lancamento getLancamentoContraPart(ContraPartMovimentoBancario contra, LoteContabil lote, MovimentoBancario vo) {
        Lancamento lancamentoContra = null;
        if (contra.getPlanoConta() != null) {

            lancamentoContra = helperLancamento.newLancamento(lote, vo.getEmpresa());

            if (contra.getDebCred().equals(EnumConstMovimentoBancario.CREDITO.getValue())) {
                lancamentoContra.setPlanoContaCred(contra.getPlanoConta());
            } else {
                lancamentoContra.setPlanoContaDeb(contra.getPlanoConta());
            }

            lancamentoContra.setHistoricoPadrao(contra.getHistoricoPadrao());
            lancamentoContra.setValor(contra.getValor());
            lancamentoContra.setHistorico(contra.getHistorico());

        }
        return lancamentoContra;
    }

    List<Lancamento> getLancamentosContraPart(MovimentoBancario vo, LoteContabil lote) {

        List<Lancamento> lancamentos = new ArrayList<>();

        // Each element is cast to ContraPartMovimentoBancario, so the collection must contain only
        // that type.
        for (Object objContta : vo.getContraPartMovimentoBancario()) {

            ContraPartMovimentoBancario contra = (ContraPartMovimentoBancario) objContta;
            Lancamento lancamentoContra = getLancamentoContraPart(contra, lote, vo);

            if (lancamentoContra != null) {
                lancamentos.add(lancamentoContra);
            }
        }
        return lancamentos;
    }

    /**
     * Value, history text and standard history are copied from the movement. The result centre
     * comes from the movement when it has one, and otherwise from the company's accounting
     * options.
     */
    Lancamento iniciaLancamento(MovimentoBancario vo, LoteContabil lote) {
        Lancamento lancamento = helperLancamento.newLancamento(lote, vo.getEmpresa());

        lancamento.setHistoricoPadrao(vo.getHistoricoPadrao());
        lancamento.setValor(vo.getValor());
        lancamento.setHistorico(vo.getHistorico());
        if (vo.getCentroResultadoContFin() != null) {
            lancamento.setCentroResultadoContFin(vo.getCentroResultadoContFin());
        } else {
            lancamento.setCentroResultadoContFin(getOpcoesContabeisEmp(vo.getEmpresa()).getCentroResultadoContFin());
        }
        return lancamento;
    }

    List<Lancamento> getLancamento(MovimentoBancario vo, LoteContabil lote) {
        List<Lancamento> lancamentos = new ArrayList<>();
        // When the value account is not set to SIM, no entries are produced, not even the
        // counterparts, and the batch ends up empty.
        if (vo.getContaValor().getGerarLancamentoContabil() == EnumConstantsMentorSimNao.SIM.value){
            Lancamento lancamento = iniciaLancamento(vo, lote);
            // A DEBITO movement credits the value account's plan account, and any other flag
            // debits it. For example, a 100.0 movement flagged DEBITO gives a main entry crediting
            // that account for 100.0. Counterparts are added in both branches, ahead of the main
            // entry.
            if (vo.getDebCred() == EnumConstMovimentoBancario.DEBITO.value){
            lancamento.setPlanoContaCred(vo.getContaValor().getPlanoConta());
            lancamentos.addAll(getLancamentosContraPart(vo, lote));
            } else {
            lancamento.setPlanoContaDeb(vo.getContaValor().getPlanoConta());
            lancamentos.addAll(getLancamentosContraPart(vo, lote));

            }
            // The main entry is kept only if either side received an account, and it is appended
            // after the counterparts, so it is the last element in the list.
            if (lancamento.getPlanoContaCred() != null || lancamento.getPlanoContaDeb() != null) {
                lancamentos.add(lancamento);
            }
        } 
        return lancamentos;
    }

}
