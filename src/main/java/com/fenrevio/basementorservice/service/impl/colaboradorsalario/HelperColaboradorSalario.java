/*
 * Spring component that builds salary-history records for an employee and can hold one such record
 * for later retrieval. The holder part and the factory part are independent: build stores a record
 * and returns this helper so get can read it back later, while createColaboradorSalario makes a
 * fresh record and never touches the held one.
 */
package com.fenrevio.basementorservice.service.impl.colaboradorsalario;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.TipoAlteracaoSalarial;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import org.springframework.stereotype.Component;

@Component
public class HelperColaboradorSalario implements AbstractHelper<ColaboradorSalario> {

    /**
     * Single record shared by build and get; each build call replaces it.
     */
    private ColaboradorSalario colaboradorSalario;

    @Override
    public ColaboradorSalario get() {
        return colaboradorSalario;
    }

    @Override
    public HelperColaboradorSalario build(ColaboradorSalario colaboradorSalario) {
        this.colaboradorSalario = colaboradorSalario;
        return this;
    }

    /**
     * Returns a new, unsaved record whose period, base-date period, creation and update dates and
     * function all come from the employee. The observation is the "salario_admissional" message,
     * so this record is meant as the first (admission) salary entry.
     */
    public ColaboradorSalario createColaboradorSalario(Colaborador colaborador, Double valorSalario, TipoAlteracaoSalarial tipoAlteracaoSalarial) {
        ColaboradorSalario colaboradorSalario = new ColaboradorSalario();
        colaboradorSalario.setColaborador(colaborador);
        colaboradorSalario.setValorSalario(valorSalario);
        colaboradorSalario.setPeriodo(colaborador.getDataAdmissao());
        colaboradorSalario.setDataCadastro(colaborador.getDataCadastro());
        colaboradorSalario.setDataAtualizacao(colaborador.getDataAtualizacao());
        colaboradorSalario.setFuncao(colaborador.getFuncao());
        colaboradorSalario.setObservacao(MessagesBaseMentor.getMsg("salario_admissional"));
        colaboradorSalario.setPeriodoDataBase(colaborador.getDataAdmissao());
        colaboradorSalario.setAlteracaoSalarial(tipoAlteracaoSalarial);
        return colaboradorSalario;
    }

}
