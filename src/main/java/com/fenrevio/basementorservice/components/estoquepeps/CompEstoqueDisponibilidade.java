package com.fenrevio.basementorservice.components.estoquepeps;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueEstrategia;
import com.fenrevio.basementor.model.interfaces.InterfaceEstoqueDisp;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorservice.components.estoquepeps.comparators.ComparatorDataCrescente;
import com.fenrevio.basementorservice.components.estoquepeps.comparators.ComparatorDataDecrescente;
import com.fenrevio.basementorservice.components.estoquepeps.comparators.ComparatorQtdCrescente;
import com.fenrevio.basementorservice.components.estoquepeps.comparators.ComparatorQtdDecrescente;
import com.fenrevio.basementorservice.components.estoquepeps.single.EstoqueDisponivel;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * <pre>
 *     Componente com o objetivo de avaliar as disponibilidades do estoque conforme configuração.
 *     Nos casos de retornar uma lista vazia, deve se configurar um método de avaliação para esse caso.
 * </pre>
 */
@Component
public class CompEstoqueDisponibilidade<E> {

    /**
     * Chooses what happens when no balance is usable: a null list, an empty list, or a single
     * balance with no quantity.
     */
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
         * Nesses casos, a lista de {@link EstoqueDisponivel} ira ficar vazia.
         */
        LISTA_EST_VAZIA;
    }

    /**
     * Chooses what happens when all balances together do not reach the desired quantity.
     */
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

    public List<EstoqueDisponivel<E>> getDisponibilidades(
            List<? extends InterfaceEstoqueDisp> saldosDisponiveis,
            Double qtdDesejada, GradeCor gradeCor,
            EnumConstOpEstoqueEstrategia estrategia,
            OpcaoSaldoParcial opcaoSaldoParcial,
            OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo
    ) throws ExceptionInvalidState {
        return getDisponibilidades(saldosDisponiveis, qtdDesejada, gradeCor, estrategia, opcaoSaldoParcial, opcaoTotalmenteSemSaldo, false);
    }

    /**
     * <pre>
     *     Esse método irá avaliar a lista de entrada, se a lista vir vazia, <tt>ESTOQUE_SEM_DADOS</tt> sera criado
     *     um saldo e <tt>LISTA_EST_VAZIA</tt> ira retornar a lista vazia sem objetos de {@link EstoqueDisponivel}.
     *
     *     Será gerado os objetos do tipo {@link EstoqueDisponivel} conforme leitura, avaliação e configuração.
     * </pre>
     *
     * @param saldosDisponiveis        Lista de objetos de disponibilidades do estoque.
     * @param qtdDesejada              Quantidade desejada a ser retornada nos objetos {@link EstoqueDisponivel}
     * @param gradeCor                 Grade cor apenas para caso de erros.
     * @param estrategia               Estrategia de leitura do estoque.
     * @param opcaoSaldoParcial        estrategia caso não hajá saldos suficientes.
     * @param opcaoTotalmenteSemSaldo  estrategia caso não hajá nenhum saldo e a lista esteja vazia.
     * @param replaceQtdOrigem         caso "false", não substitui a quantidade na origem das disponibilidades do estoque {@link InterfaceEstoqueDisp#getQuantidadeAvaliacao()}
     * @return Lista de disponibilidades {@link EstoqueDisponivel}
     * @throws ExceptionInvalidState quando não ha saldos disponivéis, estratégia ({@link OpcaoTotalmenteSemSaldo}.LANCAR_EXCECAO_FALTA_ESTOQUE) {@link CompEstoqueDisponibilidade#getDisponibilidades(List, Double, GradeCor, EnumConstOpEstoqueEstrategia, OpcaoSaldoParcial, OpcaoTotalmenteSemSaldo)}
     */
    public List<EstoqueDisponivel<E>> getDisponibilidades(
            List<? extends InterfaceEstoqueDisp> saldosDisponiveis,
            Double qtdDesejada, GradeCor gradeCor,
            EnumConstOpEstoqueEstrategia estrategia,
            OpcaoSaldoParcial opcaoSaldoParcial,
            OpcaoTotalmenteSemSaldo opcaoTotalmenteSemSaldo,
            boolean replaceQtdOrigem
    ) throws ExceptionInvalidState {

        List<EstoqueDisponivel<E>> ret = new LinkedList<>();

        // With a null list, ESTOQUE_SEM_DADOS does not build a placeholder balance. Only
        // LANCAR_EXCECAO_FALTA_ESTOQUE differs here, by throwing; the other options return an
        // empty list.
        if (saldosDisponiveis == null) {
            if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)) {
                throw new ExceptionInvalidState("E.ERP.XXXX.001", new Object[]{gradeCor, qtdDesejada});
            }
            return ret;
        }

        // A lone balance without quantity counts as no stock. clear() alters the caller's list in
        // place, so it must be mutable.
        if (saldosDisponiveis.size() == 1) {
            InterfaceEstoqueDisp i = saldosDisponiveis.get(0);
            if (!ToolMethods.isWithData(i.getQuantidadeAvaliacao())) {
                saldosDisponiveis.clear();
            }
        }

        if (saldosDisponiveis.isEmpty()) {

            if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.LANCAR_EXCECAO_FALTA_ESTOQUE)) {
                throw new ExceptionInvalidState("E.ERP.XXXX.001", new Object[]{gradeCor, qtdDesejada});
            }

            if (opcaoTotalmenteSemSaldo.equals(OpcaoTotalmenteSemSaldo.ESTOQUE_SEM_DADOS)) {

                // Placeholder balance covering the whole desired quantity, with no source and the
                // current date. Its setter does nothing, so replaceQtdOrigem has no effect on it.
                InterfaceEstoqueDisp sal = new InterfaceEstoqueDisp() {
                    @Override
                    public Object getSource() {
                        return null;
                    }

                    @Override
                    public Double getQuantidadeAvaliacao() {
                        return qtdDesejada;
                    }

                    @Override
                    public void setQuantidadeAvaliacao(Double aValue) {
                    }

                    @Override
                    public Date getDataAvaliacao() {
                        return new Date();
                    }
                };

                EstoqueDisponivel est = new EstoqueDisponivel(sal);
                ret.add(est);
            }
            return ret;
        }

        //Algoritimo
        saldosDisponiveis = sortIt(saldosDisponiveis, qtdDesejada, estrategia);

        Queue<InterfaceEstoqueDisp> queue = new LinkedList<>(saldosDisponiveis);

        double qtdRemas = qtdDesejada;
        InterfaceEstoqueDisp sal;
        EstoqueDisponivel est;

        // The list is non-empty here, so the first remove() cannot fail.
        do {
            sal = queue.remove();
            est = new EstoqueDisponivel(sal);
            ret.add(est);
            // Takes the whole balance and carries the rest over. Example: balances 4 and 6 with 7
            // desired give 4, then 3.
            if (qtdRemas > sal.getQuantidadeAvaliacao()) {
                qtdRemas = qtdRemas - sal.getQuantidadeAvaliacao();
                est.setQuantidade(sal.getQuantidadeAvaliacao());
                if (replaceQtdOrigem) {
                    sal.setQuantidadeAvaliacao(0D);
                }
            } else {
                est.setQuantidade(qtdRemas);
                if (replaceQtdOrigem) {
                    sal.setQuantidadeAvaliacao(sal.getQuantidadeAvaliacao() - qtdRemas);
                }
                qtdRemas = 0.0;
            }

            // Reached only on the last balance. With SETAR_QTD_ULT_ITEM the unmet remainder is
            // added to it, so the quantities always sum to qtdDesejada. Example: balances 4 and 2
            // with 10 desired give 4 and 6.
            if (queue.isEmpty()) {
                if (replaceQtdOrigem && qtdRemas > 0) {
                    sal.setQuantidadeAvaliacao(0D);
                }
                if (opcaoSaldoParcial.equals(OpcaoSaldoParcial.SETAR_QTD_ULT_ITEM)) {
                    est.setQuantidade(est.getQuantidade() + qtdRemas);
                } else if (ToolFormatter.arrredondarNumero(qtdRemas, 6) > 0) {
                    throw new ExceptionInvalidState("E.ERP.XXXX.002", new Object[]{gradeCor, qtdRemas});
                }
                return ret;
            }

        } while (qtdRemas > 0);

        return ret;
    }

    /**
     * Método com o objetivo de fazer a ordenação da lista.
     */
    public List<? extends InterfaceEstoqueDisp> sortIt(
            List<? extends InterfaceEstoqueDisp> saldosDisponiveis,
            Double qtdDesejada,
            EnumConstOpEstoqueEstrategia estrategia) {

        switch (estrategia) {
            case MENOS_VARIACOES:
                // Balances that alone cover the whole quantity are preferred. When any exist, only
                // they are kept, so the first one always satisfies the request in a single item.
                List<InterfaceEstoqueDisp> aux = saldosDisponiveis.stream()
                        .filter(i -> i.getQuantidadeAvaliacao() >= qtdDesejada)
                        .collect(Collectors.toList());
                if (!aux.isEmpty()) {
                    Collections.sort(aux, new ComparatorQtdCrescente());
                    return aux;
                }
                // No single balance covers the quantity, so all are ordered with
                // ComparatorQtdDecrescente.
                Collections.sort(saldosDisponiveis, new ComparatorQtdDecrescente());
                return saldosDisponiveis;
            case PEPS_MAIS_ANTIGO:
                Collections.sort(saldosDisponiveis, new ComparatorDataCrescente());
                return saldosDisponiveis;
            // Every other strategy falls here. A null strategy throws NullPointerException at the
            // switch.
            default:
                Collections.sort(saldosDisponiveis, new ComparatorDataDecrescente());
                return saldosDisponiveis;
        }
    }


}
