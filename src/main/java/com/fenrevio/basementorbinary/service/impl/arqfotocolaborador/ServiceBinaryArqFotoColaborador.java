/*
 * Spring service storing employee photos in the caller's transaction; reads take the newest row
 * for the employee, writes merge, and deletes drop every row for that employee.
 */
package com.fenrevio.basementorbinary.service.impl.arqfotocolaborador;

import com.fenrevio.basementorbinary.model.ArqFotoColaborador;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Employees' photos, one per employee.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryArqFotoColaborador extends BaseServiceBinary<ArqFotoColaborador> {

    public ServiceBinaryArqFotoColaborador() {
        super(ArqFotoColaborador.class);
    }

    /**
     * The employee's photo, or null.
     */
    public ArqFotoColaborador getFotoColaborador(Long idColaborador) {
        return findBy("idColaborador", idColaborador);
    }

    /**
     * Merges, so an arq with a stored identificador updates that row and one without inserts a new
     * row.
     */
    public void saveOrUpdate(ArqFotoColaborador arq) {
        save(arq);
    }

    public void deleteImagemColaborador(Long idColaborador) {
        removeBy("idColaborador", idColaborador);
    }
}
