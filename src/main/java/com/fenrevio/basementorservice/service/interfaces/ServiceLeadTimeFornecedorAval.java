/*
 * Service contract for LeadTimeFornecedorAval entities with Long ids. Both added methods are
 * scoped to one UnidadeFatFornecedor: one lists its records and one yields a single figure.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.LeadTimeFornecedorAval;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceLeadTimeFornecedorAval extends ServiceGenericEntity<LeadTimeFornecedorAval, Long> {

    List<LeadTimeFornecedorAval> getAll(UnidadeFatFornecedor unidadeFatFornecedor);

    /**
     * The result is a boxed Double, and unboxing it throws NullPointerException if an
     * implementation returns null.
     */
    Double getEficiencia(UnidadeFatFornecedor unidadeFatFornecedor);

}
