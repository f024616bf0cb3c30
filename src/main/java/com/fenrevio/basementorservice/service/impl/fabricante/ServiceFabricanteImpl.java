/*
 * Spring service for Fabricante entities. It delegates a synchronisation query to its DAO and
 * builds a manufacturer-supplier DTO around a supplier looked up through the supplier service. It
 * also links each supplier entry back to its manufacturer in the beforeSave override.
 */
package com.fenrevio.basementorservice.service.impl.fabricante;

import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.FabricanteFornecedor;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoFabricanteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.touchvomodel.vo.fabricantefornecedor.web.DTOFabricanteFornecedor;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceFabricanteImpl extends ServiceGenericEntityImpl<Fabricante, Long, DaoFabricanteImpl> {

    ServiceFornecedorImpl serviceFornecedorImpl;

    @Autowired
    public ServiceFabricanteImpl(DaoFabricanteImpl genericDao, ServiceFornecedorImpl serviceFornecedorImpl) {
        super(genericDao);
        this.serviceFornecedorImpl = serviceFornecedorImpl;
    }


    /**
     * Passes the last sync date, the base price table and the paging window (firstRes, maxRegs)
     * straight to the DAO.
     */
    public List<Fabricante> getAltCriaVincProdTabBase(Date lastSinc, TabelaPrecoBase tabBase, int firstRes, Integer maxRegs) {
        return getDao().getAltCriaVincProdTabBase(lastSinc, tabBase, firstRes, maxRegs);
    }

    /**
     * The FabricanteFornecedor is new and unsaved and has only the supplier set, so the DTO
     * carries no manufacturer. An unknown id makes getOrThrow throw ExceptionObjNotFound.
     */
    public DTOFabricanteFornecedor getFornecedorDoFabricante(Long idFornecedor)
            throws ExceptionObjNotFound {
        Fornecedor fornecedor = serviceFornecedorImpl.getOrThrow(idFornecedor);

        FabricanteFornecedor vo = new FabricanteFornecedor();
        vo.setFornecedor(fornecedor);

        return buildToDTOGeneric(vo, DTOFabricanteFornecedor.class);
    }

    /**
     * Sets each supplier entry's fabricante to aux so the links point at the entity being saved,
     * then returns aux itself. getFornecedores() must be non-null here.
     */
    @Override
    public Fabricante beforeSave(Fabricante aux) {
        aux.getFornecedores().forEach(i -> i.setFabricante(aux));
        return aux;
    }
}
