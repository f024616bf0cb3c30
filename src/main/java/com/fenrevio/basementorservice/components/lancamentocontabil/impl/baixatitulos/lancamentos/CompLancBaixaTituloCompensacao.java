/*
 * Builds the accounting entries for a settlement group closed by offsetting it against another
 * group, the compensation group. For each settlement, getLancamentoPorCompensacao first adds or
 * merges an entry on the title's own account, then one on the account of the compensation group's
 * first title, then the base class's other entries. Entries are merged by matching account side
 * and the company's result centre, so repeated settlements grow one entry's value instead of
 * adding new ones. validAndThrowContasDif runs first and either throws, stops the whole group or
 * lets it proceed.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.lancamentos;

import com.fenrevio.basementor.constants.enums.baixatitulo.EnumConstHistoricoRecBaixaTitulo;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.BaixaTitulo;
import com.fenrevio.basementor.model.vo.ContasBaixa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixa;
import com.fenrevio.basementor.model.vo.GrupoDeBaixaFormas;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeisBaixaTitulos;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.CompLancamentoBaseBaixaTitulo;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.baixatitulos.historico.CompHistoricoLancBaixaTitulos;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeisbaixatitulos.ServiceOpcoesContabeisBaixaTitulosImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.springframework.stereotype.Component;

/*
 * Lancamentos das baixadas de Compensacao
 */
@Component
public class CompLancBaixaTituloCompensacao extends CompLancamentoBaseBaixaTitulo {
    /**
     * Forwards every collaborator to the base class; no state is kept here.
     */
    public CompLancBaixaTituloCompensacao(
            CompHistoricoLancBaixaTitulos compHistoricoLancBaixaTitulos,
            ServiceOpcoesContabeisBaixaTitulosImpl serviceOpcoesContabeisBaixaTitulos,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(compHistoricoLancBaixaTitulos, serviceOpcoesContabeisBaixaTitulos, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
    }

    /**
     * Payment debits the title account and credits the compensation account; receipt reverses both
     * sides.
     */
    public void getLancamentoPorCompensacao(GrupoDeBaixaFormas vo, LoteContabil lote, List<Lancamento> lancamentos, Empresa empresa) throws ExceptionBase {
        
        // Nothing is appended when the group's title account equals the compensation group's
        // account.
        if(!this.validAndThrowContasDif(vo))
            return;
        
        for (BaixaTitulo b : vo.getBaixaTitulo()) {
            /*======= DADOS IMPORTANTES PARA CONTABILIZAÇÃO =======*/
            ContasBaixa contasBaixa = b.getContasBaixa();
            OpcoesContabeisBaixaTitulos op = getOpcoesContabeisBaixaTitulos(b, empresa);
            Lancamento lancamento = null;
            PlanoConta pcBaixaTit = b.getTitulo().getPlanoConta();
            // Always comes from the first form and first settlement of the compensation group, so
            // it is the same for every iteration.
            PlanoConta pcTitulosComp = this.getPlanoContaCompensacao(vo.getGrupoBaixaCompensacao());

            if (isEquals(EnumConstTipoTitulo.PAGAMENTO.getValue(), vo.getGrupoDeBaixa().getPagRec())) {
                /*
                 * Lancamentos Valores dos Titulos
                 */
                
                this.lancamentoPagValoresEmbutidos(lancamentos, pcBaixaTit, vo, b, op, lote);                
                this.lancamentoPagTotalizadorBaixa(lancamentos, pcTitulosComp, vo, b, op, lote);
                
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.PAGAMENTO, lancamentos);
            } else {
                /*
                 * Lancamentos Valores dos Titulos
                 */
                this.lancamentoRecValoresEmbutidos(lancamentos, vo, b, op, pcBaixaTit, lote);
                /*
                 * Lancamentos Valores da baixa
                 */
                this.lancamentoRecTotalizadorBaixa(lancamentos, vo, b, op, pcTitulosComp, lote);
                /*======= OUTROS LANÇAMENTOS ========*/
                getOutrosLancamentos(b, lote, contasBaixa, op, EnumConstTipoTitulo.RECEBIMENTO, lancamentos);
            }
        }
    }

    /**
     * Looks for an entry already debiting the title account with the same result centre as the
     * title company's accounting options. If one exists it adds this settlement's value to it,
     * otherwise it creates and appends one.
     */
    public void lancamentoPagValoresEmbutidos(List<Lancamento> lancamentos, PlanoConta pcBaixaTit, GrupoDeBaixaFormas vo, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, LoteContabil lote) {
        Optional<Lancamento> found = lancamentos.stream().filter(i
                -> Objects.equals(i.getPlanoContaDeb(), pcBaixaTit)
                && Objects.equals(i.getCentroResultadoContFin(), getOpcoesContabeisEmp(b.getTitulo().getEmpresa()).getCentroResultadoContFin())
        ).findFirst();
        Lancamento lancamento;
        if (!found.isPresent()) {
            lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());

            lancamento.setPlanoContaDeb(pcBaixaTit);
            // Value is the settlement minus its built-in fine and interest, plus the additional
            // value and the title's built-in discounts. Example: 100 - 2 - 1 + 0 + 5 = 102.
            lancamento.setValor(b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() + b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido());
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            lancamentos.add(lancamento);
        } else {
            lancamento = found.get();
            lancamento.setValor(lancamento.getValor() + (b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() + b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido()));
        }

        // This always replaces the HIST_NORMAL text set on creation, so a merged entry keeps the
        // history of the last settlement processed.
        if (op != null && op.getHistDevValorBaixa() != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COMPENSACAO, b));
        }
    }

    /**
     * Credits the compensation account with getValorOperacao, merging by credit account and result
     * centre the same way as lancamentoPagValoresEmbutidos.
     */
    public void lancamentoPagTotalizadorBaixa(List<Lancamento> lancamentos, PlanoConta pcTitulosComp, GrupoDeBaixaFormas vo, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, LoteContabil lote) {
        Lancamento lancamento;
        // When the compensation account is null, only entries with no debit account match as well.
        // This stops the amount from merging into the title entry, whose credit side is also null.
        Optional<Lancamento> found2 = lancamentos.stream().filter(i
                -> Objects.equals(i.getPlanoContaCred(), pcTitulosComp)
                && (pcTitulosComp != null || i.getPlanoContaDeb() == null)
                && Objects.equals(i.getCentroResultadoContFin(), getOpcoesContabeisEmp(b.getTitulo().getEmpresa()).getCentroResultadoContFin())
        ).findFirst();
        if (!found2.isPresent()) {
            lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
            lancamento.setPlanoContaCred(pcTitulosComp);
            lancamento.setValor(getValorOperacao(b));
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            lancamentos.add(lancamento);
        } else {
            lancamento = found2.get();
            lancamento.setValor(lancamento.getValor() + (getValorOperacao(b)));
        }
        
        // As in the other methods, this history overrides the one just set on creation, and each
        // merge rewrites it again.
        if (op != null && op.getHistDevValorBaixa() != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.PAGAMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COMPENSACAO, b));
        }
    }
    
    /**
     * Receipt counterpart of lancamentoPagValoresEmbutidos: the same value formula and history
     * rules, but the title account goes on the credit side and matching uses the credit account.
     */
    public void lancamentoRecValoresEmbutidos(List<Lancamento> lancamentos, GrupoDeBaixaFormas vo, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, PlanoConta pcBaixaTit, LoteContabil lote) {
        Optional<Lancamento> found = lancamentos.stream().filter(i
                -> Objects.equals(i.getPlanoContaCred(), pcBaixaTit)
                && Objects.equals(i.getCentroResultadoContFin(), getOpcoesContabeisEmp(b.getTitulo().getEmpresa()).getCentroResultadoContFin())
        ).findFirst();
        Lancamento lancamento;
        if (!found.isPresent()) {
            lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());

            lancamento.setPlanoContaCred(pcBaixaTit);
            lancamento.setValor(b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() + b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido());
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            lancamentos.add(lancamento);
        } else {
            lancamento = found.get();
            lancamento.setValor(lancamento.getValor() + (b.getValor() - b.getVrMultaEmbutido() - b.getVrJurosEmbutido() + b.getValorAdicional() + b.getTitulo().getValorDescontosEmbutido()));
        }

        if (op != null && op.getHistDevValorBaixa() != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COMPENSACAO, b));
        }
    }
    
    /**
     * Receipt counterpart of lancamentoPagTotalizadorBaixa: it debits the compensation account
     * with getValorOperacao and merges by debit account and result centre.
     */
    public void lancamentoRecTotalizadorBaixa(List<Lancamento> lancamentos, GrupoDeBaixaFormas vo, BaixaTitulo b, OpcoesContabeisBaixaTitulos op, PlanoConta pcTitulosComp, LoteContabil lote) {
        Lancamento lancamento;
        // With a null compensation account, only entries with no credit account match, so the
        // title's credit entry is not reused.
        Optional<Lancamento> found2 = lancamentos.stream().filter(i
                -> Objects.equals(i.getPlanoContaDeb(), pcTitulosComp)
                && (pcTitulosComp != null || i.getPlanoContaCred() == null)
                && Objects.equals(i.getCentroResultadoContFin(), getOpcoesContabeisEmp(b.getTitulo().getEmpresa()).getCentroResultadoContFin())
        ).findFirst();
        if (!found2.isPresent()) {
            lancamento = helperLancamento.newLancamento(lote, b.getTitulo().getEmpresa());
            lancamento.setPlanoContaDeb(pcTitulosComp);
            lancamento.setValor(getValorOperacao(b));
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_NORMAL, b));
            lancamentos.add(lancamento);
        } else {
            lancamento = found2.get();
            lancamento.setValor(lancamento.getValor() + (getValorOperacao(b)));
        }
        if (op != null && op.getHistDevValorBaixa() != null) {
            lancamento.setHistorico(completarHistoricoPadrao(b, op.getHistDevValorBaixa()));
        } else {
            lancamento.setHistorico(criarHistorico(EnumConstTipoTitulo.RECEBIMENTO, EnumConstHistoricoRecBaixaTitulo.HIST_COMPENSACAO, b));
        }
    }

    /**
     * Returns null when the compensation group has no forms or its first form has no settlements;
     * later forms and settlements are never inspected.
     */
    public PlanoConta getPlanoContaCompensacao(GrupoDeBaixa grupoBaixaCompensacao) {
        if (TMethods.isWithData(grupoBaixaCompensacao.getGrupoDeBaixaFormas())) {
            GrupoDeBaixaFormas gf = grupoBaixaCompensacao.getGrupoDeBaixaFormas().get(0);
            if (TMethods.isWithData(gf.getBaixaTitulo())) {
                return gf.getBaixaTitulo().get(0).getTitulo().getPlanoConta();
            }
        }
        return null;
    }

    /**
     * Returns the first form of the compensation group, or null when it has none.
     */
    public GrupoDeBaixaFormas getGrupoDeBaixaFormasCompensacao(GrupoDeBaixaFormas vo) {
        if (TMethods.isWithData(vo.getGrupoBaixaCompensacao().getGrupoDeBaixaFormas())) {
            return vo.getGrupoBaixaCompensacao().getGrupoDeBaixaFormas().get(0);
        }
        return null;
    }

    /**
     * Throws when the titles of this group do not all share one chart account, and likewise for
     * the compensation group's first form. It returns false when the two groups' accounts are
     * equal, which makes the caller skip the group.
     */
    private Boolean validAndThrowContasDif(GrupoDeBaixaFormas vo) {
        PlanoConta pc = null;
        for(BaixaTitulo baixaTitulo : vo.getBaixaTitulo()){
            if(pc != null && !isEquals(pc, baixaTitulo.getTitulo().getPlanoConta()))
                throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0376.005", new Object[]{vo.getGrupoDeBaixa().getIdentificador()}));
            
            pc = baixaTitulo.getTitulo().getPlanoConta();
        }
        // Only the first form of the compensation group is checked; when it is absent, pc2 stays
        // null.
        GrupoDeBaixaFormas gf = this.getGrupoDeBaixaFormasCompensacao(vo);
        PlanoConta pc2 = null;
        if(TMethods.isNotNull(gf)){
            for(BaixaTitulo baixaTitulo : gf.getBaixaTitulo()){
                if(pc2 != null && !isEquals(pc2, baixaTitulo.getTitulo().getPlanoConta()))
                    throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0376.006", new Object[]{vo.getGrupoDeBaixa().getIdentificador()}));

                pc2 = baixaTitulo.getTitulo().getPlanoConta();
            }
        }
        // Example: both groups on account A return false and no entries are made; A against B
        // returns true.
        if(isEquals(pc, pc2))
            return false;
        
        
        return true;
    }
}
