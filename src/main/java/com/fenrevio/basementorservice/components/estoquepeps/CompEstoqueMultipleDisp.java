/*
 * Splits a requested quantity across stock entries, where each entry is backed by several sources
 * and can supply only as much as its smallest source allows. getDisponibilidades sorts the entries
 * by the chosen strategy, takes them in that order, checks each against its own rules, and takes
 * from it up to the remaining demand. Options passed in decide what happens when there is no stock
 * at all or not enough of it: throw, build a placeholder entry, or return an empty or partial
 * list. With replaceQtdOrigem set, the quantities taken are written back to the sources.
 */
package com.fenrevio.basementorservice.components.estoquepeps;

import com.fenrevio.basementor.constants.enums.wmsopcoes.EnumConstOpEstMultiEstrategia;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDispMult;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.multi.EstoqueDisponivelMult;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.springframework.stereotype.Component;

@Component
public class CompEstoqueMultipleDisp<E> {

    public enum OpcaoTotalmenteSemSaldo {
        /**
         * Nesses tipos de casos, não irá conseguir utilizar o metodo do estoque,
         * nesse caso, será lançado uma exception.
         */
        LANCAR_EXCECAO_FALTA_ESTOQUE,
        /**
         * Nesses casos não irá sair exception e nem conseguira disponibilidades, irá trabalhar apenas com quantidades.
         */
        ESTOQUE_SEM_DADOS,
        /**
         * Nesses casos, a lista de {@link EstoqueDisponivelMult} ira ficar vazia.
         */
        LISTA_EST_VAZIA;
    }

    public enum OpcaoSaldoParcial {
        /**
         * Nesses tipos de casos, não irá conseguir utilizar todo estoque disponivel, nesse caso, será lançado uma exception.
         */
        LANCAR_EXCECAO_FALTA_ESTOQUE,
        /**
         * Nesses tipos de casos, não irá conseguir utilizar todo estoque disponivel,
         * nesse caso sera setado a quantidade no ultimo item da lista pois não sera possivel atender esse item.
         */
        SETAR_QTD_ULT_ITEM;
    }

    public List<EstoqueDisponivelMult<E>> getDisponibilidades(
            List<? extends InterfaceEstoqueDispMult> saldosDisponiveis,
            Double qtdDesejada, GradeCor gradeCor,
            EnumConstOpEstMultiEstrategia estrategia,
            OpcaoSaldoParcial opcaoSaldoParcial,
            OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo
    ) throws ExceptionInvalidState {
        // Passes false, so this overload never writes quantities back to the sources.
        return getDisponibilidades(saldosDisponiveis, qtdDesejada, gradeCor, estrategia, opcaoSaldoParcial, opcaoTotalmenteSemSaldo, false);
    }

    public List<EstoqueDisponivelMult<E>> getDisponibilidades(
            List<? extends InterfaceEstoqueDispMult> saldosDisponiveis,
            Double qtdDesejada, GradeCor gradeCor,
            EnumConstOpEstMultiEstrategia estrategia,
            OpcaoSaldoParcial opcaoSaldoParcial,
            OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo,
            boolean replaceQtdOrigem
    ) throws ExceptionInvalidState {

        List<EstoqueDisponivelMult<E>> ret = new LinkedList<>();

        if (saldosDisponiveis == null) {
            if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)) {
                throw new ExceptionInvalidState("E.ERP.XXXX.001", new Object[]{gradeCor, qtdDesejada});
            }
            // A null list becomes an empty one so that processaSaldosIndisponiveis applies the
            // non-throwing options in the same way as for an empty list.
            saldosDisponiveis = new LinkedList<>();
        }

        if (saldosDisponiveis.size() == 1) {
            InterfaceEstoqueDispMult i = saldosDisponiveis.get(0);
            // Only a lone entry is checked here: one without usable sources counts as no stock,
            // and the caller's list is cleared. With more entries, sourceless ones stay and are
            // skipped in the loop.
            if (!ToolMethods.isWithData(i.getSourcesAvaliacao())) {
                saldosDisponiveis.clear();
            }
        }

        if (saldosDisponiveis.isEmpty()) {
            return processaSaldosIndisponiveis(saldosDisponiveis, qtdDesejada, gradeCor, estrategia, opcaoSaldoParcial, opcaoTotalmenteSemSaldo);
        }

        // Sorts the caller's list in place; the queue below is a copy, so removing from it leaves
        // that list untouched.
        saldosDisponiveis = sortIt(saldosDisponiveis, qtdDesejada, estrategia);
        Queue<InterfaceEstoqueDispMult> queue = new LinkedList<>(saldosDisponiveis);
        double qtdRemas = qtdDesejada;
        InterfaceEstoqueDispMult sal;
        EstoqueDisponivelMult<E> est;
        InterfaceEstoqueDispMult.Source source;
        while (!queue.isEmpty()) {
            sal = queue.remove();
            est = new EstoqueDisponivelMult<>(sal);

            // The entry's usable quantity is its smallest source, for example 1.5 when its sources
            // hold 4, 1.5 and 7.
            source = getQtdAvaliacao(est);
            // Elements without sources, with a quantity that rounds to zero, or rejected by a rule
            // are skipped and not returned. If the last element is skipped, the end-of-queue
            // branch is never reached. No adjustment occurs; the shortage is checked after the
            // loop, and otherwise the partial list is returned.
            if (source != null
                    && ToolMethods.isWithData(ToolFormatter.arrredondarNumero(source.getQuantidadeAvaliacao(), 6))
                    && checkDisponibilidade(est.getEstoque(), source.getQuantidadeAvaliacao())) {

                boolean added = false;
                // Only a positive bottleneck is consumed. Example: 10 requested against
                // bottlenecks 4 then 8 gives quantities 4 and 6, with 6 and then 0 remaining.
                if (source.getQuantidadeAvaliacao() > 0) {
                    added = true;
                    ret.add(est);
                    if (qtdRemas > source.getQuantidadeAvaliacao()) {
                        qtdRemas = qtdRemas - source.getQuantidadeAvaliacao();
                        est.setQuantidade(source.getQuantidadeAvaliacao());
                        if (replaceQtdOrigem) {
                            updateSources(est, source.getQuantidadeAvaliacao());
                        }
                    } else {
                        est.setQuantidade(qtdRemas);
                        if (replaceQtdOrigem) {
                            updateSources(est, qtdRemas);
                        }
                        qtdRemas = 0.0;
                    }
                }

                if (queue.isEmpty()) {
                    // An entry that passed the checks but had a non-positive bottleneck is still
                    // added when it is last, so the adjustment below has an entry to act on.
                    if (!added) {
                        ret.add(est);
                    }

                    // Also hands the unmet remainder, which may be zero, to the last entry's
                    // sources.
                    if (replaceQtdOrigem) {
                        updateSources(est, qtdRemas);
                    }
                    // Example: 10 requested against bottlenecks 4 then 3 leaves 3 unmet, so the
                    // last entry's quantity goes from 3 to 6.
                    if (opcaoSaldoParcial.equals(OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM)) {
                        est.setQuantidade(est.getQuantidade() + qtdRemas);
                        return ret;
                    } else if (ToolFormatter.arrredondarNumero(qtdRemas, 6) > 0) {
                        throw new ExceptionInvalidState("E.ERP.XXXX.002", new Object[]{gradeCor, qtdRemas});
                    }
                    return ret;
                }
            }

            // Stops as soon as the demand is met; entries still queued are not examined or
            // returned.
            if (!(qtdRemas > 0.0)) {
                break;
            }
        }

        // Reached when the loop stops on met demand or runs past a skipped last entry; only the
        // throwing option checks the remainder here.
        if (opcaoSaldoParcial.equals(OpcaoSaldoParcial.LANCAR_EXCECAO_FALTA_ESTOQUE)
                && ToolFormatter.arrredondarNumero(qtdRemas, 6) > 0) {
            throw new ExceptionInvalidState("E.ERP.XXXX.002", new Object[]{gradeCor, qtdRemas});
        }
        return ret;
    }

    /**
     * Método com o objetivo de fazer a ordenação da lista.
     */
    public List<? extends InterfaceEstoqueDispMult> sortIt(
            List<? extends InterfaceEstoqueDispMult> saldosDisponiveis,
            Double qtdDesejada,
            EnumConstOpEstMultiEstrategia estrategia) {

        // Each case sorts the given list in place and returns that same list.
        switch (estrategia) {
            case MENOS_VARIACOES:
                // Orders entries by the product of their source quantities, largest first.
                // Example: sources 2 and 5 (product 10) come before 3 and 3 (product 9). An entry
                // with no sources has product 1.0.
                Collections.sort(saldosDisponiveis, (a1, a2) -> {
                    Double t1 = 1.0;
                    for (InterfaceEstoqueDispMult.Source source : (List<InterfaceEstoqueDispMult.Source>) a1.getSourcesAvaliacao()) {
                        t1 = t1 * source.getQuantidadeAvaliacao();
                    }
                    Double t2 = 1.0;
                    for (InterfaceEstoqueDispMult.Source source : (List<InterfaceEstoqueDispMult.Source>) a2.getSourcesAvaliacao()) {
                        t2 = t2 * source.getQuantidadeAvaliacao();
                    }
                    return t2.compareTo(t1);
                });
                return saldosDisponiveis;
            case MAIOR_SCORE:
                // Highest score first.
                Collections.sort(saldosDisponiveis, (a1, a2) -> a2.getScore().compareTo(a1.getScore()));
                return saldosDisponiveis;
            default:
                // Any other strategy takes the lowest score first.
                Collections.sort(saldosDisponiveis, (a1, a2) -> a1.getScore().compareTo(a2.getScore()));
                return saldosDisponiveis;
        }
    }

    /**
     * Returns the source with the smallest quantity, keeping the first one on ties, or null when
     * the entry has no sources.
     */
    private InterfaceEstoqueDispMult.Source getQtdAvaliacao(EstoqueDisponivelMult est) {
        InterfaceEstoqueDispMult.Source ret = null;
        for (InterfaceEstoqueDispMult.Source source : (List<InterfaceEstoqueDispMult.Source>) est.getEstoque().getSourcesAvaliacao()) {
            if (ret == null || source.getQuantidadeAvaliacao() < ret.getQuantidadeAvaliacao()) {
                ret = source;
            }
        }
        return ret;
    }

    /**
     * Hands qtdUtilizada to every source, which takes it from what it still allows.
     */
    private void updateSources(EstoqueDisponivelMult est, double qtdUtilizada) {
        for (InterfaceEstoqueDispMult.Source source : (List<InterfaceEstoqueDispMult.Source>) est.getEstoque().getSourcesAvaliacao()) {
            source.setQuantidadeAvaliacao(qtdUtilizada);
        }
    }

    /**
     * A null or empty rule list accepts the entry. Otherwise every rule must accept the wrapped
     * source object for the bottleneck quantity, and the first rejection ends the check.
     */
    private boolean checkDisponibilidade(InterfaceEstoqueDispMult<E> estoque, Double quantidadeAvaliacao) {
        List<InterfaceEstoqueDispMult.Rule> rules = estoque.getRulesAvaliacao();
        if (rules == null) {
            return true;
        }
        for (InterfaceEstoqueDispMult.Rule rule : rules) {
            if (!rule.isValid(estoque.getSource(), quantidadeAvaliacao)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs when no entry is usable. LANCAR_EXCECAO_FALTA_ESTOQUE throws, ESTOQUE_SEM_DADOS returns
     * one placeholder entry, and LISTA_EST_VAZIA returns an empty list.
     */
    private List<EstoqueDisponivelMult<E>> processaSaldosIndisponiveis(
            List<? extends InterfaceEstoqueDispMult> saldosDisponiveis,
            Double qtdDesejada, GradeCor gradeCor,
            EnumConstOpEstMultiEstrategia estrategia,
            OpcaoSaldoParcial opcaoSaldoParcial,
            OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo) throws ExceptionInvalidState {

        if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)) {
            throw new ExceptionInvalidState("E.ERP.XXXX.001", new Object[]{gradeCor, qtdDesejada});
        }

        List<EstoqueDisponivelMult<E>> ret = new LinkedList<>();
        if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.ESTOQUE_SEM_DADOS)) {
            // The placeholder source always reports the requested quantity and ignores writes, so
            // writing quantities back cannot change it.
            InterfaceEstoqueDispMult.Source source = new InterfaceEstoqueDispMult.Source() {
                @Override
                public Double getQuantidadeAvaliacao() {
                    return qtdDesejada;
                }

                @Override
                public void setQuantidadeAvaliacao(Double aValue) {

                }
            };
            List<InterfaceEstoqueDispMult.Source> sources = new LinkedList<>();
            sources.add(source);

            // The placeholder entry has no source object, a score of zero, that single source and
            // an empty rule list.
            InterfaceEstoqueDispMult sal = new InterfaceEstoqueDispMult() {
                @Override
                public Object getSource() {
                    return null;
                }

                @Override
                public Double getScore() {
                    return 0.0;
                }

                @Override
                public List getSourcesAvaliacao() {
                    return sources;
                }

                @Override
                public List getRulesAvaliacao() {
                    return new LinkedList();
                }
            };

            EstoqueDisponivelMult est = new EstoqueDisponivelMult(sal);
            ret.add(est);
        }
        return ret;
    }
}
