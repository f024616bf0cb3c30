/*
 * Spring service for a company's OpcoesEstoque settings that looks them up by company, links child
 * OpcoesEstoqueOp rows to their parent before saving, and builds DTOs. getOptions turns a stored
 * record into the dynamic options model. HelperOpcoesEstoque builds its items, and CompOpcoes
 * receives them with every section and option constant of the stock enums.
 */
package com.fenrevio.basementorservice.service.impl.opcoesestoque;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOpSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoqueOp;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.opcoesestoque.web.DTOOpcoesEstoque;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesEstoqueImpl extends ServiceGenericEntityImpl<OpcoesEstoque, Long, DaoOpcoesEstoqueImpl> {

    private final HelperOpcoesEstoque helperOpcoesEstoque;

    public ServiceOpcoesEstoqueImpl(HelperOpcoesEstoque helperOpcoesEstoque, DaoOpcoesEstoqueImpl genericDao) {
        super(genericDao);
        this.helperOpcoesEstoque = helperOpcoesEstoque;
    }

    public OpcoesEstoque get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesEstoque getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    @Override
    public OpcoesEstoque beforeSave(OpcoesEstoque aux) {
        // The child list must not be null, since it is iterated without a check; each op gets this
        // parent so it points back to it when persisted.
        for (OpcoesEstoqueOp op : aux.getOpcoesEstoqueOp()) {
            op.setOpcoesEstoque(aux);
        }
        return aux;
    }

    /**
     * idOpcoes is the id of the OpcoesEstoque record itself, not of a company; the full enum value
     * arrays are passed alongside the built items.
     */
    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesEstoque op = get(idOpcoes);
        return CompOpcoes.getAllOptions(helperOpcoesEstoque.build(op).getItens(), EnumConstOpEstoqueOpSections.values(), EnumConstOpEstoqueOp.values());
    }

    public DTOOpcoesEstoque getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesEstoque> aClass) {
        OpcoesEstoque op = getByIdEmpresa(identificador);
        // A company without stock settings yields null here instead of reaching buildToDTO.
        if (op == null) return null;
        return buildToDTO(op, aClass);
    }

}
