/*
 * Spring service for GrupoFuncoesProdutivas entities that adds two things to the generic service.
 * Before an entity save it links each item back to its parent group. It also builds item DTOs for
 * a set of Funcao ids: it fetches the Funcao records through the injected ServiceFuncaoImpl, wraps
 * each one in a new, unsaved ItemGrupoFuncoesProdutivas, and converts the list with the inherited
 * buildToDTOGeneric.
 */
package com.fenrevio.basementorservice.service.impl.grupofuncoesprodutivas;

import com.fenrevio.basementor.model.vo.Funcao;
import com.fenrevio.basementor.model.vo.GrupoFuncoesProdutivas;
import com.fenrevio.basementor.model.vo.ItemGrupoFuncoesProdutivas;
import com.fenrevio.basementorservice.dao.impl.DaoGrupoFuncoesProdutivasImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.funcao.ServiceFuncaoImpl;
import com.fenrevio.touchvomodel.vo.itemgrupofuncoesprodutivas.web.DTOItemGrupoFuncoesProdutivas;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceGrupoFuncoesProdutivasImpl extends ServiceGenericEntityImpl<GrupoFuncoesProdutivas, Long, DaoGrupoFuncoesProdutivasImpl> {

    /**
     * In this class it is used only by getItemGrupoFuncoesProdutivas, to load Funcao records by
     * id.
     */
    ServiceFuncaoImpl serviceFuncaoImpl;

    @Autowired
    public ServiceGrupoFuncoesProdutivasImpl(DaoGrupoFuncoesProdutivasImpl genericDao, ServiceFuncaoImpl serviceFuncaoImpl) {
        super(genericDao);
        this.serviceFuncaoImpl = serviceFuncaoImpl;
    }

    @Override
    public GrupoFuncoesProdutivas beforeSaveEntity(GrupoFuncoesProdutivas vo) {
        // Sets the back-reference on every item so each child points to this group; a null item
        // list makes forEach throw NullPointerException.
        vo.getItemGrupoFuncoesProdutivas().forEach(i -> i.setGrupoFuncoesProdutivas(vo));
        return vo;
    }

    public List<DTOItemGrupoFuncoesProdutivas> getItemGrupoFuncoesProdutivas(Long[] ids) {
        List<Funcao> listaFuncao = serviceFuncaoImpl.gets(ids);
        List<ItemGrupoFuncoesProdutivas> itemGrupoFuncoesProdutivas = listaFuncao.stream().map(
                i -> {
                    // Each item carries only its Funcao; no group or identifier is set here.
                    ItemGrupoFuncoesProdutivas item = new ItemGrupoFuncoesProdutivas();
                    item.setFuncao(i);
                    return item;
                }
        ).collect(Collectors.toList());

        return buildToDTOGeneric(itemGrupoFuncoesProdutivas, DTOItemGrupoFuncoesProdutivas.class);
    }
}
