/*
 * Splits each financial title (Titulo) into management-accounting entries, one per management
 * account, in proportion to each account's total in a source document. A subclass turns its source
 * of type T into per-account totals and can merge repeated accounts with somarResumo.
 * criarLancamentosCTBGerencial then gives every title a new set of entries, each taking the
 * title's share of one account total, and the last entry takes what is left of the title's value
 * so that rounding is absorbed.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public abstract class BaseLancamentoCtbGerencial<T> {

    /**
     * Each title is weighted by its value over the sum of all title values, so across all titles
     * the entries for one account add up to that account's total.
     */
    protected void criarLancamentosCTBGerencial(T source, List<Titulo> titulos, Empresa emp) {

        List<ResumoContaGerValor> contaGerValores = getResumoContaGerValor(source);
        Double valorTotalTitulos = getValorTotalTitulos(titulos);

        for (Titulo t : titulos) {
            // An existing list is cleared and reused, so running this again replaces the title's
            // entries instead of appending to them.
            List<LancamentoCtbGerencial> lanc = t.getLancCtbGerencial();
            if (lanc == null) {
                lanc = new ArrayList<>();
            } else {
                lanc.clear();
            }
            int count = 0;
            int size = contaGerValores.size();
            double valorAcumulado = 0.0;

            for (ResumoContaGerValor res : contaGerValores) {
                Double valorConta = res.valorTotal;
                LancamentoCtbGerencial l = new LancamentoCtbGerencial();
                l.setProvRealizado(t.getProvisao());
                // Example: titles sum to 300, this title is 100, and there are three accounts of
                // 100 each. Each share is 100/300*100 = 33.333..., rounded to two decimals as
                // 33.33. The last entry then becomes 100 - 66.66 = 33.34, so the title's entries
                // total 100.
                Double valorLanc = arrredondarNumero((t.getValor() / valorTotalTitulos) * valorConta, 2);
                // o ultimo lancamento recebe o restante do titulo para absorver diferencas de arredondamento
                if (count == size - 1) {
                    l.setValor(Math.abs(t.getValor() - valorAcumulado));
                } else {
                    l.setValor(valorLanc);
                }
                valorAcumulado += valorLanc;

                // Payable titles become debits, and any other pagRec value becomes a credit.
                if (t.getPagRec().shortValue() == EnumConstTituloPagRec.TIPO_TITULO_PAG.value) {
                    l.setDebCred(EnumLancamentoCTBGerencial.DEBITO.getValue());
                } else {
                    l.setDebCred(EnumLancamentoCTBGerencial.CREDITO.getValue());
                }
                l.setHistorico("Titulo/Parcela: " + t.getNumParcTituloEstnota() + ". Pessoa: " + t.getPessoa().getNome());
                // The history is capped at 500 characters, which cuts off the end of long person
                // names.
                if (l.getHistorico().length() > 500) {
                    l.setHistorico(l.getHistorico().substring(0, 500));
                }
                l.setCentroCusto(null);
                l.setTipoLancamento((short) 0);
                l.setPlanoContaGerencial(res.planoContaGerencial);
                l.setDataCadastro(t.getDataCompetencia());
                l.setDataPrevista(t.getDataVencimento());
                l.setEmpresa(emp);
                count++;
                lanc.add(l);
            }
            t.setLancCtbGerencial(lanc);
        }
    }

    protected abstract List<ResumoContaGerValor> getResumoContaGerValor(T source);

    /**
     * Adds valorTotal to the summary whose plan equals pcg. On the first sighting of a plan, a
     * zero-started summary is appended to ret, so repeated accounts collapse into one running
     * total.
     */
    protected void somarResumo(PlanoContaGerencial pcg, List<ResumoContaGerValor> ret, Double valorTotal) {
        ResumoContaGerValor res;
        Optional<ResumoContaGerValor> r = ret.stream().filter(resumo -> resumo.planoContaGerencial.equals(pcg)).findFirst();
        if (r.isPresent()) {
            res = r.get();
        } else {
            res = new ResumoContaGerValor(pcg);
            ret.add(res);
        }
        res.setValorTotal(res.getValorTotal() + valorTotal);
    }

    private Double arrredondarNumero(double numero, int casasDec) {
        return ToolFormatter.arrredondarNumero(numero, casasDec);
    }

    /**
     * With an empty list this returns 0.0, and the outer loop over titles does nothing.
     */
    private Double getValorTotalTitulos(List<Titulo> titulos) {
        Double valor = 0.0;
        for (Titulo t : titulos) {
            valor += t.getValor();
        }
        return valor;
    }

    /**
     * Running total for one management account, started at 0.0 by the constructor.
     */
    public static class ResumoContaGerValor {

        private PlanoContaGerencial planoContaGerencial;
        private Double valorTotal;

        public ResumoContaGerValor(PlanoContaGerencial planoContaGerencial) {
            this.planoContaGerencial = planoContaGerencial;
            this.valorTotal = 0.0;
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

}
