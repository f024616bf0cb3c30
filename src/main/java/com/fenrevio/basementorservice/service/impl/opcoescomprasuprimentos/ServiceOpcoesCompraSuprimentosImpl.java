/*
 * Manages purchasing and supply option sets stored per company. beforeSave links each child option
 * line back to its parent. Lookups by company go through the DAO's getByIdEmpresa, and the DTO
 * variant returns null when no record exists. getOptions loads a record by id, turns it into items
 * with the helper, and has CompOpcoes combine them with every constant of the section enum and of
 * the option enum.
 */
package com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos;

import com.fenrevio.basementor.constants.enums.opcoescompra.EnumConstOpComprasOpSections;
import com.fenrevio.basementor.constants.enums.opcoescompra.EnumOpcoesComprasOp;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescomprasuprimentos.HelperOpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesCompraSuprimentos;
import com.fenrevio.touchvomodel.vo.opcoescomprasuprimentos.web.DTOOpcoesCompraSuprimentos;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesCompraSuprimentosImpl extends ServiceGenericEntityImpl<OpcoesCompraSuprimentos, Long, DaoOpcoesCompraSuprimentosImpl>
        implements ServiceOpcoesCompraSuprimentos {

    @Autowired
    private HelperOpcoesCompraSuprimentos helper;

    @Autowired
    public ServiceOpcoesCompraSuprimentosImpl(DaoOpcoesCompraSuprimentosImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesCompraSuprimentos beforeSave(OpcoesCompraSuprimentos vo) {
        if (vo.getOpcoesCompraOp() != null) {
            vo.getOpcoesCompraOp().forEach(i -> i.setOpcoesCompra(vo));
        }
        return vo;
    }

    @Override
    public OpcoesCompraSuprimentos get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesCompraSuprimentos getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesCompraSuprimentos getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesCompraSuprimentos> aClass) {
        OpcoesCompraSuprimentos op = getByIdEmpresa(identificador);
        // A company with no option record yields null rather than an exception, so callers of the
        // DTO form must handle null.
        if (op == null) {
            return null;
        }
        return buildToDTO(op, aClass);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // The record is loaded by its own id, not by company; the helper output and both enums'
        // full value arrays make up the dynamic options.
        OpcoesCompraSuprimentos op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helper.build(op).getItens(),
                EnumConstOpComprasOpSections.values(),
                EnumOpcoesComprasOp.values());
    }
}
