/*
 * Extends the generic entity service for Fornecedor with a lookup by a CNPJ or CPF string.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFornecedor extends ServiceGenericEntity<Fornecedor, Long> {
    
    /**
     * Returns a List rather than one object, so several Fornecedor can share the same cnpjCpf
     * value.
     */
    List<Fornecedor> getByCNPJCPF(String cnpjCpf);
    
}
