/*
 * Service contract for CentroEstoque entities with Long ids, adding two single-result lookups
 * scoped by Empresa. The first needs only the Empresa; the second also takes a Produto, so its
 * result can vary per product.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import org.springframework.stereotype.Service;

@Service
public interface ServiceCentroEstoque extends ServiceGenericEntity<CentroEstoque, Long> {

    CentroEstoque findCentroEstoquePadraoEmp(Empresa empresa);

    CentroEstoque findCentroEstoquePorLocalizacaoProdutos(Empresa empresa, Produto produto);
}
