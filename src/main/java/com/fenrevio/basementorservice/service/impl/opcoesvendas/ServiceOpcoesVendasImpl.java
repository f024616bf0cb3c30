/*
 * Service for OpcoesVendas records, built on the generic entity service with DaoOpcoesVendasImpl.
 * beforeSave links every option row back to its parent record. Lookups by company id go straight
 * to the DAO, and getByIdEmpresaDTO converts the result to a DTO. getOptions loads a record by id,
 * wraps it in HelperOpcoesVendas and passes its items, with every section and option enum
 * constant, to CompOpcoes.getAllOptions.
 */
package com.fenrevio.basementorservice.service.impl.opcoesvendas;

import com.fenrevio.basementor.constants.enums.opcoesvendas.EnumConstOpVendasOp;
import com.fenrevio.basementor.constants.enums.opcoesvendas.EnumConstOpVendasOpSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesVendas;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesVendasImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesvendas.HelperOpcoesVendas;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.opcoesvendas.web.DTOOpcoesVendas;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesVendasImpl extends ServiceGenericEntityImpl<OpcoesVendas, Long, DaoOpcoesVendasImpl> {


    @Autowired
    private HelperOpcoesVendas helperOpcoesVendas;

    @Override
    public OpcoesVendas beforeSave(OpcoesVendas vo) {
        // A record with no option list is returned unchanged, so the null check keeps forEach from
        // failing on it.
        if (vo.getOpcoesVendasOp() != null) {
            vo.getOpcoesVendasOp().forEach(opt -> opt.setOpcoesVendas(vo));
        }
        return vo;
    }

    @Autowired
    public ServiceOpcoesVendasImpl(DaoOpcoesVendasImpl dao) {
        super(dao);
    }

    public DTOOpcoesVendas getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesVendas> clas) {
        OpcoesVendas op = this.getByIdEmpresa(identificador);
        if (op == null) {
            // Returning null here means buildToDTO is never called for a company that has no
            // record.
            return null;
        }
        return buildToDTO(op, clas);
    }

    public OpcoesVendas findByEmpresa(Empresa empresa) {
        // The company must be non-null, since its identifier is read without a check.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesVendas getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesVendas op = get(idOpcoes);
        // The full EnumConstOpVendasOpSections and EnumConstOpVendasOp value arrays are passed, so
        // the result is built against every section and option constant, not only those in the
        // stored items.
        return CompOpcoes.getAllOptions(helperOpcoesVendas.build(op).getItens(), EnumConstOpVendasOpSections.values(), EnumConstOpVendasOp.values());
    }

}
