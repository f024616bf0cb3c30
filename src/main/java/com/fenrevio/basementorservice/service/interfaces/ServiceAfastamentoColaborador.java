/*
 * Declares the service contract for AfastamentoColaborador records keyed by Long, extending the
 * generic entity service with a single lookup bounded by one Colaborador and two dates.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.AfastamentoColaborador;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The two Date arguments arrive unchecked by the signature, so their order and any null handling
 * rest with the implementing class.
 */
@Service
public interface ServiceAfastamentoColaborador extends ServiceGenericEntity<AfastamentoColaborador, Long> {

    //Método que retorna os afastamentos do colaborador num período repassado
    List<AfastamentoColaborador> getAfastamentosColaborador(Colaborador cola, Date data1, Date data2);

}
