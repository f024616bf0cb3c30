/*
 * Service contract for MovPtoColaborador that extends ServiceGenericEntity on MovPtoColaborador
 * and Long and adds one query returning a Long.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.MovPtoColaborador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceMovPtoColaborador extends ServiceGenericEntity<MovPtoColaborador, Long> {

    /**
     * Takes a Colaborador, a start Date, an end Date and a Short selector, in that order, and
     * returns a boxed Long.
     */
    Long getDiasDesconto(Colaborador pessoa, Date dataInicial, Date dataFinal, Short tipoDesconto);

}
