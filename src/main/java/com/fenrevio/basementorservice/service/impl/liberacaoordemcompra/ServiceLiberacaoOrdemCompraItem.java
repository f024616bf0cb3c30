/*
 * Lists the purchase-order release items a user may approve in a company, either as entities or as
 * DTOs. The user's approval config decides the release type, and each type maps to its own DAO
 * query fed with the matching part of that config. A config that is missing, has no type, has type
 * none, or has the value type without value settings raises ExceptionInvalidData E.ERP.0274.001
 * with the user and company as arguments.
 */
package com.fenrevio.basementorservice.service.impl.liberacaoordemcompra;

import com.fenrevio.basementor.constants.enums.liberacaoordemcompra.ConstEnumLiberacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemConfLibOrdemCompraUsuario;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoLiberacaoOrdemCompraItemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra.ServiceItemConfLibOrdemCompraImpl;
import com.fenrevio.touchvomodel.vo.liberacaoordemcompra.DTOGrupoLiberacaoOrdemCompraItem;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLiberacaoOrdemCompraItem extends ServiceGenericEntityImpl<LiberacaoOrdemCompraItem, Long, DaoLiberacaoOrdemCompraItemImpl> {

    @Autowired
    private ServiceItemConfLibOrdemCompraImpl serviceConfLiberacaoOCImpl;

    public ServiceLiberacaoOrdemCompraItem(DaoLiberacaoOrdemCompraItemImpl genericDao) {
        super(genericDao);
    }

    public List<DTOGrupoLiberacaoOrdemCompraItem.DTOLiberacaoOrdemCompraItem> getOrdensCompraPassiveisLibDTO(Usuario user, Empresa empresa) throws ExceptionInvalidData {
        // Runs the entity query and maps each result to the DTO class through the generic
        // buildToDTO.
        return buildToDTO(getOrdensCompraPassiveisLib(user, empresa), DTOGrupoLiberacaoOrdemCompraItem.DTOLiberacaoOrdemCompraItem.class);
    }

    public List<LiberacaoOrdemCompraItem> getOrdensCompraPassiveisLib(Usuario user, Empresa empresa) throws ExceptionInvalidData {
        ItemConfLibOrdemCompraUsuario conf = serviceConfLiberacaoOCImpl.get(empresa, user);
        if (conf == null || conf.getConfLiberacaoOC() == null || conf.getConfLiberacaoOC().getTipoLiberacaoOC() == null)
            throw new ExceptionInvalidData("E.ERP.0274.001", new Object[]{user, empresa});
        // The stored type code is turned into the enum here so the switch can pick the query.
        ConstEnumLiberacaoOrdemCompra tipoLiberacaoOC = ConstEnumLiberacaoOrdemCompra.get(conf.getConfLiberacaoOC().getTipoLiberacaoOC());
        switch (tipoLiberacaoOC) {
            case TIPO_LIBERACAO_CLASSIFICACAO:
                return getGenericDao().getOrdensCompraConfConfigLibClassificacao(conf.getItemClassificacao(), empresa, user);
            case TIPO_LIBERACAO_VALOR:
                // Only the value type checks its sub-config before querying; the classification
                // and species types pass theirs to the DAO unchecked.
                if(conf.getItemConfLibOCValor()== null) throw new ExceptionInvalidData("E.ERP.0274.001", new Object[]{user, empresa});
                return getGenericDao().getOrdensCompraConfConfigLibValor(conf.getItemConfLibOCValor(), empresa, user);
            case TIPO_LIBERACAO_ESPECIE:
                return getGenericDao().getOrdensCompraConfConfigLibEspecie(conf.getEspecieLiberacaoOrdemCompra(), empresa, user);
            case TIPO_LIBERACAO_NENHUM:
                throw new ExceptionInvalidData("E.ERP.0274.001", new Object[]{user, empresa});
            // A type code the switch does not list is treated as a programming error rather than
            // bad data, which is why a different exception is thrown.
            default:
                throw new ExceptionErroProgramacao("Tipo de liberacao de ordem de compra nao mapeado " + tipoLiberacaoOC);
        }
    }
}
