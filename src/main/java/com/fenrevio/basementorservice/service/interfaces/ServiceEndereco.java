/*
 * Extends the generic entity service for Endereco with a lookup from a cep string to a Cidade.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceEndereco extends ServiceGenericEntity<Endereco, Long>{

    /**
     * Returns a Cidade, not an Endereco, and declares ExceptionIO, so callers must be ready for it
     * to be thrown.
     */
    Cidade getCidadeByCep(String cep) throws ExceptionIO;

}
