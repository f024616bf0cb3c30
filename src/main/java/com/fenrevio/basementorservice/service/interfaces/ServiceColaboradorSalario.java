/*
 * Service contract for ColaboradorSalario entities with Long ids, adding two queries that take the
 * same Colaborador and Date pair in the same order. One returns a Double and the other a Funcao,
 * both for the given date.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorSalario;
import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceColaboradorSalario extends ServiceGenericEntity<ColaboradorSalario, Long> {

    Double getMaiorVrSalarioColaboradorNoPeriodo(Colaborador colaborador, Date data);

    Funcao findFuncaoColaboradorNoPeriodo(Colaborador colaborador, Date data);
}
