/*
 * Adds one lookup returning a single NFCeOpcoes, not a list, for a given Empresa.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceNFCeOpcoes extends ServiceGenericEntity<NFCeOpcoes, Long> {

    NFCeOpcoes findByEmpresa(Empresa empresa);
}
