/*
 * Distributes managerial accounting entries across a set of financial titles in proportion to each
 * title's share of their combined value. A subclass supplies, from its source object, one summary
 * per managerial account with that account's total; somarResumo can accumulate these. Each title's
 * entry list is then rebuilt with one entry per summary. Entry direction follows the title type,
 * and rounding differences land on the last account.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial.HelperLancamentoCtbGerencial;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class BaseLancamentoCtbGerTitulol<T> {

    /**
     * Each title's share of an account is round2(titleValue / totalOfTitles × accountTotal), so
     * the titles' total must be non-zero. Example: titles 10 and 20 (total 30) over accounts A, B
     * and C, each totalling 10. Title 10 gets 3.33 and 3.33, then abs(10 − 6.66) = 3.34 for C. An
     * empty summary list leaves every title with an empty entry list.
     */
    protected void criarLancamentosCTBGerencial(T source, List<Titulo> titulos, Empresa emp) {
        List<ResumoContaGerValor> contaGerValores = getResumoContaGerValor(source);
        Double valorTotalTitulos = getValorTotalTitulos(titulos);
        for (Titulo t : titulos) {
            List<LancamentoCtbGerencial> lanc = t.getLancCtbGerencial();
            // An existing list is emptied and reused, so earlier entries on the title are replaced
            // rather than kept.
            if (lanc == null) {
                lanc = new ArrayList<>();
            } else {
                lanc.clear();
            }
            int count = 0;
            int size = contaGerValores.size();
            double valorAcumulado = 0d;
            for (ResumoContaGerValor res : contaGerValores) {
                Double valorConta = res.valorTotal;
                Double valorLancGer = 0d;
                Double valorLanc = arrredondarNumero((t.getValor() / valorTotalTitulos) * valorConta, 2);
                // The last account takes the remainder so the entries add up to the title value
                if (count == size - 1) {
                    valorLancGer = Math.abs(t.getValor() - valorAcumulado);
                } else {
                    valorLancGer = valorLanc;
                }
                // Only rounded shares are accumulated, and this sum is what the last account's
                // remainder subtracts from the title value.
                valorAcumulado += valorLanc;
                String historico = "Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". "
                        + "Pessoa: " + t.getPessoa().getNome();
                // The description is capped at 500 characters.
                if (historico.length() > 500) {
                    historico = historico.substring(0, 500);
                }
                // Payable titles produce debit entries and all others credit entries. The helper
                // is looked up from the context rather than injected. The title's provision flag
                // fills the realized-or-provisioned position.
                LancamentoCtbGerencial l = Context.get(HelperLancamentoCtbGerencial.class).newLancamentoCtbGerencial(null, t.getDataCompetencia(), t.getDataVencimento(),
                        (ToolMethods.isEquals(t.getPagRec(), EnumConstTituloPagRec.TIPO_TITULO_PAG.getValue()) ? EnumLancamentoCTBGerencial.DEBITO.getValue() : EnumLancamentoCTBGerencial.CREDITO.getValue()), emp,
                        EnumConstantsMentorSimNao.NAO.getValue(), historico, res.planoContaGerencial, t.getProvisao(), EnumTipoLancamentoCTBGerencial.COMPETENCIA.getValue(),
                        null, valorLancGer, null);
                count++;
                lanc.add(l);
            }
            t.setLancCtbGerencial(lanc);
        }
    }

    protected abstract List<ResumoContaGerValor> getResumoContaGerValor(T source);

    /**
     * Adds valorTotal to the summary for pcg in ret, creating one with a zero total when none
     * matches. Matching calls equals on each stored account, so existing summaries need a non-null
     * account.
     */
    protected void somarResumo(PlanoContaGerencial pcg, List<ResumoContaGerValor> ret, Double valorTotal) {
        Optional<ResumoContaGerValor> r = ret.stream().filter(resumo -> resumo.planoContaGerencial.equals(pcg)).findFirst();
        ResumoContaGerValor res;
        if (r.isPresent()) {
            res = r.get();
        } else {
            res = new ResumoContaGerValor(pcg);
            ret.add(res);
        }
        res.setValorTotal(res.getValorTotal() + valorTotal);
    }

    /**
     * Per-account running total; starting at zero lets somarResumo add to a new summary directly.
     */
    public static class ResumoContaGerValor {

        private PlanoContaGerencial planoContaGerencial;
        private Double valorTotal;

        public ResumoContaGerValor(PlanoContaGerencial planoContaGerencial) {
            this.planoContaGerencial = planoContaGerencial;
            this.valorTotal = 0d;
        }

        public PlanoContaGerencial getPlanoContaGerencial() {
            return planoContaGerencial;
        }

        public void setPlanoContaGerencial(PlanoContaGerencial planoContaGerencial) {
            this.planoContaGerencial = planoContaGerencial;
        }

        public Double getValorTotal() {
            return valorTotal;
        }

        public void setValorTotal(Double valorTotal) {
            this.valorTotal = valorTotal;
        }
    }

    private Double arrredondarNumero(double numero, int casasDec) {
        return ToolFormatter.arrredondarNumero(numero, casasDec);
    }

    /**
     * Sum of all title values; an empty list gives 0.
     */
    private Double getValorTotalTitulos(List<Titulo> titulos) {
        Double valor = 0d;
        for (Titulo t : titulos) {
            valor += t.getValor();
        }
        return valor;
    }
}
