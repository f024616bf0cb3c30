/*
 * Holds one Projeto set by build and reshapes its task list in place. It sorts tasks by
 * hierarchical code and numbers them, rolls child dates, responsible codes and progress up the
 * task tree, marks tasks synthetic or analytic, and derives per-task day counts and the project's
 * completion percentage. Parent-child links come from a task's codigoTarefaVinculada matching
 * another task's codigoTarefa, while the synthetic mark comes from dotted code prefixes instead.
 * calcPercProjeto reads the marks written by setMarcaTarefasProjeto, and calcularDiasTarefa reads
 * the dates processarProjeto rolls up, so each reflects those only when run afterwards.
 */
package com.fenrevio.basementorservice.helpers.impl.projeto;

import com.fenrevio.basementor.constants.enums.EnumConstSinteticoAnalitico;
import com.fenrevio.basementor.model.vo.Projeto;
import com.fenrevio.basementor.model.vo.ProjetoTarefa;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.number.ToolNumber;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class HelperProjeto implements AbstractHelper<Projeto> {

    private Projeto projeto;

    @Override
    public Projeto get() {
        return projeto;
    }

    @Override
    public HelperProjeto build(Projeto data) {
        this.projeto = data;
        return this;
    }

    public void ordenarTarefasProjeto() {
        if (projeto == null) {
            return;
        }

        int maxChar = 0;
        for (ProjetoTarefa tar : projeto.getTarefas()) {
            if (tar.getCodigoTarefa() != null && tar.getCodigoTarefa().length() > maxChar) {
                maxChar = ToolString.onlyNumbers(tar.getCodigoTarefa()).length();
            }
        }
        final int maxCharF = maxChar;
        // Sorting uses ToolString.compareHierarchical on codigoTarefa, which is the same order
        // setMarcaTarefasProjeto applies.
        Collections.sort(
                projeto.getTarefas(),
                (a1, a2) -> {
                    return ToolString.compareHierarchical(a1.getCodigoTarefa(), a2.getCodigoTarefa());
                }
        );

        // Positions are written after sorting, so the first task in hierarchical order gets indice
        // 0, the next 1, and so on.
        int index = 0;
        for (ProjetoTarefa tarefa: projeto.getTarefas()) {
            tarefa.setIndice(index);
            index ++;
        }
    }

    /**
     * setInfo recurses into children itself, so a subtree is recomputed once for every ancestor
     * visited by this loop.
     */
    public void processarProjeto() {
        if (projeto == null) {
            return;
        }

        for (ProjetoTarefa tar : projeto.getTarefas()) {
            setInfo(tar, projeto.getTarefas());
        }
    }

    /**
     * Works post-order: children are updated first, so a parent takes the already rolled-up values
     * of its children. The links must form a tree, since a task reachable from itself would
     * recurse without end.
     */
    private void setInfo(ProjetoTarefa tar, List<ProjetoTarefa> temp) {
        List<ProjetoTarefa> children = this.getTarefasFilhas(tar, temp);
        for (ProjetoTarefa pt : children) {
            this.setInfo(pt, temp);
        }

        // A task without children keeps its own dates. The latest end compares dataFinal directly,
        // so children without a dataFinal are skipped.
        Optional<ProjetoTarefa> pr = children.stream().
                min((i1, i2) -> TDate.compareTo(i1.getDataInicial(), i2.getDataInicial()));
        if (pr.isPresent()) {
            tar.setDataInicial(pr.get().getDataInicial());
        }

        pr = children.stream().filter(i -> i.getDataFinal() != null).
                max((i1, i2) -> i1.getDataFinal().compareTo(i2.getDataFinal()));
        if (pr.isPresent()) {
            tar.setDataFinal(pr.get().getDataFinal());
        }

        // Copies the responsible participant's code onto the task so it can be read without the
        // participant object.
        if (tar.getParticipanteResponsavel() != null) {
            tar.setCodParticipanteResponsavel(
                    tar.getParticipanteResponsavel().getCodParticipanteResponsavel()
            );
        }

        // Averages child progress with null counted as 0, so children at 50, null and 100 give (50
        // + 0 + 100) / 3 = 50. A task without such children keeps its own percentage.
        List<ProjetoTarefa> auxChildren = this.getTarefasFilhasEmAndamento(tar, temp);
        OptionalDouble opd = auxChildren.stream().mapToDouble(
                i -> ToolNumber.asZeroIfNull(i.getPercentualAndamento())
        ).average();
        if (opd.isPresent()) {
            tar.setPercentualAndamento(opd.getAsDouble());
        }
    }

    /**
     * The level is the count of dot-separated parts, so "1.2.3" gives 3. split drops trailing
     * empty parts, so "1.2." gives 2. Null gives 0.
     */
    public short getNivelTarefa(String code) {
        if (code == null) {
            return 0;
        }
        String[] data = code.split("\\.");
        return (short) data.length;
    }

    public short getNivelTarefa(ProjetoTarefa tarefa) {
        if (tarefa == null) {
            return 0;
        }
        String code = tarefa.getCodigoTarefa();
        return getNivelTarefa(code);
    }

    /**
     * Returns direct children only, matched with TMethods.isEquals on the linked code. A null list
     * gives an empty result, and principal must be non-null.
     */
    public List<ProjetoTarefa> getTarefasFilhas(ProjetoTarefa principal, List<ProjetoTarefa> tarefas) {
        List<ProjetoTarefa> temp = new LinkedList<>();
        if (tarefas == null) {
            return temp;
        }
        for (ProjetoTarefa pt : tarefas) {
            if (TMethods.isEquals(principal.getCodigoTarefa(), pt.getCodigoTarefaVinculada())) {
                temp.add(pt);
            }
        }
        return temp;
    }

    /**
     * Progress with null counted as 0 passes whenever it is not negative, so only children with a
     * negative percentage are excluded.
     */
    public List<ProjetoTarefa> getTarefasFilhasEmAndamento(ProjetoTarefa principal, List<ProjetoTarefa> tarefas) {
        List<ProjetoTarefa> temp = this.getTarefasFilhas(principal, tarefas);
        List<ProjetoTarefa> aux = new LinkedList<>();

        for (ProjetoTarefa pt : temp) {
            if (ToolNumber.asZeroIfNull(pt.getPercentualAndamento()) >= 0) {
                aux.add(pt);
            }
        }
        return aux;
    }

    /**
     * Counts analytic tasks, and those that are both analytic and exactly at 100, then passes the
     * pair to ToolNumber.calcPercentual. For example, 3 complete out of 4 analytic tasks passes
     * (3, 4). A project must have been built.
     */
    public void calcPercProjeto() {
        final int totalTar = projeto.getTarefas().stream().mapToInt(i -> ToolMethods.isEqualsNumber(i.getMarca(), Short.valueOf(EnumConstSinteticoAnalitico.ANALITICO.getValue())) ? 1 : 0).sum();
        final int totalTarConcl = projeto.getTarefas().stream().mapToInt(i -> ToolMethods.isEqualsNumber(i.getPercentualAndamento(), Double.valueOf(100.0)) && ToolMethods.isEqualsNumber(i.getMarca(), Short.valueOf(EnumConstSinteticoAnalitico.ANALITICO.getValue())) ? 1 : 0).sum();
        projeto.setPercentualTotal(ToolNumber.calcPercentual(Integer.valueOf(totalTarConcl), Integer.valueOf(totalTar)));
    }

    /**
     * Each task's diasExecucao comes only from its own start and end via
     * ToolDate.diferenceDayBetweenDates.
     */
    public void calcularDiasTarefa() {
        for (ProjetoTarefa tarefa : projeto.getTarefas()) {
            tarefa.setDiasExecucao(ToolDate.diferenceDayBetweenDates(tarefa.getDataInicial(), tarefa.getDataFinal()));
        }
    }

    public void setMarcaTarefasProjeto() {
        // Collectors.toMap without a merge function throws IllegalStateException when two tasks
        // share a code. Tasks with a null code are left out of the map and are marked analytic
        // through getOrDefault.
        projeto.getTarefas().sort(Comparator.comparing(ProjetoTarefa::getCodigoTarefa, ToolString::compareHierarchical));
        // a task is synthetic when another task code starts with its code followed by "."
        Map<String, Boolean> possuiSubtarefas = projeto.getTarefas().stream()
                .filter(tarefa -> tarefa.getCodigoTarefa() != null)
                .collect(Collectors.toMap(
                        ProjetoTarefa::getCodigoTarefa,
                        tarefa -> projeto.getTarefas().stream()
                                .map(ProjetoTarefa::getCodigoTarefa)
                                .filter(Objects::nonNull)
                                .anyMatch(codigoSub -> codigoSub.startsWith(tarefa.getCodigoTarefa() + "."))
                ));

        // With codes "1", "1.1" and "10", only "1" becomes synthetic, because "10" does not start
        // with "1.". Every task code is compared against every other, so the work grows with the
        // square of the task count.
        projeto.getTarefas().forEach(i -> {
            String codigo = i.getCodigoTarefa();
            boolean isSintetico = possuiSubtarefas.getOrDefault(codigo, false);
            i.setMarca(isSintetico ? EnumConstSinteticoAnalitico.SINTETICO.getValue() : EnumConstSinteticoAnalitico.ANALITICO.getValue());
        });
    }
}
